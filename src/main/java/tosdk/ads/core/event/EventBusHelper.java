package tosdk.ads.core.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.new__5(subscriber)) {
            eventBus.double__5(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.new__5(subscriber)) {
            eventBus.catch__4(subscriber);
        }
    }

    public static void post(EventWrapper event) {
        EventBus.getDefault().if__5(event);
    }

    public static void postSticky(EventWrapper event) {
        EventBus.getDefault().public__4(event);
    }
}
