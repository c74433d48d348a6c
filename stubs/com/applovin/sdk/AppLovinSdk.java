package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import com.applovin.nativeAds.AppLovinNativeAdService;

/**
 * Stand-in for the AppLovin SDK's entry point (not served): initialization and the native ad
 * service.
 */
public class AppLovinSdk {

    private static AppLovinSdk instance;
    private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();

    public static void initializeSdk(Context context) {
        Log.i("AppLovin", "initializeSdk");
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }
}
