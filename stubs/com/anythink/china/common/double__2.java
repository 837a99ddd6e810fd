package com.anythink.china.common;

/**
 * Stands in for AnyThink's China SDK: its permission requester. Only the type of the callback that
 * waits for a permission result is used here.
 */
public class double__2 {

    /** Waits for the result of one permission request. */
    public interface synchronized__2 {
    }
}
