/*
 * Carries the trace data of one ad display for reporting: source, platform, their ad ids, scene,
 * trace id and the mediation AdInfo. Fields are filled only through the nested builder, whose
 * build() copies them into a new instance. With no setters, a built trace does not change.
 * toString() renders the fields that are set as a JSON object string.
 */
package app.ad.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ads.mediation.callback.AdInfo;

public class AdTraceInfo {

    private String adSource;
    private String adSourceAdId;
    private String adPlatform;
    private String adPlatformAdId;
    private String adTraceId;
    /**
     * Kept as the mediation object itself; toString() includes it only through that object's own
     * toString().
     */
    private AdInfo atAdInfo;
    private String adScene;

    public String getAdTraceId() {
        return adTraceId;
    }

    @NonNull
    @Override
    public String toString() {

        // Each string field is added only when non-empty, so null and "" are both omitted; a trace
        // with nothing set prints as {}.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(adTraceId)) {
                jsonObject.put("adTraceId", adTraceId);
            }
            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put("adSource", adSource);
            }
            if (!TextUtils.isEmpty(adSourceAdId)) {
                jsonObject.put("adSourceAdId", adSourceAdId);
            }
            if (!TextUtils.isEmpty(adPlatform)) {
                jsonObject.put("adPlatform", adPlatform);
            }
            if (!TextUtils.isEmpty(adPlatformAdId)) {
                jsonObject.put("adPlatformAdId", adPlatformAdId);
            }

            if (!TextUtils.isEmpty(adScene)) {
                jsonObject.put("adScene", adScene);
            }

            if (atAdInfo != null) {
                // Stored as a string value, so the JSON holds the AdInfo as escaped text rather
                // than as a nested object.
                jsonObject.put("atAdInfo", atAdInfo.toString());
            }
        } catch (
                JSONException e) {
            // put() declares the checked JSONException. On failure the stack trace is printed and
            // the fields added before it are still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public AdInfo getAtAdInfo() {
        return atAdInfo;
    }

    /**
     * Fields never set stay null and are left out of the trace's toString() output.
     */
    public static class AdTraceInfoBuilder {
        private String adSource;
        private String adSourceAdId;
        private String adPlatform;
        private String adPlatformAdId;
        private String adTraceId;
        private AdInfo atAdInfo;
        private String adScene;



        public AdTraceInfoBuilder setAdSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }


        public AdTraceInfoBuilder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }


        public AdTraceInfoBuilder setAdPlatformAdId(String adPlatformAdId) {
            this.adPlatformAdId = adPlatformAdId;
            return this;
        }


        public AdTraceInfoBuilder setAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }


        public AdTraceInfoBuilder setAdScene(String adScene) {
            this.adScene = adScene;
            return this;
        }


        public AdTraceInfoBuilder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }


        public AdTraceInfoBuilder setAtAdInfo(AdInfo atAdInfo) {
            this.atAdInfo = atAdInfo;
            return this;
        }


        /**
         * Returns a new instance on every call, so one builder can produce several traces, which
         * share the same AdInfo reference.
         */
        public AdTraceInfo build() {
            AdTraceInfo adTraceInfo = new AdTraceInfo();
            adTraceInfo.adSource = this.adSource;
            adTraceInfo.adSourceAdId = this.adSourceAdId;
            adTraceInfo.adPlatform = this.adPlatform;
            adTraceInfo.adPlatformAdId = this.adPlatformAdId;
            adTraceInfo.adScene = this.adScene;
            adTraceInfo.atAdInfo = this.atAdInfo;
            adTraceInfo.adTraceId = this.adTraceId;

            return adTraceInfo;
        }
    }
}
