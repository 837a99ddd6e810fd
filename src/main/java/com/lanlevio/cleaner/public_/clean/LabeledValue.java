/*
 * Pairs an integer id with a value of any type. Both are set by the constructor and have no
 * setters.
 */
package com.lanlevio.cleaner.public_.clean;

public class LabeledValue<T> {
    private int id;
    private T value;

    public LabeledValue(int id, T value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public T getValue() {
        return value;
    }
}
