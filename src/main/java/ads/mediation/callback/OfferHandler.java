/*
 * Hooks for offer-type ads. They handle a click with its deeplink, impression id and a Runnable
 * callback, fill a JSON request body through FillCallback, and set up device info from a Context.
 */
package ads.mediation.callback;

import android.content.Context;

import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdPlacement;

import sdk.internal.config.data.FillCallback;

import org.json.JSONObject;

public interface OfferHandler {

    /**
     * Offer类广告的点击处理入口
     */
    void handleOfferClick(Context context, AdPlacement adPlacement, AdData adData, String deeplink, String impid, Runnable callback);

    /**
     * Offer类广告的请求参数填充
     */
    void fillRequestData(JSONObject postData, FillCallback fillCallback);

    /**
     * 初始化设备信息
     */
    void initDeviceInfo(Context context);

}
