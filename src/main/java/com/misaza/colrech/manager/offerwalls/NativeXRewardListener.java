/*
 * Receives NativeX redeem events and reports the summed reward amounts to the owning offer wall's
 * rewardListener as points.
 */
package com.misaza.colrech.manager.offerwalls;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.listeners.RewardListener;

final class NativeXRewardListener implements RewardListener {
    private final NativeXOfferWall offerWall;

    private NativeXRewardListener(NativeXOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    public static RewardListener create(NativeXOfferWall offerWall) {
        return new NativeXRewardListener(offerWall);
    }

    @Override
    public void onRedeem(RedeemRewardData data) {
        // The amounts are summed first and the total cast to int, so 2.5 and 3.5 give 6.
        Reward[] rewards = data.getRewards();
        double amount = 0;
        for(Reward r : rewards) {
            amount = r.getAmount() + amount;
        }

        // The listener is read when the redeem event arrives, so whatever setRewardListener last
        // stored is the one that gets called.
        offerWall.rewardListener.onPointsEarned((int) amount);
    }
}
