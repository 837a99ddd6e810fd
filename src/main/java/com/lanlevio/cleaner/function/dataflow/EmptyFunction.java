/*
 * Declares a stateless class whose only member is a public no-argument constructor.
 */
package com.lanlevio.cleaner.function.dataflow;

public class EmptyFunction {

    public EmptyFunction() {
    }
}
