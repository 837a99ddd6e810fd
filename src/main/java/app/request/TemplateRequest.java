/*
 * Describes a request whose target is a URL template with {name} placeholders filled from
 * urlParams, and which sends no body. Its header hook may add a User-Agent, decided by
 * RequestUtils from networkType and the request info. The other hooks of protected$public return
 * empty or null values, and the failure callbacks do nothing.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.protected$public;
import com.anythink.core.common.model.u;
import com.anythink.core.common.model.v;
import com.anythink.core.common.util.if__2;

import java.util.HashMap;
import java.util.Map;

import ads.mediation.callback.AdError2;
import app.request.util.RequestUtils;

public final class TemplateRequest extends protected$public {

    /**
     * Overwritten by new__5 with the substituted URL, so later calls start from placeholders
     * already replaced.
     */
    String urlTemplate;
    //请求网络类型
    int networkType;
    u requestInfo;
    /*url 参数*/
    Map<String, Object> urlParams;

    public TemplateRequest(int networkType, String urlTemplate, u requestInfo, Map<String, Object> urlParams) {
        this.networkType = networkType;
        this.urlTemplate = urlTemplate;
        this.requestInfo = requestInfo;
        this.urlParams = urlParams;
    }

    @Override
    protected Map<String, String> public__4() {

        // Without request info the headers are null rather than an empty map.
        if (requestInfo == null) {
            return null;
        }

        Map<String, String> map = new HashMap();

        v adRequestInfo = requestInfo.x();

        if (adRequestInfo != null) {
            // User-Agent is added only when RequestUtils allows it and if__2.break__3() gives a
            // non-empty string; otherwise the map comes back empty.
            if (RequestUtils.shouldAttachUserAgent(networkType, adRequestInfo)) {
                String ua = if__2.break__3();
                if (!TextUtils.isEmpty(ua)) {
                    map.put("User-Agent", ua);
                }
            }
        }

        return map;
    }

    @Override
    protected String new__5() {

        // With no params or an empty template, no substitution happens and the template is
        // returned as it is.
        if (urlParams != null && !TextUtils.isEmpty(urlTemplate)) {
            try {

                for (Map.Entry<String, Object> entry : urlParams.entrySet()) {

                    String paramsName = entry.getKey();

                    urlTemplate = urlTemplate.replaceAll("\\{" + paramsName + "\\}",(String) entry.getValue());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        return urlTemplate;
    }

    @Override
    protected byte[] if__4() {

        // The request carries no payload.
        return new byte[0];
    }

    @Override
    protected String catch__3() {
        return "";
    }

    @Override
    protected String break__2() {
        return null;
    }

    @Override
    protected int synchronized__11() {
        return 2;
    }

    @Override
    protected boolean float__3() {
        return false;
    }

    @Override
    protected Map<String, Object> throws__2() {
        return null;
    }

    @Override
    protected String short__2() {
        return null;
    }

    @Override
    protected Context interface__2() {
        return null;
    }

    @Override
    protected Object synchronized__12(String key) {
        return null;
    }

    @Override
    protected void new__6(AdError2 error) {

    }

    @Override
    protected void synchronized__13(AdError2 error) {

    }

    @Override
    protected String final__3() {
        return null;
    }
}
