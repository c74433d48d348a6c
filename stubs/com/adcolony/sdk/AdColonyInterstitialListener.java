package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK's interstitial request listener (not served): told when a request
 * fills.
 */
public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
