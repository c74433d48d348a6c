package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdColony SDK's entry point (not served): configure, the reward listener and
 * interstitial requests. A request fills while the system property "stub.adcolony.ready" is true;
 * the fill is reported to the request listener on the main looper.
 */
public class AdColony {

    static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, String appId, String zoneId) {
        Log.i("AdColony", "configure " + appId + " " + zoneId);
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(final String zoneId,
            final AdColonyInterstitialListener listener) {
        // Without a fill the listener hears nothing; AdColony reports onRequestNotFilled.
        if (!Boolean.getBoolean("stub.adcolony.ready")) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId));
            }
        });
    }
}
