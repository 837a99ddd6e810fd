package ms.bd.device;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's stack inspection helper: the current
 * call stack, and the methods of a class with a given name.
 */
final class ThrowableProvider {
    private static final ThrowableProvider INSTANCE = new ThrowableProvider();

    static ThrowableProvider getInstance() {
        return INSTANCE;
    }

    /** A throwable holding the current call stack (element 0 is this method). */
    Throwable getThrowable() {
        return new Throwable();
    }

    /** The methods declared by clz that are named name. */
    List<Method> findMethods(Class<?> clz, String name) {
        List<Method> methods = new ArrayList<>();
        for (Method method : clz.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                methods.add(method);
            }
        }
        return methods;
    }
}
