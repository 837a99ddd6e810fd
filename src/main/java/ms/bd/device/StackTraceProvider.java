/*
 * Handler that returns the stack of the Throwable held by ThrowableProvider as one string, or an
 * empty string when none is held.
 */
package ms.bd.device;

import java.util.Arrays;

final class StackTraceProvider extends HandlerRegistry.BaseHandler {

    @Override
    protected Object handle(int type, long opts, String token, Object data) throws Throwable {
        Throwable throwable = ThrowableProvider.getInstance().getThrowable();
        // Arrays.toString yields the frames bracketed and comma-separated, such as
        // "[a.b(C.java:1), d.e(F.java:2)]".
        return (throwable != null) ? Arrays.toString(throwable.getStackTrace()) : "";
    }
}
