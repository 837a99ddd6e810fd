/*
 * Gets the device OAID through MdidSdkHelper and caches it in a static field. init first gives any
 * cached value to the callback, then starts the SDK again either way. Its listener stores each
 * supplied OAID and passes it on, so one init call can reach the callback twice: once from the
 * cache and once from the fresh result.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.to.base.common.LogUtils;

public class OaidHelper {

    private static final String TAG = "ToOAIDHelper";

    private static String oaid;

    public static void init(Application application, final OaidCallback callback){

        if(!TextUtils.isEmpty(oaid) && callback != null ){
            callback.onGetOaid(oaid);
        }

        MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {

                // A null supplier leaves the cached OAID unchanged and does not call the callback.
                if(idSupplier != null){

                    String oaidv = idSupplier.getOAID();
                    LogUtils.debug(TAG, "OnSupport", "oaid=" + oaidv);
                    oaid = oaidv;
                    if (callback != null) {
                        callback.onGetOaid(oaid);
                    }

                }

            }
        });
    }



    public interface OaidCallback{
        void onGetOaid(String oaid);
    }
}
