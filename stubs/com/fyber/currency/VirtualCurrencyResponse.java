package com.fyber.currency;

/**
 * Stand-in for the Fyber SDK's virtual currency answer (not served): the coins earned since the
 * last request.
 */
public class VirtualCurrencyResponse {

    private final double deltaOfCoins;

    public VirtualCurrencyResponse(double deltaOfCoins) {
        this.deltaOfCoins = deltaOfCoins;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
