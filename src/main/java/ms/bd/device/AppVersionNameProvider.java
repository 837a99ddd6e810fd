/*
 * Handler that returns the app's version name, read from PackageManager through the shared
 * context; any failure, including no context having been set, falls back to an empty string.
 */
package ms.bd.device;

import android.content.Context;

final class AppVersionNameProvider extends HandlerRegistry.BaseHandler {

    @Override
    public Object handle(int type, long opts, String token, Object data) throws Throwable {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            // Flag 0 asks getPackageInfo for basic package data only, which is enough for
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            String message = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{42, 62});
            return "";
        }
    }
}
