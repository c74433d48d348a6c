package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.currency.VirtualCurrencyResponse;

/**
 * Stand-in for the Fyber SDK's virtual currency requester (not served): answers, on the main
 * looper, with the coins in the system property "stub.fyber.delta" as earned since the last
 * request.
 */
public class VirtualCurrencyRequester {

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Context context) {
        final double delta = Double.parseDouble(System.getProperty("stub.fyber.delta", "0"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new VirtualCurrencyResponse(delta));
            }
        });
    }
}
