package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad display listener (not served).
 */
public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
