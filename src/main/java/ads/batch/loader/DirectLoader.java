/*
 * Builds one bid request per usable network source when constructed, sends them as one batch when
 * loading starts, and sorts the sources into succeeded and failed lists from the returned bid
 * results. Results are matched to sources through a key of network firm id joined with the
 * request's key. Sources with no SDK, an unsupported firm id or an empty token fail at once and
 * are never sent. The network response, the two failure callbacks and onTimeout all lead to
 * finishBidding, where the finished flag lets only the first caller report to the listener.
 */
package ads.batch.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.common.double$case;
import com.anythink.core.common.double$catch;
import com.anythink.core.common.double$package;
import com.anythink.core.common.util.catch_;
import com.anythink.core.common.util.final_;
import com.anythink.core.common.protected$final;
import com.anythink.core.common.synchronized$new;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ads.mediation.callback.AdBase;
import ads.mediation.callback.AdError2;
import ads.mediation.bidding.model.AdRequestState;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DirectLoader extends LoaderBase {
    String sessionId;
    long startTime;
    String placementId;
    String requestId;
    String extraInfo;
    BiddingListener listener;
    final String logTag = "HeadBidding";
    /**
     * Keys are the firm id concatenated with getKey(), e.g. firm 6 with key "abc" gives "6abc";
     * finishBidding rebuilds the same string from each result's break__2 and interface__2, and a
     * repeated key replaces the earlier source.
     */
    ConcurrentHashMap<String, AdRequestState.NS> sourceByKey = new ConcurrentHashMap<>();
    /**
     * Filled only by initRequests; when it stays empty, startLoad finishes without sending
     * anything.
     */
    List<BidRequests.BidRequest> bidRequests = new ArrayList<>();
    /**
     * Plain lists, written during construction and inside the synchronized finishBidding and the
     * handleResult calls it makes.
     */
    List<AdRequestState.NS> failedSources = new ArrayList<>();
    List<AdRequestState.NS> succeededSources = new ArrayList<>();
    /**
     * Set once by the first finishBidding call so later callbacks or a timeout cannot notify the
     * listener twice.
     */
    boolean finished = false;

    public DirectLoader(double$catch params) {
        super(params);
        initRequests(params);
    }

    /**
     * Sources rejected before sending pass 0 as elapsed; later failures pass the time since
     * startLoad.
     */
    private void addFailed(AdRequestState.NS ns, String reason, long elapsed) {
        LoaderBase.recordFailure(ns, reason, elapsed);
        this.failedSources.add(ns);
    }

    @Override
    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    private static List parseBidList(Object obj) {
        List arrayList = new ArrayList<>();
        if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(double$package.synchronized__8(jSONArray.optString(i)));
            }
        }
        return arrayList;
    }

    @Override
    protected final void startLoad(BiddingListener listener) {
        // Every callback and onTimeout measure elapsed time from this value, so it is set before
        // anything is sent.
        this.startTime = SystemClock.elapsedRealtime();
        this.listener = listener;
        // With no requests the listener still gets onFailed, holding any sources rejected in
        // initRequests, then onFinished.
        if (this.bidRequests.size() == 0) {
            finishBidding(null, 0L);
            return;
        }
        new BidRequestTask(this.sessionId, this.placementId, this.requestId, this.bidRequests, this.extraInfo).start(0, new protected$final() {
            @Override
            public final void a(Object obj) {
                // A response that is not a JSONArray yields an empty list, which finishBidding
                // handles the same way as null.
                long elapsedRealtime = SystemClock.elapsedRealtime() - DirectLoader.this.startTime;
                List list = new ArrayList<>();
                if (obj instanceof JSONArray) {
                    JSONArray jSONArray = (JSONArray) obj;
                    for (int i = 0; i < jSONArray.length(); i++) {
                        list.add(double$package.synchronized__8(jSONArray.optString(i)));
                    }
                }
                DirectLoader.this.finishBidding(list, elapsedRealtime);
            }

            @Override
            public final void b() {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                DirectLoader directLoader = DirectLoader.this;
                directLoader.finishBidding(null, elapsedRealtime - directLoader.startTime);
            }

            @Override
            public final void synchronized__5(String str, AdError2 adError2) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                DirectLoader directLoader = DirectLoader.this;
                directLoader.finishBidding(null, elapsedRealtime - directLoader.startTime);
            }

            @Override
            public final void a() {
            }
        });
    }

    private void saveOfferBid(double$package bidResult) {
        if (!TextUtils.isEmpty(bidResult.package__2)) {
            synchronized$new.synchronized__5();
            synchronized$new.synchronized__6(this.loadParams.synchronized__5, bidResult.public__4, bidResult.package__2);
        }
    }

    private void initRequests(double$catch params) {
        // These ids are passed into every bid request and into the sending task.
        this.requestId = params.new__4;
        this.placementId = params.public__4;
        this.sessionId = params.interface__2;
        List<AdRequestState.NS> sources = params.catch__3;
        int adFormat = params.if__4;
        // adFormat is reused below as the string format of each bid request.
        this.extraInfo = catch_.synchronized__7(params.synchronized__5, this.requestId, this.placementId, adFormat, 0).toString();
        if (this.debug) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("Start HeadBidding List", LoaderBase.toLogJson(sources));
            } catch (Exception unused) {
            }
            com.anythink.core.common.new_.catch_.this__2();
            com.anythink.core.common.new_.catch_.synchronized__19("HeadBidding", jSONObject.toString());
        }
        for (AdRequestState.NS ns : sources) {
            // A null factory means the source cannot be bid on and fails with elapsed 0.
            AdBase adFactory = final_.synchronized__7(ns);
            if (adFactory != null) {
                double$catch loaderParams = this.loadParams;
                // The SDK is initialised for every source that has a factory, before the firm id
                // is checked, so unsupported firms are initialised too.
                adFactory.networkSDKInit(loaderParams.synchronized__5, loaderParams.break__2.synchronized__19(this.placementId, this.requestId, ns));
                // Each supported network firm id has its own kind of bid request
                int firmId = ns.networkFirmId;
                // Only firm ids 1, 6, 13, 32 and 66 produce a request; any other id is recorded as
                // failed and left out of sourceByKey.
                if (firmId != 1) {
                    if (firmId != 6) {
                        if (firmId != 13) {
                            if (firmId != 32) {
                                if (firmId != 66) {
                                    addFailed(ns, "This network don't support head bidding in current TopOn's version.", 0L);
                                } else {
                                    // Unlike the other kinds, this request is built without the
                                    // factory or the context from loadParams.
                                    BidRequests.OfferBidRequest offerBidRequest = new BidRequests.OfferBidRequest(String.valueOf(adFormat), ns, com.anythink.core.common.new_.catch_.this__2().protected__4());
                                    this.sourceByKey.put(ns.networkFirmId + offerBidRequest.getKey(), ns);
                                    this.bidRequests.add(offerBidRequest);
                                }
                            } else {
                                BidRequests.SlotBidRequest slotBidRequest = new BidRequests.SlotBidRequest(this.loadParams.synchronized__5, String.valueOf(adFormat), ns, adFactory);
                                this.sourceByKey.put(ns.networkFirmId + slotBidRequest.getKey(), ns);
                                this.bidRequests.add(slotBidRequest);
                            }
                        } else {
                            BidRequests.PlacementBidRequest placementBidRequest = new BidRequests.PlacementBidRequest(this.loadParams.synchronized__5, String.valueOf(adFormat), ns, adFactory);
                            // An empty token keeps the source out of both sourceByKey and
                            // bidRequests, so it is failed here rather than sent.
                            if (TextUtils.isEmpty(placementBidRequest.getToken())) {
                                addFailed(ns, adFactory.getNetworkName() + " is initializing.", 0L);
                            } else {
                                this.sourceByKey.put(ns.networkFirmId + placementBidRequest.getKey(), ns);
                                this.bidRequests.add(placementBidRequest);
                            }
                        }
                    } else {
                        BidRequests.AppKeyBidRequest appKeyBidRequest = new BidRequests.AppKeyBidRequest(this.loadParams.synchronized__5, String.valueOf(adFormat), ns, adFactory);
                        this.sourceByKey.put(ns.networkFirmId + appKeyBidRequest.getKey(), ns);
                        this.bidRequests.add(appKeyBidRequest);
                    }
                } else {
                    BidRequests.UnitBidRequest unitBidRequest = new BidRequests.UnitBidRequest(this.loadParams.synchronized__5, String.valueOf(adFormat), ns, adFactory);
                    this.sourceByKey.put(ns.networkFirmId + unitBidRequest.getKey(), ns);
                    this.bidRequests.add(unitBidRequest);
                }
            } else {
                addFailed(ns, "There is no Network SDK.", 0L);
            }
        }
    }

    /**
     * Synchronized together with the finished check so competing callbacks cannot both get past
     * it.
     */
    private synchronized void finishBidding(List<double$package> list, long elapsed) {
        if (!this.finished) {
            this.finished = true;
            if (list != null && list.size() > 0) {
                List<Object> answeredKeys = new ArrayList<>();
                for (double$package bidResult : list) {
                    // Only when the ad format equals 4 and the result is from firm 66 with a
                    // non-empty package__2 is that value stored before the result is handled.
                    if (this.loadParams.if__4 == Integer.parseInt("4") && bidResult.break__2 == 66
                            && !TextUtils.isEmpty(bidResult.package__2)) {
                        synchronized$new.synchronized__5();
                        synchronized$new.synchronized__6(this.loadParams.synchronized__5, bidResult.public__4, bidResult.package__2);
                    }
                    // Keys collected here are skipped by the loop below, so each answered source
                    // is handled exactly once.
                    answeredKeys.add(bidResult.break__2 + bidResult.interface__2);
                    handleResult(this.sourceByKey.get(bidResult.break__2 + bidResult.interface__2), bidResult, elapsed);
                }
                // A sent source missing from the response falls back to a cached bid if one is
                // accepted, otherwise it fails.
                for (String key : this.sourceByKey.keySet()) {
                    if (!answeredKeys.contains(key)) {
                        AdRequestState.NS ns = this.sourceByKey.get(key);
                        if (LoaderBase.useCachedBid(ns, "Bid request error.")) {
                            this.succeededSources.add(ns);
                        } else {
                            addFailed(ns, "Bid request error.", elapsed);
                        }
                    }
                }
                // Orders succeeded sources using the NS type's own comparison before they reach
                // the listener.
                Collections.sort(this.succeededSources);
            } else {
                // No usable results: every source that was sent gets the same cached-bid fallback
                // as an unanswered one.
                for (AdRequestState.NS ns : this.sourceByKey.values()) {
                    if (LoaderBase.useCachedBid(ns, "Bid request error.")) {
                        this.succeededSources.add(ns);
                    } else {
                        addFailed(ns, "Bid request error.", elapsed);
                    }
                }
                // Sorting fewer than two sources would not change the order.
                if (this.succeededSources.size() >= 2) {
                    Collections.sort(this.succeededSources);
                }
            }
            // Logs the final lists only when debug output is on.
            if (this.debug) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("HeadBidding Success List", LoaderBase.toLogJson(this.succeededSources));
                    jSONObject.put("HeadBidding Fail List", LoaderBase.toLogJson(this.failedSources));
                } catch (Exception unused) {
                }
                com.anythink.core.common.new_.catch_.this__2();
                com.anythink.core.common.new_.catch_.synchronized__19("HeadBidding", jSONObject.toString());
            }
            // onSuccess is skipped when nothing succeeded, but onFailed is always called, even
            // with an empty list, and onFinished always comes last.
            if (this.succeededSources.size() > 0) {
                this.listener.onSuccess(this.succeededSources);
            }
            this.listener.onFailed(this.failedSources);
            this.listener.onFinished();
        }
    }

    private static List<double$package> parseBidResults(Object obj) {
        List<double$package> arrayList = new ArrayList<>();
        if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(double$package.synchronized__8(jSONArray.optString(i)));
            }
        }
        return arrayList;
    }

    @Override
    protected final void handleResult(AdRequestState.NS ns, double$case result, long elapsed) {
        // Results of any other type are ignored, so the source lands in neither list.
        if (result instanceof double$package) {
            double$package bidResult = (double$package) result;
            // The time since startLoad is kept on the source only for successful bids.
            if (bidResult.synchronized__5) {
                ns.bidTime = elapsed;
                this.succeededSources.add(ns);
                // Network 66 carries its own expiry; the others use the source's setting
                if (bidResult.break__2 == 66) {
                    // Stored as an absolute time: an offset of 30000 added to a current time of
                    // 1000000 gives 1030000, on the same clock as currentTimeMillis.
                    bidResult.throws__2 = bidResult.short__2 + System.currentTimeMillis();
                } else {
                    bidResult.throws__2 = ns.bidExpireDuration + System.currentTimeMillis();
                }
                LoaderBase.recordSuccess(ns, bidResult);
                return;
            }
            // A failed result can still count as succeeded if a cached bid is accepted, in which
            // case recordSuccess is not called and bidTime stays unchanged.
            if (!LoaderBase.useCachedBid(ns, "errorCode:[" + bidResult.float__3 + "],errorMsg:[" + bidResult.if__4 + "]")) {
                addFailed(ns, "errorCode:[" + bidResult.float__3 + "],errorMsg:[" + bidResult.if__4 + "]", elapsed);
                return;
            }
            this.succeededSources.add(ns);
        }
    }

    @Override
    protected final void onTimeout() {
        // If a response already finished bidding, the finished flag makes this call do nothing.
        finishBidding(null, SystemClock.elapsedRealtime() - this.startTime);
    }
}
