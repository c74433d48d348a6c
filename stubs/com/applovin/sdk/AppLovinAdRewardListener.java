package com.applovin.sdk;

import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's reward listener (not served): the outcomes of a rewarded show.
 */
public interface AppLovinAdRewardListener {

    void userDeclinedToViewAd(AppLovinAd ad);

    void userOverQuota(AppLovinAd ad, Map response);

    void userRewardRejected(AppLovinAd ad, Map response);

    void userRewardVerified(AppLovinAd ad, Map response);

    void validationRequestFailed(AppLovinAd ad, int errorCode);
}
