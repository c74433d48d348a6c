package com.misaza.colrech.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.applovin.adview.AppLovinInterstitialAd;
import com.misaza.colrech.R;
import com.misaza.colrech.manager.offerwalls.AdColonyOffer;
import com.misaza.colrech.manager.offerwalls.AdscendOffers;
import com.misaza.colrech.manager.offerwalls.FyberOfferWall;
import com.misaza.colrech.manager.offerwalls.MyAppLovin;
import com.misaza.colrech.manager.offerwalls.MyOffersWall;
import com.misaza.colrech.manager.offerwalls.NativeXOfferWall;
import com.misaza.colrech.manager.offerwalls.RevMobOfferWall;
import com.misaza.colrech.manager.offerwalls.TapjoyOfferWall;
import com.misaza.colrech.manager.offerwalls.ObroRioOfferWall;
import com.misaza.colrech.manager.offerwalls.VungleOfferWall;
import com.misaza.colrech.manager.rewards.AdCloseListener;
import com.misaza.colrech.manager.rewards.RewardListener;

/**
 * Holds one wrapper per ad network; several methods below try them in a fixed order of fallback.
 */
public class AdManager {

    private AdColonyOffer rewardedVideoAds;
    private MyOffersWall backupRewardedVideoAds;
    private FyberOfferWall offerwallAds;
    private TapjoyOfferWall offerwallBackupAds;
    private VungleOfferWall interstitialAds;
    private NativeXOfferWall bannerAds;
    private MyAppLovin appLovinAds;
    private AdscendOffers interstitialVideoAds;
    private ObroRioOfferWall rouletteAds;
    private RevMobOfferWall spinAds;

    Toast toast;
    private Activity activity;

    private RewardListener rewardListener;

    /**
     * Each wrapper is built from the same Context; setActivity must run before any show call that
     * may display a toast.
     */
    public AdManager(Context context) {
        rewardedVideoAds = new AdColonyOffer(context);
        backupRewardedVideoAds = new MyOffersWall(context);

        offerwallAds = new FyberOfferWall(context);
        offerwallBackupAds = new TapjoyOfferWall(context);

        interstitialAds = new VungleOfferWall(context);
        bannerAds= new NativeXOfferWall(context);

        appLovinAds = new MyAppLovin(context);
        interstitialVideoAds = new AdscendOffers(context);

        rouletteAds = new ObroRioOfferWall(context);
        spinAds = new RevMobOfferWall(context);
    }

    public void initAppLovinSdk() {
        appLovinAds.initSdk();
    }

    /**
     * Passes the activity to all ten wrappers and keeps it for the toasts shown when no ad is
     * ready.
     */
    public void setActivity(Activity activity) {
        rewardedVideoAds.init(activity);
        backupRewardedVideoAds.init(activity);

        offerwallAds.init(activity);
        offerwallBackupAds.init(activity);

        interstitialAds.init(activity);
        bannerAds.init(activity);

        appLovinAds.init(activity);
        interstitialVideoAds.init(activity);

        rouletteAds.init(activity);
        spinAds.init(activity);

        this.activity = activity;
    }

    public void setBannerView(View bannerView) {
        appLovinAds.bindView(bannerView);
    }

    /**
     * Gives every wrapper the same listener; the reference kept here is what notifyReward uses.
     */
    public void setRewardListener(RewardListener rewardListener) {
        rewardedVideoAds.setRewardListener(rewardListener);
        backupRewardedVideoAds.setRewardListener(rewardListener);

        offerwallAds.setRewardListener(rewardListener);
        offerwallBackupAds.setRewardListener(rewardListener);

        interstitialAds.setRewardListener(rewardListener);
        bannerAds.setRewardListener(rewardListener);

        appLovinAds.setRewardListener(rewardListener);
        interstitialVideoAds.setRewardListener(rewardListener);

        rouletteAds.setRewardListener(rewardListener);
        spinAds.setRewardListener(rewardListener);

        this.rewardListener = rewardListener;
    }

    /**
     * Only four of the wrappers receive the close listener.
     */
    public void setCloseListener(AdCloseListener closeListener) {
        rewardedVideoAds.setCloseListener(closeListener);
        interstitialAds.setCloseListener(closeListener);
        appLovinAds.setCloseListener(closeListener);
        spinAds.setCloseListener(closeListener);
    }



    public boolean showRewardedVideo(int amount) {
        // The event is sent when any of three networks is ready, though the chain below may still
        // show nothing.
        if (isAnyVideoReady()) Answers.getInstance().logCustom(new CustomEvent("Video").putCustomAttribute("Video_true", "Video_true_doubling"));

        // Networks are tried in this order; the first one ready shows the ad with the given
        // amount.
        if (rewardedVideoAds.isReady()) {
            rewardedVideoAds.showAd(amount);

        } else if (interstitialAds.isAdPlayable()) {
                interstitialAds.showScaledAd(amount);

        } else if (appLovinAds.isReady()) {
            appLovinAds.showRewarded(amount);

        } else if (spinAds.isRewardedVideoAvailable()) {
            spinAds.showScaledAd(amount);
        }
        else {
            // Any earlier toast is cancelled so repeated failures do not stack; activity must
            // already be set here.
            if (toast != null) toast.cancel();
            // Made and shown through runOnUiThread because this method may be called from another
            // thread.
            activity.runOnUiThread(() -> {
                toast = Toast.makeText(activity, R.string.video_content_error_toast, Toast.LENGTH_LONG);
                toast.show();
            });
            return false;
        }
        return true;
    }

