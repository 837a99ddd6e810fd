package ms.bd.device;

import android.util.SparseArray;

/**
 * Stand-in for the ByteDance device-security (metasec) core's handler registry: the Java handlers
 * that the native core calls back by request code. Here {@link Bridge#call} is that caller.
 */
public final class HandlerRegistry {
    private static final SparseArray<BaseHandler> HANDLERS = new SparseArray<>();

    private HandlerRegistry() {
    }

    /** Registers (or replaces) the handler for a request code. */
    public static void register(int code, BaseHandler handler) {
        synchronized (HANDLERS) {
            HANDLERS.put(code, handler);
        }
    }

    static BaseHandler get(int code) {
        synchronized (HANDLERS) {
            return HANDLERS.get(code);
        }
    }

    /**
     * A handler of one or more request codes. By default {@link #dispatch} hands the request to
     * {@link #handle}; a handler overrides the one it needs.
     */
    public abstract static class BaseHandler {

        public Object dispatch(int platform, int team, long code, String action, Object data)
                throws Throwable {
            return handle(platform, code, action, data);
        }

        protected Object handle(int type, long opts, String token, Object data) throws Throwable {
            return null;
        }
    }
}
