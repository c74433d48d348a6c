package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK's reward (not served): the amount a shown ad gives.
 */
public class AdColonyReward {

    private final int amount;

    AdColonyReward(int amount) {
        this.amount = amount;
    }

    public int getRewardAmount() {
        return amount;
    }
}
