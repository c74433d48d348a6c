package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

/**
 * Stand-in for the NativeX SDK's reward listener (not served).
 */
public interface RewardListener {

    void onRedeem(RedeemRewardData data);
}
