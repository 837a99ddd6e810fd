package ads.mediation.callback;

/**
 * Stand-in for the AnyThink SDK's error factory, which sits under this package in the app's tree and is
 * not served by a registry: makes an AdError2 from the mediation's code and the ad network's code and
 * message; the message given also serves as the error's own message.
 */
public class AdErrorFactory {

    public static AdError2 createError(String errorCode, String platformCode, String platformMsg) {
        return new AdError2(errorCode, platformMsg, platformCode, platformMsg);
    }
}
