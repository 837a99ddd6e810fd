/*
 * Mutable event carrier pairing an int tag with an optional typed value; both can be changed after
 * construction.
 */
package com.lib.common.eventbus;

public class TaggedValue<T> {
    private int tag;
    private T value;

    /**
     * Leaves value null until setValue is called.
     */
    public TaggedValue(int tag) {
        this.tag = tag;
    }

    public T getValue() {
        return value;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public TaggedValue(int tag, T value) {
        this.tag = tag;
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
