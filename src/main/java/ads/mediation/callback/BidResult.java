/*
 * A bidding outcome that callers can only create through three factories on top of double$case.
 * The two success factories differ only in the ext value, and the failure factory carries only an
 * error message.
 */
package ads.mediation.callback;

import com.anythink.core.common.double$case;

/**
 * 竞价结果封装类
 */
public class BidResult extends double$case {

    /**
     * The constructor is private so the factories keep the success flag consistent with the other
     * fields.
     */
    private BidResult(boolean isBiddingSuccess, double price, String bidId, String currency, String payload, String ext, String errorMessage) {
        super(isBiddingSuccess, price, bidId, currency, payload, ext, errorMessage);
    }

    public static BidResult createSuccess(double price, String bidId, String currency, String payload) {
        // Without extra data, ext is an empty string rather than null.
        return new BidResult(true, price, bidId, currency, payload, "", null);
    }

    public static BidResult createSuccessWithExtra(double price, String bidId, String currency, String payload, String adExtra) {
        return new BidResult(true, price, bidId, currency, payload, adExtra, null);
    }


    public static BidResult createFailure(String errorMessage) {
        // A failure has price 0 and null id, currency, payload and ext.
        return new BidResult(false, 0, null, null, null, null, errorMessage);
    }
}
