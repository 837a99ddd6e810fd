/*
 * Handler that returns SdkVersionProvider.getSdkVersion for the shared context, ignoring its
 * arguments.
 */
package ms.bd.device;

import android.content.Context;

final class DeviceInfoProvider extends HandlerRegistry.BaseHandler {

    @Override
    public Object handle(final int type, final long opts, final String token, final Object data) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        return SdkVersionProvider.getSdkVersion(context);
    }
}
