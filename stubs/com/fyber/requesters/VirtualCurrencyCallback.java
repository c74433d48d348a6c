package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

/**
 * Stand-in for the Fyber SDK's virtual currency callback (not served).
 */
public interface VirtualCurrencyCallback {

    void onError(VirtualCurrencyErrorResponse errorResponse);

    void onRequestError(RequestError requestError);

    void onSuccess(VirtualCurrencyResponse response);
}
