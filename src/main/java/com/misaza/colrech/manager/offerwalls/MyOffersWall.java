/*
 * Connects the MyOffers SDK to the app's reward listener. init calls the base onCreate rather than
 * base init, registers a listener that sums each delivered reward list and reports it through
 * onPointsEarned, then starts the manager with the device ANDROID_ID as user id. onResume and
 * onPause forward to the manager, and showOffers opens its wall.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.misaza.colrech.manager.rewards.RewardListener;
import com.my.offers.sdk.IRewardsListener;
import com.my.offers.sdk.Models.BMReward;
import com.my.offers.sdk.MyOffersManager;

import java.util.List;

public class MyOffersWall extends OfferWall {

    RewardListener rewardListener;

    public MyOffersWall(Context context) {
        super(context);

    }

    @Override
    public void init(Activity activity) {


        super.onCreate();
        MyOffersManager.setRewardListener(new IRewardsListener() {
            @Override
            public void onRewarded(List<BMReward> list) {
                // An empty list reports nothing; rewards of 10 and 15 report 25, and a non-empty
                // list summing to zero still reports 0.
                if (!list.isEmpty()) {
                    int points = 0;
                    for (BMReward reward : list) {
                        points = points + reward.amount;
                    }
                    // Points arriving before a listener is set are dropped.
                    if (rewardListener != null) {
                        rewardListener.onPointsEarned(points);
                    }
                }
            }

        });
        MyOffersManager.init(getContext(), "YOUR_MYOFFERS_APP_KEY", getAndroidId());
        if (isDebug()) Log.d(tag, "init: ");
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;


        if (isDebug()) Log.d(tag, "setRewardListener: ");
    }


    @Override
    public void onResume() {
        super.onResume();
        MyOffersManager.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MyOffersManager.onPause();
    }


    public void showOffers() {
        MyOffersManager.showOfferWall();
        if (isDebug()) Log.d(tag, "show: ");
    }


}
