/*
 * Manages a RevMob rewarded video. init starts a session, the session-started callback loads a
 * video, and the load and start callbacks flip rewardedVideoReady. Three show methods play the
 * video and set flags that the completed callback reads to pick one outcome: a doubled scaled
 * reward, a close callback, or the default of five. Another video is loaded after each completion
 * or failed load. At most five videos are shown per instance.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.misaza.colrech.manager.rewards.AdCloseListener;
import com.misaza.colrech.manager.rewards.RewardListener;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

import java.lang.ref.WeakReference;

/**
 * Functionality for revmob offer wall
 */

public class RevMobOfferWall extends OfferWall {
    private RewardListener rewardListener;
    private RevMob revMob;
    private RevMobFullscreen rewardedVideo;
    private RevMobAdsListener adsListener;
    /**
     * True between a loaded callback and the next start or failed load. While it is false, the
     * show methods do nothing.
     */
    private boolean rewardedVideoReady;
    /**
     * A weak reference, so the offer wall does not keep the activity alive. onStart replaces it,
     * and each load uses whatever activity it holds at that moment.
     */
    private WeakReference<Activity> activityRef;
    private int shownCount = 0;
    private int loadCount = 0;
    private boolean skipNextReward = false;
    private boolean grantScaledReward = false;
    private int scaledAmount = 0;
    private boolean closeOnComplete = false;
    private AdCloseListener closeListener;

    public RevMobOfferWall(Context context) {
        super(context);
    }

    /**
     * Builds the single listener shared by the session start and every video load, so all
     * callbacks read and write the same flags.
     */
    private void createAdsListener() {
        adsListener = new RevMobAdsListener() {
            @Override
            public void onRevMobAdClicked() {
                Log.i("RevMob", "Rewarded Video clicked. You earned a coin!");
            }

            @Override
            public void onRevMobAdNotReceived(String message) {
                rewardedVideoReady = false;
                // A failed load is retried at once with a new load request.
                loadRewardedVideo();
                Log.i("RevMob", "Rewarded Video failed to load");
            }

            @Override
            public void onRevMobRewardedVideoCompleted() {
                Log.i("RevMob", "Rewarded Video completed. You earned a coin!");
                // Only one branch runs per completion, tried in the order skip, scaled, close,
                // default. The chosen flag is cleared, so the next video falls back to the default
                // five.
                if(skipNextReward) {
                    skipNextReward = false;
                }
                else if(grantScaledReward) {
                    rewardListener.onRewardGranted(scaledAmount);
                    grantScaledReward = false;
                }
                else if(closeOnComplete) {
                    closeOnComplete = false;
                    closeListener.onAdClosed();
                }
                else if(rewardListener != null)
                    rewardListener.onRewardGranted(5);
                // Reloading after every completion keeps a video ready for the next show, until
                // shownCount reaches five.
                loadRewardedVideo();
            }

            @Override
            public void onRevMobRewardedVideoLoaded() {
                rewardedVideoReady = true;
                Log.i("RevMob", "Rewarded Video ready to be displayed");
            }

            @Override
            public void onRevMobRewardedVideoStarted() {
                rewardedVideoReady = false;
            }

            @Override
            public void onRevMobSessionNotStarted(String message) {

            }

            @Override
            public void onRevMobSessionStarted() {
                loadRewardedVideo();
            }
        };
    }

    private void loadRewardedVideo() {
        rewardedVideo = revMob.createRewardedVideo(activityRef.get(), adsListener);
    }

    public void showScaledAd(int pointValue) {
        if (isRewardedVideoAvailable()) {
            rewardedVideo.showRewardedVideo();
            // Each show sets both flags, so one left by a video that never completed does not
            // carry over.
            grantScaledReward = true;
            closeOnComplete = false;
            // The reward is doubled: showScaledAd(10) sets scaledAmount to 20, which
            // onRewardGranted receives when this video completes.
            scaledAmount = 2 * pointValue;
            shownCount++;
        }
        if(isDebug()) {
            Log.d(tag, "show: ");
        }
    }

    @Override
    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
        createAdsListener();
        // Readiness stays false until the session starts and the first video finishes loading.
        rewardedVideoReady = false;
        //Start the RevMob session; a rewarded video is loaded once it has started
        revMob = RevMob.startWithListener(activityRef.get(), adsListener, "YOUR_REVMOB_APP_ID");
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    public void setCloseListener(AdCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        activityRef = new WeakReference<>(activity);
    }

    public void show() {
        if (isRewardedVideoAvailable()) {
            rewardedVideo.showRewardedVideo();
            grantScaledReward = false;
            closeOnComplete = false;
            shownCount++;
        }
        if(isDebug()) {
            Log.d(tag, "show: ");
        }
    }

    public void showAndCloseOnComplete() {
        if (isRewardedVideoAvailable()) {
            rewardedVideo.showRewardedVideo();
            grantScaledReward = false;
            closeOnComplete = true;
            shownCount++;
        }
        if(isDebug()) {
            Log.d(tag, "show: ");
        }
    }

    public boolean isRewardedVideoAvailable() {
        // shownCount is never reset, so after five shows this returns false for the life of the
        // instance.
        return rewardedVideoReady && shownCount < 5;
    }
}
