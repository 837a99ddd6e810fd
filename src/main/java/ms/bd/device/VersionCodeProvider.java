/*
 * Handler that returns the app's versionCode as a boxed int, using -1 when the package lookup
 * fails for any reason, including no context.
 */
package ms.bd.device;

import android.content.Context;

final class VersionCodeProvider extends HandlerRegistry.BaseHandler {

    @Override
    public Object handle(int type, long opts, String token, Object data) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        int appVersionCode;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            // -1 marks failure, since real version codes are positive.
            appVersionCode = -1;
        }
        return appVersionCode;
    }
}
