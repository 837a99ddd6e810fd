package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK (not served by a registry), which asks the phone maker's service
 * for the device's OAID. There is no such service here, so {@link #InitSdk} answers the listener at
 * once with "not supported" and an empty OAID, which the caller treats as no OAID.
 */
public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener == null) {
            return;
        }
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        });
    }
}
