package ads.mediation.callback;

/**
 * Stand-in for the AnyThink SDK's ad error, which sits under this package in the app's tree and is
 * not served by a registry: the mediation's code and message and the ad network's own.
 */
public class AdError2 {

    private final String errorCode;
    private final String errorMsg;
    private final String platformCode;
    private final String platformMsg;

    public AdError2(String errorCode, String errorMsg, String platformCode, String platformMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }
}
