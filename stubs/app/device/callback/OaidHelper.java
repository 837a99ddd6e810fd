package app.device.callback;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the AnyThink China SDK's OAID helper for this build: asks the MSA OAID SDK for the
 * device's OAID and answers the callback once.
 */
public final class OaidHelper {

    private OaidHelper() {
    }

    /** An OAID the service gives reaches onIdsAvailable; no support or an empty id, onIdsUnavailable. */
    public static void requestOaid(Context context, final IdCallback callback) {
        MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (callback == null) {
                    return;
                }
                String oaid = isSupport && idSupplier != null ? idSupplier.getOAID() : null;
                if (TextUtils.isEmpty(oaid)) {
                    callback.onIdsUnavailable();
                } else {
                    callback.onIdsAvailable(oaid, false);
                }
            }
        });
    }
}
