package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin SDK's native ad service (not served). Ads are served from the base URL
 * in the system property "stub.applovin.native" (ad n lives under base/n); without it a load fails.
 * The answer comes on the main looper.
 */
public class AppLovinNativeAdService {

    public void loadNativeAds(int count, final AppLovinNativeAdLoadListener listener) {
        String base = System.getProperty("stub.applovin.native");
        final List<AppLovinNativeAd> ads = new ArrayList<>();
        for (int n = 1; base != null && n <= count; n++) {
            ads.add(new AppLovinNativeAd("Ad " + n, base + "/" + n));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) listener.onNativeAdsFailedToLoad(204);
                else listener.onNativeAdsLoaded(ads);
            }
        });
    }
}
