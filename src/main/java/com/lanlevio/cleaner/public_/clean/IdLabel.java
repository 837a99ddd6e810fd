/*
 * Pairs an integer id with a display label. Both are set by the constructor and have no setters.
 */
package com.lanlevio.cleaner.public_.clean;

public class IdLabel {
    private int id;
    private String label;

    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }
}
