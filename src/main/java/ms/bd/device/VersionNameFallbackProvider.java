/*
 * Handler that returns the app's versionName from PackageManager, using an empty string when the
 * lookup fails for any reason, including no context.
 */
package ms.bd.device;

import android.content.Context;

final class VersionNameFallbackProvider extends HandlerRegistry.BaseHandler {

    @Override
    public Object handle(int type, long opts, String token, Object data) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        String appVersionName;
        try {
            // A package that declares no version name gives null here, not the empty fallback.
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            appVersionName = "";
        }
        return appVersionName;
    }
}
