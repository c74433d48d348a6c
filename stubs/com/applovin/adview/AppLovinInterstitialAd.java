package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppLovin SDK's plain interstitial (not served): ready while the system property
 * "stub.applovin.ready" is true; "showing" it only logs, as it gives nothing back.
 */
public class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return Boolean.getBoolean("stub.applovin.ready");
    }

    public static void show(Activity activity) {
        Log.i("AppLovin", "interstitial shown");
    }
}
