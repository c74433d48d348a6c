package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's rewarded interstitial (not served). A preload succeeds while the
 * system property "stub.applovin.ready" is true, else fails after ten seconds, as a request that
 * finds no fill does; a show displays the ad, verifies the reward "stub.applovin.amount" and hides
 * it. Every answer comes on the main looper.
 */
public class AppLovinIncentivizedInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Activity activity) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        if (!Boolean.getBoolean("stub.applovin.ready")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.failedToReceiveAd(204);
                }
            }, 10000);
            return;
        }
        final AppLovinAd loaded = new AppLovinAd() { };
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad = loaded;
                listener.adReceived(loaded);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /** The third listener (video playback) is not used by the callers and is not reported to. */
    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
                     Object playbackListener, final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd shown = ad;
        if (shown == null) return;
        ad = null;
        final Map<String, String> response = new HashMap<>();
        response.put("amount", System.getProperty("stub.applovin.amount", "0"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Displays, rewards and hides in one step with no screen shown; the activity goes
                // unused.
                displayListener.adDisplayed(shown);
                rewardListener.userRewardVerified(shown, response);
                displayListener.adHidden(shown);
            }
        });
    }
}
