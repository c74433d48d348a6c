package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad (not served): what the listeners are told about.
 */
public interface AppLovinAd {
}
