package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.currency.VirtualCurrencyResponse;

/**
 * Stand-in for the Fyber SDK's virtual currency requester (not served): answers, on the main
 * looper, with the coins earned since the last request: those in the system property
 * "stub.fyber.delta", which the request takes (clears), so a later request answers 0.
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
        String earned = System.clearProperty("stub.fyber.delta");
        // A non-number throws here, on the caller's thread, and never reaches onError.
        final double delta = earned == null ? 0 : Double.parseDouble(earned);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new VirtualCurrencyResponse(delta));
            }
        });
    }
}
