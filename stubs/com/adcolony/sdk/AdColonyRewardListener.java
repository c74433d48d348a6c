package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK's reward listener (not served): told when a shown ad rewards.
 */
public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
