/*
 * Declares an empty public class that holds no state or behavior.
 */
package com.lanlevio.cleaner.function.dataflow;

public class EmptyRecord {
}
