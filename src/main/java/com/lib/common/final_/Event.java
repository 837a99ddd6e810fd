package com.lib.common.final_;

/**
 * Wraps a value that should be consumed only once.
 */
public class Event<T> {
    private T content;
    private boolean handled = false;

    public Event(T content) {
        // Rejecting null means a null result from getContentIfNotHandled always means already
        // handled.
        if (content == null) {
            throw new IllegalArgumentException("null values in Event are not allowed.");
        }
        this.content = content;
    }

    /**
     * Only reads the flag; just getContentIfNotHandled marks it.
     */
    public boolean isHandled() {
        return handled;
    }

    /**
     * Returns the content the first time it is called and null afterwards.
     */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        } else {
            handled = true;
            return content;
        }
    }
}
