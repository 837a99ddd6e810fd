/*
 * Wraps one public, mutable string label that the constructor sets.
 */
package com.lanlevio.cleaner.function.dataflow;

public class LabelHolder {
    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
