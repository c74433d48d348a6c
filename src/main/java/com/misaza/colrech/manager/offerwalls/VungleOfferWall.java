/*
 * Plays Vungle ads through the VunglePub singleton and turns completed views into rewards. init
 * starts the SDK and registers one event listener. show and showScaledAd play an ad when one is
 * playable and set flags that onAdEnd reads after a successful view. Depending on those flags,
 * onAdEnd pays a doubled scaled amount, calls the close listener, or pays a default of five.
 * Resume and pause are forwarded to the SDK.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.misaza.colrech.manager.rewards.AdCloseListener;
import com.misaza.colrech.manager.rewards.RewardListener;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Class to create functionality for vungle
 */

public class VungleOfferWall extends OfferWall {
    private RewardListener rewardListener;
    private EventListener eventListener;
    private Activity activity;
    private boolean skipNextReward;
    private boolean grantScaledReward;
    /**
     * Points paid for the pending scaled ad, twice the value passed to showScaledAd.
     */
    private int rewardAmount;
    private boolean closeOnComplete;
    /**
     * Called instead of paying a reward when closeOnComplete is set.
     */
    private AdCloseListener closeListener;

    public VungleOfferWall(Context context) {
        super(context);
        skipNextReward = false;
        grantScaledReward = false;
        rewardAmount = 0;
        closeOnComplete = false;
    }

    /**
     * Playability is asked of the singleton on every show, not tracked from onAdPlayableChanged,
     * which only logs.
     */
    public boolean isAdPlayable() {
        if(isDebug()) {
            Log.d(tag, "isAdPlayable: ");
        }
        return VunglePub.getInstance().isAdPlayable();
    }

    public void showScaledAd(int pointValue) {
        // Play a Vungle ad.
        if (isAdPlayable()) {
            VunglePub.getInstance().playAd();
            grantScaledReward = true;
            // For example, showScaledAd(4) sets rewardAmount to 8, paid when that ad ends with a
            // successful view. If no ad is playable, the flags are left unchanged.
            rewardAmount = 2 * pointValue;
        }
        if(isDebug()) {
            Log.d(tag, "show: ");
        }
    }

    @Override
    public void init(Activity activity) {
        super.onCreate();
        this.activity = activity;
        // listener
        eventListener = new EventListener(){
            @Override
            public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // Only a successful view pays anything. The branches are tried in the order skip,
                // scaled, close, default.
                if(wasSuccessfulView) {
                    if(skipNextReward) {
                        skipNextReward = false;
                    } else {
                        // The scaled payment happens once: the flag is cleared after paying, so
                        // the next ad falls back to the default.
                        if(grantScaledReward) {
                            rewardListener.onRewardGranted(rewardAmount);
                            grantScaledReward = false;
                        } else if(closeOnComplete) {
                            closeOnComplete = false;
                            closeListener.onAdClosed();
                        } else if(rewardListener != null) {
                            // Default reward for an ad started by show.
                            rewardListener.onRewardGranted(5);
                        }
                    }
                }
                if(isDebug()) {
                    Log.d(tag, "onAdEnd: ");
                }
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
                if(isDebug()) {
                    Log.d(tag, "onAdPlayableChanged: ");
                }
            }

            @Override
            public void onAdStart() {
                if(isDebug()) {
                    Log.d(tag, "onAdStart: ");
                }
            }

            @Override
            public void onAdUnavailable(String reason) {
                if(isDebug()) {
                    Log.d(tag, "onAdUnavailable: ");
                }
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                if(isDebug()) {
                    Log.d(tag, "onVideoView: ");
                }
            }
        };
        // The SDK is initialised with getContext() first, then the listener is attached so that
        // onAdEnd receives the end of every ad.
        VunglePub.getInstance().init(getContext(), "YOUR_VUNGLE_APP_ID");
        VunglePub.getInstance().setEventListeners(eventListener);
        if(isDebug()) {
            Log.d(tag, "init: ");
        }
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
        if(isDebug()) {
            Log.d(tag, "setRewardListener: ");
        }
    }

    public void setCloseListener(AdCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume Vungle ads.
        VunglePub.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause Vungle ads.
        VunglePub.getInstance().onPause();
    }

    public void show() {
        if (isAdPlayable()) {
            VunglePub.getInstance().playAd();
            // A scaled ad that ended without a successful view leaves its flag; this ad pays the
            // default reward.
            grantScaledReward = false;
        }
        if(isDebug()) {
            Log.d(tag, "show: ");
        }
    }
}
