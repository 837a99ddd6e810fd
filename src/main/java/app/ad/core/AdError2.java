/*
 * Holds an ad failure as an error type plus error and platform code and message strings. It is
 * built either from a mediation-layer error, which is always typed ERROR_TYPE_TWO, or from a type,
 * code and message the caller supplies. No setters exist, so values stay fixed after construction,
 * and toString() joins the four strings for logging.
 */
package app.ad.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdError2 {

    public static final int ERROR_TYPE_ONE = 1;
    public static final int ERROR_TYPE_TWO = 2;
    public static final int ERROR_TYPE_THREE = 3;
    private String platformMsg;
    private String errorCode;
    private String errorMsg;
    private String platformCode;

    private int errorType;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdErrorType {
    }

    public int getErrorType() {
        return errorType;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }


    @NonNull
    @Override
    public String toString() {
        return "errorCode: " + errorCode
                + " errorMsg: " + errorMsg
                + "platformCode: " + platformCode
                + "platformMsg: " + platformMsg;
    }

    /**
     * Copies all four strings from the mediation error and fixes the type rather than taking it
     * from the source.
     */
    public AdError2(ads.mediation.callback.AdError2 mediationAdError) {
        this.errorType = ERROR_TYPE_TWO;
        this.errorCode = mediationAdError.getErrorCode();
        this.errorMsg = mediationAdError.getErrorMsg();
        this.platformCode = mediationAdError.getPlatformCode();
        this.platformMsg = mediationAdError.getPlatformMsg();
    }

    /**
     * Platform code and platform message stay null with this constructor, so toString() prints
     * them as "null".
     */
    public AdError2(int type, String errorCode, String errorMsg) {
        this.errorType = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

}
