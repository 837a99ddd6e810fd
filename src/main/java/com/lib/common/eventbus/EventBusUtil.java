package com.lib.common.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps the default EventBus. register and unregister both check the same state first, so
 * repeating either call does nothing extra.
 */
public class EventBusUtil {

    /**
     * 已注册时才注销
     */
    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.new__5(subscriber))
            eventBus.catch__4(subscriber);
    }

    /**
     * 未注册时才注册
     */
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.new__5(subscriber)) {
            eventBus.double__5(subscriber);
        }
    }

    public static void post(TaggedValue event) {
        EventBus.getDefault().if__5(event);
    }

    public static void postSticky(TaggedValue event) {
        EventBus.getDefault().public__4(event);
    }
}
