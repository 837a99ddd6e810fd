/*
 * Handler that takes the Throwable held by ThrowableProvider, looks at its stack frames 1 to 3,
 * loads each frame's class and gathers the methods that findMethods reports for the frame's method
 * name into one list; it returns null when there is no Throwable or too few frames.
 */
package ms.bd.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class CallerMethodsCollector extends HandlerRegistry.BaseHandler {

    @Override
    protected Object handle(int type, long opts, String token, Object data) throws Throwable {
        Throwable t = ThrowableProvider.getInstance().getThrowable();
        if (t == null) {
            return null;
        }

        StackTraceElement[] stackTrace = t.getStackTrace();
        // Frames 1 to 3 are read below, so at least four are needed; with three frames this
        // returns null.
        if (stackTrace.length < 4) {
            return null;
        }

        List<Object> methods = new ArrayList<>();
        // Frame 0 is skipped; for a trace of six frames only indexes 1, 2 and 3 are examined.
        for (int i = 1; i < 4; i++) {
            if (stackTrace[i] == null) {
                continue;
            }
            if (TextUtils.isEmpty(stackTrace[i].getClassName())) {
                continue;
            }
            // Loading by name can throw if the class cannot be found; handle declares Throwable,
            // so that goes to the caller.
            Class<?> clz = Class.forName(stackTrace[i].getClassName());
            methods.addAll(ThrowableProvider.getInstance().findMethods(clz, stackTrace[i].getMethodName()));
        }
        return methods;
    }
}
