package com.anythink.network.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

/**
 * Stand-in for the AnyThink (TopOn) Kuaishou adapter's init manager: initSDK inits the Kuaishou ad SDK
 * (stand-in) with the "app_id" of the map.
 */
public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();

    private KSATInitManager() {
    }

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, Map<String, Object> serviceExtras) {
        Object appId = serviceExtras != null ? serviceExtras.get("app_id") : null;
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId != null ? appId.toString() : "").build());
    }
}
