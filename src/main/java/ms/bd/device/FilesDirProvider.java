/*
 * Handler that builds a subdirectory of the app's files directory, named by the string Bridge.call
 * returns, creates it if absent and returns its absolute path; a missing context throws.
 */
package ms.bd.device;

import android.content.Context;

import java.io.File;

final class FilesDirProvider extends HandlerRegistry.BaseHandler {

    @Override
    public Object handle(int type, long opts, String token, Object data) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        File file = new File(context.getFilesDir(), (String) Bridge.call(16777217,
                0,
                0L,
                "",
                new byte[] {}));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
