/*
 * Builds an event report request from one of nine URLs supplied by trackData. The URL's scheme,
 * authority and path become the target, and its query parameters are moved, URL-encoded, into a
 * JSON body along with the request id. The overridden hooks of protected$public then hand out that
 * target and body, with fixed gzip and JSON headers. The body is serialized through new__4 and
 * stamped with the current time on each call. On failure, synchronized__13 passes the headers,
 * body, target and the error's code and message to package_ and catch$interface, and setScenario
 * may add a scenario field before the body is serialized.
 */
package app.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.protected$public;
import com.anythink.core.common.catch$interface;
import com.anythink.core.common.package_;
import com.anythink.core.common.model.p;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import ads.mediation.callback.AdError2;

import org.json.JSONObject;

/**
 * 事件上报
 */
public final class EventReportRequest extends protected$public {

    /**
     * Holds the query parameters plus req_id, and later scenario and t; stays null if the
     * constructor throws before creating it.
     */
    JSONObject body;
    /**
     * Target URL without its query string; stays null if the constructor throws before assigning
     * it.
     */
    String url;


    public EventReportRequest(final int trackType, p trackData, final String reqId) {

        //上报事件类型
        try {

            String urlReport = "";
            // trackType 1 to 9 picks the matching accessor; any other value leaves urlReport
            // empty.
            switch (trackType) {
                case 1:
                    urlReport = trackData.A();
                    break;
                case 2:
                    urlReport = trackData.B();
                    break;
                    case 3:
                    urlReport = trackData.C();
                    break;
                case 4:
                    urlReport = trackData.D();
                    break;
                case 5:
                    urlReport = trackData.E();
                    break;
                    case 6:
                    urlReport = trackData.F();
                    break;
                case 7:
                    urlReport = trackData.G();
                    break;
                case 8:
                    urlReport = trackData.H();
                    break;
                    case 9:
                    urlReport = trackData.I();
                    break;
            }

            // The selected string passes through trackData.F(String), and only that result is
            // parsed.
            urlReport = trackData.F(urlReport);

            Uri uri = Uri.parse(urlReport);

            StringBuilder domain = new StringBuilder();
            domain.append(uri.getScheme()).append("://");
            domain.append(uri.getAuthority());
            domain.append(uri.getPath());
            url = domain.toString();
            body = new JSONObject();
            for (String parameterName : uri.getQueryParameterNames()) {
                // Each value is form-encoded, so a space becomes + (a=b c gives b+c); for a
                // repeated name only the first value is kept, since getQueryParameter returns the
                // first.
                body.put(parameterName, URLEncoder.encode(uri.getQueryParameter(parameterName)));
            }
            // Put after the query loop, so it overrides any query parameter also named req_id.
            body.put("req_id", reqId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setScenario(String scenario) {
        try {
            // A null or empty scenario leaves the body unchanged.
            if (TextUtils.isEmpty(scenario)) {
                return;
            }
            body.put("scenario", scenario);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String new__5() {
        return url;
    }

    @Override
    protected byte[] if__4() {
        if (body != null) {
            try {
                // Re-stamped on every call, so each serialization carries the time of that call.
                body.put("t", String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
            }
            return new__4(body.toString());
        } else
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
        return 1;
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
        // Turns the headers from public__4 into one JSON string so they can be passed along with
        // the body.
        JSONObject headerJson = new JSONObject();
        Map<String, String> headers = public__4();
        if (headers != null) {
            try {
                for (String key : headers.keySet()) {
                    headerJson.put(key, headers.get(key));
                }
            } catch (Exception ignore) {
            }
        }

        String headerStr = headerJson.toString();
        String bodyStr = body != null ? body.toString() : "";

        String reportUrl = new__5();
        // Passes 1, the target, the header JSON and the body JSON, then reports the error code and
        // message under the tag tk with the same url.
        package_.new__4().synchronized__5(1, reportUrl, headerStr, bodyStr);
        catch$interface.synchronized__12("tk",error.getErrorCode(),error.getErrorMsg(),url,"","1","");
    }

    @Override
    protected Map<String, String> public__4() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    @Override
    protected String final__3() {
        return null;
    }


}
