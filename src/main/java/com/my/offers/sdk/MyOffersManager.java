package com.my.offers.sdk;

import com.google.gson.Gson;
import com.my.offers.sdk.Models.BMReward;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's entry point: the static calls of OffersCore, and the hand-off of rewards to the app's
 * listener.
 */
public class MyOffersManager extends OffersCore {
    /**
     * The single instance, built when the class loads; the private constructor allows no other.
     */
    public static final MyOffersManager instance = new MyOffersManager();
    private static IRewardsListener rewardListener;

    private MyOffersManager() {
    }

    public static void setRewardListener(IRewardsListener listener) {
        // Null removes the listener; rewards that arrive then are read and dropped.
        rewardListener = listener;
    }

    /**
     * The answer is a JSON array of rewards; the list goes to the listener as it is, empty or not.
     */
    @Override
    void sendReward(String answer) {
        // Gson gives null for a null or empty answer, which becomes an empty list below.
        BMReward[] rewards = new Gson().fromJson(answer, BMReward[].class);
        List<BMReward> list = Arrays.asList(rewards != null ? rewards : new BMReward[0]);
        if (rewardListener != null) {
            rewardListener.onRewarded(list);
        }
    }
}
