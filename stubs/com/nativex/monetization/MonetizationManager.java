package com.nativex.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

import java.util.EnumSet;
import java.util.UUID;

/**
 * Stand-in for the NativeX SDK's entry point (not served). A session always starts; a fetched ad
 * is ready while the system property "stub.nativex.ready" is true; showing it redeems the amounts
 * listed, comma separated, in "stub.nativex.rewards" (none, no redeem). Every answer comes on the
 * main looper. The ad event listeners (the last arguments) are not used by the callers.
 */
public class MonetizationManager {

    private static final EnumSet<NativeXAdPlacement> ready = EnumSet.noneOf(NativeXAdPlacement.class);
    private static RewardListener rewardListener;

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void createSession(Activity activity, String appId, final SessionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always reports success and a random session id in this stub; NativeX can report
                // that the session failed.
                listener.createSessionCompleted(true, true, UUID.randomUUID().toString());
            }
        });
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public static void fetchAd(Activity activity, final NativeXAdPlacement placement, Object listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (Boolean.getBoolean("stub.nativex.ready")) ready.add(placement);
            }
        });
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return ready.contains(placement);
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, Object listener) {
        if (!ready.remove(placement)) return;
        String amounts = System.getProperty("stub.nativex.rewards", "");
        if (amounts.isEmpty()) return;
        String[] parts = amounts.split(",");
        final Reward[] rewards = new Reward[parts.length];
        for (int i = 0; i < parts.length; i++) rewards[i] = new Reward(Double.parseDouble(parts[i].trim()));
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) rewardListener.onRedeem(new RedeemRewardData(rewards));
            }
        });
    }
}
