package com.anythink.core.common;

/**
 * Stands in for AnyThink's internal mediation engine: the result of one header bid: whether the
 * bid won a price, the bid's token ({@link #public__4}), its payload ({@link #package__2}) and, on
 * failure, the error message ({@link #if__4}).
 */
public class double$case {
    /** Whether the bid succeeded. */
    public boolean synchronized__5;
    /** The bid's token (bid id). */
    public String public__4;
    /** The bid's payload (the ad markup to load). */
    public String package__2;
    /** The error message of a failed bid. */
    public String if__4;

    final double price;
    final String currency;
    final String ext;

    /** The bid's price. */
    public double getPrice() {
        return price;
    }

    public double$case(boolean isBiddingSuccess, double price, String bidId, String currency, String payload, String ext, String errorMessage) {
        this.synchronized__5 = isBiddingSuccess;
        this.price = price;
        this.public__4 = bidId;
        this.currency = currency;
        this.package__2 = payload;
        this.ext = ext;
        this.if__4 = errorMessage;
    }
}
