/*
 * Pairs a value with a caller-supplied timestamp in two public, mutable fields.
 */
package com.to.adsdk;

public class TimedValue<T> {
    public T value;
    public long timestamp;

    public TimedValue(T value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
