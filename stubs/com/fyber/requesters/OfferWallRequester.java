package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

/**
 * Stand-in for the Fyber SDK's offer wall requester (not served): the offer wall is the URL in the
 * system property "stub.fyber.offerwall"; with it the callback gets an intent that views it,
 * without it the wall is not available. The answer comes on the main looper.
 */
public class OfferWallRequester {

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    /**
     * Ignored here; nothing closes on redirect as it does in Fyber.
     */
    public OfferWallRequester closeOnRedirect(boolean close) {
        return this;
    }

    public void request(Context context) {
        final String url = System.getProperty("stub.fyber.offerwall");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (url == null) callback.onAdNotAvailable(AdFormat.OFFER_WALL);
                else callback.onAdAvailable(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
