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
public class b_2 {

    static t rewardListener;

    public static void a(Activity activity, String appId, String zoneId) {
        Log.i("AdColony", "configure " + appId + " " + zoneId);
    }

    public static void a(t listener) {
        rewardListener = listener;
    }

    public static void a(final String zoneId, final h listener) {
        if (!Boolean.getBoolean("stub.adcolony.ready")) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(zoneId));
            }
        });
    }
}
