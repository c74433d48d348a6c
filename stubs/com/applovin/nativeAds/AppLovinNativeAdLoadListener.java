package com.applovin.nativeAds;

import java.util.List;

/**
 * Stand-in for the AppLovin SDK's native ad load listener (not served).
 */
public interface AppLovinNativeAdLoadListener {

    void onNativeAdsFailedToLoad(int errorCode);

    void onNativeAdsLoaded(List ads);
}
