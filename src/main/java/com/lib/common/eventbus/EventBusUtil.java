/*
 * Thin wrappers over the default greenrobot EventBus that make register and unregister safe to
 * repeat and post TaggedValue events, sticky or not.
 */
package com.lib.common.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    /**
     * 已注册时才注销
     */
    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber))
            eventBus.unregister(subscriber);
    }

    /**
     * 未注册时才注册
     */
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void post(TaggedValue event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(TaggedValue event) {
        // The bus keeps this event as the latest of its class, so subscribers registered later
        // with sticky delivery still receive it.
        EventBus.getDefault().postSticky(event);
    }
}
