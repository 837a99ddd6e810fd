/*
 * Handler that returns the config held by ConfigReader for the shared context, ignoring its four
 * arguments.
 */
package ms.bd.device;

import android.content.Context;

final class ConfigProvider extends HandlerRegistry.BaseHandler {
    @Override
    public Object handle(int type, long time, String text, Object str) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        return ConfigReader.getInstance(context).getConfig();
    }
}
