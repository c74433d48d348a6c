/*
 * Wraps the NativeX MonetizationManager for the Store_Open placement. Each onResume creates a
 * session and registers the redeem listener. NativeXSessionListener fetches an ad once the session
 * succeeds, and NativeXRewardListener forwards redeemed totals to rewardListener. show plays the
 * ready ad, or posts the error toast when none is ready.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;

import com.misaza.colrech.manager.rewards.RewardListener;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.SessionListener;

/**
 * Class to implement logic for native x offer wall
 */

public class NativeXOfferWall extends OfferWall {
    final private String appId = "YOUR_NATIVEX_APP_ID";
    /**
     * Package-visible so the session listener and the error toast can reach it. It is set only by
     * init, so onResume and show need init to run first.
     */
    Activity activity;
    private SessionListener sessionListener;
    private com.nativex.monetization.listeners.RewardListener redeemListener;
    RewardListener rewardListener;

    public NativeXOfferWall(Context context) {
        super(context);
        sessionListener = NativeXSessionListener.create(this);
        redeemListener = NativeXRewardListener.create(this);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        this.activity = activity;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        MonetizationManager.createSession(activity, appId, sessionListener);
        MonetizationManager.setRewardListener(redeemListener);
    }

    public void show() {
        if(MonetizationManager.isAdReady(NativeXAdPlacement.Store_Open))
            MonetizationManager.showReadyAd(activity, NativeXAdPlacement.Store_Open, null);
        else activity.runOnUiThread(ErrorToastRunnable.create(this));
    }
}
