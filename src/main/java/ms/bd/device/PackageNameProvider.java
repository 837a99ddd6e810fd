/*
 * Handler that returns the package name of the shared context, or an empty string when no context
 * has been set.
 */
package ms.bd.device;

import android.content.Context;

final class PackageNameProvider extends HandlerRegistry.BaseHandler {
    
    @Override
    public Object handle(int type, long opts, String token, Object data) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null ? context.getPackageName() : "";
    }
}
