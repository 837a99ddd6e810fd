/*
 * Handler that returns the path of the app's installed package file, falling back to
 * publicSourceDir when sourceDir is null.
 */
package ms.bd.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

final class SourceDirProvider extends HandlerRegistry.BaseHandler {
    @Override
    public Object handle(int type, long time, String text, Object str) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        // There is no catch, so a missing context or package lookup failure reaches the caller.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        String sourceDir = applicationInfo.sourceDir;
        return sourceDir == null ? applicationInfo.publicSourceDir : sourceDir;
    }
}
