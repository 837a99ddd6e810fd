package ads.batch.loader;

import com.anythink.core.common.double$case;
import com.anythink.core.common.double$catch;
import com.anythink.core.common.double$package;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.bidding.model.AdRequestState;
import ads.mediation.cache.AdRequestState.AdSourceInfo;

/**
 * Stands in for AnyThink's internal mediation engine: the base of a bidding loader for some of a
 * placement's ad sources. {@link #setCallback} starts its round ({@link #startLoad}); its
 * listener's results go on to the {@link BatchCallback}; {@link #cancel} ends the round as timed
 * out ({@link #onTimeout}).
 */
public abstract class LoaderBase {

    protected final double$catch loadParams;
    /** Test mode: the bidding lists are logged. */
    protected boolean debug;

    protected LoaderBase(double$catch params) {
        this.loadParams = params;
    }

    /** Runs one bidding round; the listener gets its results once. */
    protected abstract void startLoad(BiddingListener listener);

    /** One source's bid result. */
    protected abstract void handleResult(AdRequestState.NS ns, double$case result, long elapsed);

    /** The round's time is up: it ends with what it has. */
    protected abstract void onTimeout();

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Test mode on or off. */
    public void setEnabled(boolean enabled) {
        setDebug(enabled);
    }

    /** Sets where the round's results go and starts the round. */
    public void setCallback(final BatchCallback callback) {
        startLoad(new BiddingListener() {
            @Override
            public void onSuccess(List<AdRequestState.NS> succeeded) {
                callback.onLoaded(new ArrayList<AdSourceInfo>(succeeded));
            }

            @Override
            public void onFailed(List<AdRequestState.NS> failed) {
                callback.onPending(new ArrayList<AdSourceInfo>(failed));
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /** Ends the round now, as on a timeout. */
    public void cancel() {
        onTimeout();
    }

    /** Keeps why the source's bid failed and how long it took. */
    static void recordFailure(AdRequestState.NS ns, String reason, long elapsed) {
        ns.failReason = reason;
        ns.bidTime = elapsed;
    }

    /** Keeps the source's won bid. */
    static void recordSuccess(AdRequestState.NS ns, double$package result) {
        ns.bidResult = result;
        ns.failReason = null;
    }

    /**
     * Whether the source's earlier bid is still valid, so it counts as bidding in a round that
     * gave it none (the reason why it gave none is then not kept).
     */
    static boolean useCachedBid(AdRequestState.NS ns, String reason) {
        double$package bid = ns.bidResult;
        return bid != null && bid.synchronized__5 && bid.throws__2 > System.currentTimeMillis();
    }

    /** The sources for the test-mode log: id, network, price, bid time and failure reason. */
    static JSONArray toLogJson(List<AdRequestState.NS> sources) {
        JSONArray array = new JSONArray();
        for (AdRequestState.NS ns : sources) {
            JSONObject o = new JSONObject();
            try {
                o.put("adsource_id", ns.adSourceId);
                o.put("network_firm_id", ns.networkFirmId);
                o.put("price", ns.price());
                o.put("bid_time", ns.bidTime);
                o.putOpt("fail_reason", ns.failReason);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }
}
