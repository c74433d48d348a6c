package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdColony SDK's filled interstitial (not served): "showing" it plays at once and
 * rewards the system property "stub.adcolony.amount" through the reward listener, on the main
 * looper.
 */
public class g {

    private final String zoneId;

    g(String zoneId) {
        this.zoneId = zoneId;
    }

    public void a() {
        Log.i("AdColony", "show " + zoneId);
        final s reward = new s(Integer.getInteger("stub.adcolony.amount", 0));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (b_2.rewardListener != null) b_2.rewardListener.a(reward);
            }
        });
    }
}
