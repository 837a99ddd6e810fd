/*
 * Wraps the default EventBus so that register and unregister act only when the subscriber's state
 * differs. This avoids the exception EventBus throws on double registration.
 */
package tosdk.ads.core.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void post(EventWrapper event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Keeps the latest event per class for later subscribers, so all sticky EventWrapper posts
     * share one slot.
     */
    public static void postSticky(EventWrapper event) {
        EventBus.getDefault().postSticky(event);
    }
}
