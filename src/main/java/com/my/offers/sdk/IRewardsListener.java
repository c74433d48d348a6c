package com.my.offers.sdk;

import com.my.offers.sdk.Models.BMReward;

import java.util.List;

/**
 * Receives the rewards read from a REWARDS answer, on the main thread.
 */
public interface IRewardsListener {
    /**
     * The list may be empty; MyOffersManager never passes null.
     */
    void onRewarded(List<BMReward> rewards);
}
