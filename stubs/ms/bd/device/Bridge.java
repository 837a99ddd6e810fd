package ms.bd.device;

/**
 * Stand-in for the ByteDance device-security (metasec) native bridge. A request code with a
 * registered {@link HandlerRegistry.BaseHandler} goes to that handler. The native core itself
 * (its string table included) is not here, so any other request answers with an empty string.
 * A checked exception of a handler comes back wrapped in a RuntimeException.
 */
public final class Bridge {

    private Bridge() {
    }

    public static Object call(int code, int team, long opts, String action, Object data) {
        HandlerRegistry.BaseHandler handler = HandlerRegistry.get(code);
        if (handler == null) {
            return "";
        }
        try {
            return handler.dispatch(code, team, opts, action, data);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
