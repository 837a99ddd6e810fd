/*
 * Picks the ad id to use from an ad config, which holds a primary platform and two backup ids.
 * resolve() returns whichever backup is present. When both are present, it picks the new-user id
 * only while InitInfo reports a recent first init.
 */
package app.ad.core;

import android.text.TextUtils;

import app.ad.interfaces.InitInfo;
import com.to.base.network2.AdsConfig;

public class AdSourceResolver {

    public static final String SOURCE_ONE = "1";
    public static final String SOURCE_TWO = "2";
    public static final String SOURCE_THREE = "3";
    public static final String SOURCE_FOUR = "4";
    public static final String SOURCE_FIVE = "5";
    private String primary;
    private String secondary;  // 备用1（新用户期间）
    private String fallback;   // 备用2


    /**
     * A null config leaves all three fields null, so resolve() then returns null.
     */
    public AdSourceResolver(AdsConfig adsConfig) {
        if (adsConfig != null) {
            primary = adsConfig.getAdsPlatform();
            secondary = adsConfig.getNewUserAdsId();
            fallback = adsConfig.getOldUserAdsId();
        }
    }

    public String getPrimary() {
        return primary;
    }

    public String resolve() {

        // 没有备用1时，用备用2
        if (TextUtils.isEmpty(secondary)) {
            return fallback;
        }

        // 没有备用2时，用备用1
        if (TextUtils.isEmpty(fallback)) {
            return secondary;
        }

        // 如果是新用户，用 secondary
        return InitInfo.isFirstInitRecent() ? secondary : fallback;
    }

}