    public void showMyOffersWall() {
        backupRewardedVideoAds.showOffers();
    }

    public void showInterstitial(Activity activity) {
        if(AppLovinInterstitialAd.isAdReadyToDisplay(activity)){
            AppLovinInterstitialAd.show(activity);
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void notifyReward(int amount){
        if (rewardListener != null){
            rewardListener.onRewardGranted(amount);
        }
    }

    public void showFyberOfferWall() {
        offerwallAds.show();
    }

    public boolean isInterstitialReady(Activity activity){
        return AppLovinInterstitialAd.isAdReadyToDisplay(activity);
    }

    public void showObroRioOfferWall() {
        rouletteAds.show();
    }

    /**
     * Two wrappers take onStart rather than onResume here, and appLovinAds gets no call at all.
     */
    public void onResume(Activity activity) {
        rewardedVideoAds.onResume(activity);
        backupRewardedVideoAds.onResume(activity);

        offerwallAds.onResume(activity);
        offerwallBackupAds.onStart(activity);

        interstitialAds.onResume(activity);
        bannerAds.onResume(activity);

        rouletteAds.onResume(activity);
        spinAds.onStart(activity);
    }

    public void showAdscendOffers() {
        interstitialVideoAds.show();
    }

    /**
     * Only seven wrappers are paused; appLovinAds, interstitialVideoAds and spinAds get no call
     * here.
     */
    public void onPause(Activity activity) {
        rewardedVideoAds.onPause(activity);
        backupRewardedVideoAds.onPause(activity);
        offerwallAds.onPause(activity);
        offerwallBackupAds.onStop(activity);
        interstitialAds.onPause(activity);
        bannerAds.onPause(activity);
        rouletteAds.onPause(activity);
    }

    public void showNativeXOfferWall() {
        bannerAds.show();
    }

    /**
     * Tries appLovinAds first, then spinAds, then falls back to the error toast.
     */
    public void showVideoNow() {
        if (appLovinAds.isReady()){
            appLovinAds.showAd();
        } else if (spinAds.isRewardedVideoAvailable()) {
            spinAds.show();
        } else {
            if (toast != null) toast.cancel();
            activity.runOnUiThread(() -> {
                toast = Toast.makeText(activity, R.string.video_content_error_toast, Toast.LENGTH_LONG);
                toast.show();
            });
        }
    }

    public void showWatchVideo() {
        if (isAnyVideoReady()) Answers.getInstance().logCustom(new CustomEvent("Video").putCustomAttribute("Video_true", "Video_true_Watch"));

        if (rewardedVideoAds.isReady()){
            rewardedVideoAds.showVideo();
        } else if (interstitialAds.isAdPlayable()){
            interstitialAds.show();
        } else {
            if (toast != null) toast.cancel();
            activity.runOnUiThread(() -> {
                toast = Toast.makeText(activity, R.string.video_content_error_toast, Toast.LENGTH_LONG);
                toast.show();
            });
        }
    }

    /**
     * interstitialAds is not counted here, although showRewardedVideo and showWatchVideo can fall
     * back to it.
     */
    public boolean isAnyVideoReady() {
        return rewardedVideoAds.isReady() || spinAds.isRewardedVideoAvailable() || appLovinAds.isReady();
    }

    /**
     * Uses the same order of fallback as isAnyVideoReady checks: rewardedVideoAds, appLovinAds,
     * spinAds.
     */
    public void showRouletteVideo() {
        if (isAnyVideoReady()) Answers.getInstance().logCustom(new CustomEvent("Video").putCustomAttribute("Video_true", "Video_true_rullete"));

        if (rewardedVideoAds.isReady()) {
            rewardedVideoAds.showInterstitial();
        } else if (appLovinAds.isReady()) {
            appLovinAds.showWithClose();
        } else if (spinAds.isRewardedVideoAvailable()) {
            spinAds.showAndCloseOnComplete();
        } else {
            if (toast != null) toast.cancel();
            activity.runOnUiThread(() -> {
                toast = Toast.makeText(activity, R.string.video_content_error_toast, Toast.LENGTH_LONG);
                toast.show();
            });
        }
    }


    /**
     * spinAds and interstitialVideoAds are left out of this bulk call.
     */
    public void resumeAll() {
        rewardedVideoAds.onResume();
        backupRewardedVideoAds.onResume();

        offerwallAds.onResume();
        offerwallBackupAds.onResume();

        interstitialAds.onResume();
        bannerAds.onResume();

        appLovinAds.onResume();

        rouletteAds.onResume();
    }

    /**
     * Mirrors resumeAll over the same eight wrappers.
     */
    public void pauseAll() {
        rewardedVideoAds.onPause();
        backupRewardedVideoAds.onPause();

        offerwallAds.onPause();
        offerwallBackupAds.onPause();

        interstitialAds.onPause();
        bannerAds.onPause();

        appLovinAds.onPause();

        rouletteAds.onPause();
    }

}
