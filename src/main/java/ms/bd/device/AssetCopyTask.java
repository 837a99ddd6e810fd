/*
 * Handler that copies an asset path, given as token, to the output path given by data.toString(),
 * using MatrixInitializer.copyAssets, and returns the outcome as a Boolean.
 */
package ms.bd.device;

import android.content.Context;

final class AssetCopyTask extends HandlerRegistry.BaseHandler {

    @Override
    public Object handle(int type, long opts, String token, Object data) throws Throwable {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            // A null data throws here and is caught below, so the call returns false instead of
            // failing.
            return new Boolean(MatrixInitializer.copyAssets(context, token, data.toString()));
        } catch (Throwable e) {
            String message = (String) Bridge.call(16777217,
                    0,
                    0L,
                    "",
                    new byte[] {});
            return new Boolean(false);
        }
    }
}
