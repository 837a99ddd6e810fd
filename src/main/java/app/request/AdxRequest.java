/*
 * Builds a JSON request body and its endpoint from stored inputs. new__5 parses requestJson,
 * overlays extraParams onto it and resolves the endpoint URL from the default config, with a
 * built-in fallback. if__4 turns the body into the outgoing bytes, and public__4 supplies fixed
 * content headers plus an optional User-Agent. On failure, synchronized__13 hands the endpoint,
 * headers and body to package_.new__4().synchronized__5 and reports the error through
 * catch$interface.synchronized__12. new__5 must run before if__4 or putScenario, because only
 * new__5 creates requestBody.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.catch$interface;
import com.anythink.core.common.model.u;
import com.anythink.core.common.model.v;
import com.anythink.core.common.double$implements;
import com.anythink.core.common.util.if__2;
import com.anythink.core.common.new_.catch_;
import com.anythink.core.common.package_;
import com.anythink.core.common.protected$public;
import com.anythink.core.common.synchronized$public;

import java.util.HashMap;
import java.util.Map;

import ads.mediation.callback.AdError2;
import ads.mediation.config.AdRequestFactory;
import app.request.util.RequestUtils;

import org.json.JSONObject;

public final class AdxRequest extends protected$public {

    /**
     * Used only as an argument to RequestUtils.shouldAttachUserAgent.
     */
    int adType;

    /**
     * Read only by public__4 to decide on the User-Agent header; null skips that header.
     */
    u adSource;

    /**
     * Base JSON text; if it is null or empty, new__5 leaves requestBody unbuilt.
     */
    String requestJson;

    /**
     * Merged over the parsed requestJson; for a key present in both, JSONObject.put replaces the
     * value, so this map's value wins.
     */
    Map<String, Object> extraParams;

    /**
     * Assigned only in new__5 and replaced on every call to it, which drops anything putScenario
     * added earlier.
     */
    JSONObject requestBody;

    /**
     * Last endpoint resolved by new__5; synchronized__13 reads it for its error report.
     */
    String endpointUrl;

    public AdxRequest(int adType, u adSource, String requestJson, Map<String, Object> extraParams) {
        this.adType = adType;
        this.adSource = adSource;
        this.extraParams = extraParams;
        this.requestJson = requestJson;
    }

    @Override
    protected final byte[] if__4() {
        // requestBody exists only after new__5 has run with non-empty requestJson, so that call
        // must come first.
        return new__4(requestBody.toString());
    }

    @Override
    protected final String new__5() {

        try {
            // A parse failure is caught and only printed, leaving requestBody at its previous
            // value; a null extraParams throws after the parse, so requestBody keeps the parsed
            // JSON without extras.
            if (!TextUtils.isEmpty(requestJson)) {
                requestBody = new JSONObject(requestJson);

                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    requestBody.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized$public.synchronized__5();

        double$implements config = AdRequestFactory.create(catch_.this__2().new__4()).withAppKey(catch_.this__2().interface__2()).getDefaultConfig();
        String endpointUrl;
        // A missing config or an empty if__4() both select the built-in endpoint; e.g. a config
        // whose if__4() returns "" still yields the fallback.
        if (config == null || TextUtils.isEmpty(config.if__4())) {
            endpointUrl = "https://adx.example/v1";
        } else {
            endpointUrl = config.if__4();
        }

        // Written to the field because synchronized__13 reads it for its report; the local
        // variable of the same name shadows the field above.
        this.endpointUrl = endpointUrl;

        return endpointUrl;
    }

    /**
     * 设置adx展示对应的请求场景值
     */
    public final void putScenario(String scenario) {
        try {
            if (TextUtils.isEmpty(scenario)) {
                return;
            }
            // If new__5 has not built requestBody yet, put throws a NullPointerException that the
            // catch only prints, so the scenario is lost.
            requestBody.put("scenario", scenario);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void synchronized__13(AdError2 error) {
        JSONObject headerJsonObject = new JSONObject();

        // Headers are flattened into one JSON object string; if a put fails, the object keeps the
        // entries added so far.
        Map<String, String> headers = public__4();
        if (headers != null) {
            try {
                for (String key : headers.keySet()) {
                    headerJsonObject.put(key, headers.get(key));
                }
            } catch (Exception ignored) {
            }
        }
        String requestHeader = headerJsonObject.toString();
        // The body is captured before new__5 runs below, because new__5 rebuilds requestBody from
        // requestJson and would drop a scenario added by putScenario.
        String requestBody = this.requestBody != null ? this.requestBody.toString() : "";
        // Calling new__5 here also refreshes the endpointUrl field that the report below uses.
        String endpoint = new__5();

        package_.new__4().synchronized__5(1, endpoint, requestHeader, requestBody);
        catch$interface.synchronized__12("tk", error.getErrorCode(), error.getErrorMsg(), endpointUrl, "", "1", "");
    }

    @Override
    protected final String break__2() {
        return null;
    }

    @Override
    protected final boolean float__3() {
        return false;
    }

    @Override
    protected final void new__6(AdError2 error) {
    }

    @Override
    protected final Object synchronized__12(String key) {
        return null;
    }

    @Override
    protected final String final__3() {
        return null;
    }

    @Override
    protected final int synchronized__11() {
        // Returns 1; StaticRequest returns 2 from the same method.
        return 1;
    }

    @Override
    protected final Map<String, Object> throws__2() {
        return null;
    }

    @Override
    protected final Map<String, String> public__4() {

        // The two content headers are always set. User-Agent is added only when adSource and its
        // x() are non-null, RequestUtils.shouldAttachUserAgent accepts adType with that value, and
        // if__2.break__3() is non-empty.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/json;charset=utf-8");
        if (adSource != null) {
            v adRequestInfo = adSource.x();
            if (adRequestInfo != null && RequestUtils.shouldAttachUserAgent(adType, adRequestInfo)) {
                String userAgent = if__2.break__3();
                if (!TextUtils.isEmpty(userAgent)) {
                    headers.put("User-Agent", userAgent);
                }
            }
        }
        return headers;
    }

    @Override
    protected final Context interface__2() {
        return null;
    }

    @Override
    protected final String short__2() {
        return null;
    }
}
