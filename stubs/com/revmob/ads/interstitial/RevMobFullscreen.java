package com.revmob.ads.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.revmob.RevMobAdsListener;

/**
 * Stand-in for the RevMob SDK's fullscreen ad (not served): "showing" the rewarded video reports
 * its start and its completion to the listener, on the main looper.
 */
public class RevMobFullscreen {

    private final RevMobAdsListener listener;

    public RevMobFullscreen(RevMobAdsListener listener) {
        this.listener = listener;
    }

    public void showRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always completes here; RevMob reports completion only once watched.
                listener.onRevMobRewardedVideoStarted();
                listener.onRevMobRewardedVideoCompleted();
            }
        });
    }
}
