package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's spend currency listener (not served).
 */
public interface TJSpendCurrencyListener {

    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
