package ads.batch.loader;

import android.content.Context;

import com.anythink.core.common.protected$final;
import com.anythink.core.common.protected$public;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.callback.AdError2;

/**
 * Stands in for AnyThink's internal mediation engine: the head-bidding request of one round. It
 * posts the round's ids and each source's bid request as JSON to the bid server and hands the
 * answer's list of bid results (a JSON array, or the "data" array of a JSON object) to its
 * listener. The stand-in knows no bid server ({@link #BID_URL} is empty), so the request fails
 * and the loader takes its error path.
 */
final class BidRequestTask extends protected$public {

    /** The bid server's url. */
    static final String BID_URL = "";

    final String sessionId;
    final String placementId;
    final String requestId;
    final List<BidRequests.BidRequest> requests;
    final String extraInfo;
    private protected$final listener;

    BidRequestTask(String sessionId, String placementId, String requestId,
                   List<BidRequests.BidRequest> requests, String extraInfo) {
        this.sessionId = sessionId;
        this.placementId = placementId;
        this.requestId = requestId;
        this.requests = requests;
        this.extraInfo = extraInfo;
    }

    /** Sends the request; the listener hears that it started, then its result. */
    void start(int requestCode, protected$final listener) {
        this.listener = listener;
        listener.a();
        start();
    }

    @Override
    protected String new__5() {
        return BID_URL;
    }

    @Override
    protected int synchronized__11() {
        return POST;
    }

    @Override
    protected Map<String, String> public__4() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    @Override
    protected byte[] if__4() {
        JSONObject body = new JSONObject();
        try {
            body.put("session_id", sessionId);
            body.put("pl_id", placementId);
            body.put("req_id", requestId);
            if (extraInfo != null) {
                body.put("ext", new JSONObject(extraInfo));
            }
            JSONArray list = new JSONArray();
            for (BidRequests.BidRequest r : requests) {
                list.put(r.toJson());
            }
            body.put("hb_list", list);
        } catch (Exception ignored) {
        }
        return new__4(body.toString());
    }

    @Override
    protected Map<String, Object> throws__2() {
        return null;
    }

    @Override
    protected boolean float__3() {
        return false;
    }

    @Override
    protected Object synchronized__12(String response) {
        Object result = null;
        try {
            String text = response == null ? "" : response.trim();
            result = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("data");
        } catch (Exception ignored) {
        }
        listener.a(result);
        return result;
    }

    @Override
    protected void new__6(AdError2 error) {
        listener.synchronized__5(error == null ? "" : error.getErrorMsg(), error);
    }

    @Override
    protected void synchronized__13(AdError2 error) {
    }

    @Override
    protected Context interface__2() {
        return null;
    }

    @Override
    protected String short__2() {
        return null;
    }

    @Override
    protected String break__2() {
        return null;
    }

    @Override
    protected String final__3() {
        return null;
    }
}
