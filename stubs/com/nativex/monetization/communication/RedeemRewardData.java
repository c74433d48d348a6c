package com.nativex.monetization.communication;

import com.nativex.monetization.business.reward.Reward;

/**
 * Stand-in for the NativeX SDK's redeemed rewards (not served).
 */
public class RedeemRewardData {

    private final Reward[] rewards;

    public RedeemRewardData(Reward[] rewards) {
        this.rewards = rewards;
    }

    public Reward[] getRewards() {
        return rewards;
    }
}
