/*
 * Holds one shared Context for the handlers in this package, which fetch it through getInstance
 * each time they run; it is null until setContext is called.
 */
package ms.bd.device;

import android.content.Context;

/**
 * ApplicationContext 持有者
 */
public final class AppContextHolder {
    private Context context;

    private static AppContextHolder instance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Storing the application context rather than the caller's keeps an Activity from being
        // held alive; passing null clears it.
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
