/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanlevio.cleaner.function.dataflow;

public class EmptyMarker {
}
