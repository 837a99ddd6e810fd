package ads.mediation.callback;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.double$short;

/**
 * Stands in for AnyThink's internal mediation engine: the base of every ad it loads and caches,
 * with the ad's tracking record, the activity it shows in and the scenario of its show.
 */
public abstract class AdBase {

    protected double$short trackingInfo;
    protected Activity activity;
    protected String scenario;

    /** The ad's tracking record. */
    public double$short getTrackingInfo() {
        return trackingInfo;
    }

    /** The ad source group the ad came from; a stand-in ad comes from none. */
    public Object getmUnitgroupInfo() {
        return null;
    }

    /** The activity the ad shows in. */
    public void refreshActivityContext(Activity activity) {
        this.activity = activity;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    /** The network's bidding token for a header-bidding request; a stand-in ad has none. */
    public String getBiddingToken(Context context) {
        return "";
    }

    /** The version of the ad network's SDK; a stand-in ad comes from no network SDK. */
    public String getNetworkSDKVersion() {
        return "";
    }

    /** Sets up the ad network's SDK with the source's parameters; a stand-in ad has no SDK. */
    public void networkSDKInit(Context context, java.util.Map<String, Object> params) {
    }

    /** The ad network's name; a stand-in ad comes from no network. */
    public String getNetworkName() {
        return "";
    }

    /** Releases the ad after its show. */
    public void destory() {
        activity = null;
    }
}
