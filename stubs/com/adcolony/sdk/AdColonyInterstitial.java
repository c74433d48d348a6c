package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdColony SDK's filled interstitial (not served): "showing" it plays at once and
 * rewards the system property "stub.adcolony.amount" through the reward listener, on the main
 * looper.
 */
public class AdColonyInterstitial {

    private final String zoneId;

    AdColonyInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        Log.i("AdColony", "show " + zoneId);
        final AdColonyReward reward =
                new AdColonyReward(Integer.getInteger("stub.adcolony.amount", 0));
        // Always rewards; AdColony rewards only completed rewarded-zone views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(reward);
            }
        });
    }
}
