/*
 * Fronts ten ad-network wrappers built from one Context and exposes them to the app as single
 * calls. setActivity and setRewardListener fan out to all ten, setCloseListener to the four used
 * for videos, and the lifecycle methods forward to most of them. The video methods each try
 * wrappers in a fixed priority, show the first that is ready, log an analytics event when
 * isAnyVideoReady holds, and otherwise fall back to an error toast. setActivity must run before
 * any call that can reach that toast, since the toast is built from the stored activity.
 */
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

public class AdManager {

    /**
     * One wrapper per network, each created in the constructor and never reassigned.
     */
    private AdColonyOffer adColonyAds;
    private MyOffersWall myOffersAds;
    private FyberOfferWall fyberAds;
    private TapjoyOfferWall tapjoyAds;
    private VungleOfferWall vungleAds;
    private NativeXOfferWall nativeXAds;
    private MyAppLovin appLovinAds;
    private AdscendOffers adscendAds;
    private ObroRioOfferWall obroRioAds;
    private RevMobOfferWall revMobAds;

    /**
     * Last error toast, kept so the next failure can cancel it before showing a new one.
     */
    Toast toast;
    private Activity activity;

    /**
     * Kept only for notifyReward; the same listener is also handed to each wrapper.
     */
    private RewardListener rewardListener;

    /**
     * Only builds the wrappers from the context; everything that needs an activity waits for
     * setActivity.
     */
    public AdManager(Context context) {
        adColonyAds = new AdColonyOffer(context);
        myOffersAds = new MyOffersWall(context);

        fyberAds = new FyberOfferWall(context);
        tapjoyAds = new TapjoyOfferWall(context);

        vungleAds = new VungleOfferWall(context);
        nativeXAds= new NativeXOfferWall(context);

        appLovinAds = new MyAppLovin(context);
        adscendAds = new AdscendOffers(context);

        obroRioAds = new ObroRioOfferWall(context);
        revMobAds = new RevMobOfferWall(context);
    }

    /**
     * AppLovin is the only wrapper with a separate SDK start, called apart from setActivity.
     */
    public void initAppLovinSdk() {
        appLovinAds.initSdk();
    }

    /**
     * Calling this again re-runs init on all ten wrappers with the new activity before replacing
     * the stored one.
     */
    public void setActivity(Activity activity) {
        adColonyAds.init(activity);
        myOffersAds.init(activity);

        fyberAds.init(activity);
        tapjoyAds.init(activity);

        vungleAds.init(activity);
        nativeXAds.init(activity);

        appLovinAds.init(activity);
        adscendAds.init(activity);

        obroRioAds.init(activity);
        revMobAds.init(activity);

        this.activity = activity;
    }

    public void setBannerView(View bannerView) {
        appLovinAds.bindView(bannerView);
    }

    /**
     * Every wrapper gets the same listener, so a reward from any network reaches one place.
     */
    public void setRewardListener(RewardListener rewardListener) {
        adColonyAds.setRewardListener(rewardListener);
        myOffersAds.setRewardListener(rewardListener);

        fyberAds.setRewardListener(rewardListener);
        tapjoyAds.setRewardListener(rewardListener);

        vungleAds.setRewardListener(rewardListener);
        nativeXAds.setRewardListener(rewardListener);

        appLovinAds.setRewardListener(rewardListener);
        adscendAds.setRewardListener(rewardListener);

        obroRioAds.setRewardListener(rewardListener);
        revMobAds.setRewardListener(rewardListener);

        this.rewardListener = rewardListener;
    }

    /**
     * Only the four video networks get the close listener: AdColony, Vungle, AppLovin and RevMob.
     * The offerwalls do not.
     */
    public void setCloseListener(AdCloseListener closeListener) {
        adColonyAds.setCloseListener(closeListener);
        vungleAds.setCloseListener(closeListener);
        appLovinAds.setCloseListener(closeListener);
        revMobAds.setCloseListener(closeListener);
    }



    /**
     * Tries AdColony, Vungle, AppLovin, then RevMob, passing the amount to the first ready one,
     * and returns true once one was shown. Example: AdColony is not ready and Vungle is playable,
     * so Vungle's showScaledAd gets the amount. Returns false only after the error toast. The log
     * runs before any choice and ignores Vungle, so a show served by Vungle alone is not logged.
     */
    public boolean showRewardedVideo(int amount) {
        if (isAnyVideoReady()) Answers.getInstance().logCustom(new CustomEvent("Video").putCustomAttribute("Video_true", "Video_true_doubling"));

        if (adColonyAds.isReady()) {
            adColonyAds.showAd(amount);

        } else if (vungleAds.isAdPlayable()) {
                vungleAds.showScaledAd(amount);

        } else if (appLovinAds.isReady()) {
            appLovinAds.showRewarded(amount);

        } else if (revMobAds.isRewardedVideoAvailable()) {
            revMobAds.showScaledAd(amount);
        }
        else {
            showVideoErrorToast();
            return false;
        }
        return true;
    }

    public void showMyOffersWall() {
        myOffersAds.showOffers();
    }

    /**
     * Asks the AppLovin interstitial SDK with the passed activity rather than the stored one. When
     * no ad is ready it does nothing and shows no toast.
     */
    public void showInterstitial(Activity activity) {
        if(AppLovinInterstitialAd.isAdReadyToDisplay(activity)){
            AppLovinInterstitialAd.show(activity);
        }
    }

    /**
     * Grants a reward outside any ad; this does nothing until setRewardListener has stored a
     * non-null listener.
     */
    public void notifyReward(int amount){
        if (rewardListener != null){
            rewardListener.onRewardGranted(amount);
        }
    }

    public void showFyberOfferWall() {
        fyberAds.show();
    }

    /**
     * Makes the same check that showInterstitial makes, so callers can test before showing.
     */
    public boolean isInterstitialReady(Activity activity){
        return AppLovinInterstitialAd.isAdReadyToDisplay(activity);
    }

    public void showObroRioOfferWall() {
        obroRioAds.show();
    }

    /**
     * Tapjoy and RevMob get onStart here instead of onResume; AppLovin and Adscend get no call.
     */
    public void onResume(Activity activity) {
        adColonyAds.onResume(activity);
        myOffersAds.onResume(activity);

        fyberAds.onResume(activity);
        tapjoyAds.onStart(activity);

        vungleAds.onResume(activity);
        nativeXAds.onResume(activity);

        obroRioAds.onResume(activity);
        revMobAds.onStart(activity);
    }

    public void showAdscendOffers() {
        adscendAds.show();
    }

    /**
     * Only seven wrappers are paused; appLovinAds, adscendAds and revMobAds get no call
     * here.
     */
    public void onPause(Activity activity) {
        adColonyAds.onPause(activity);
        myOffersAds.onPause(activity);
        fyberAds.onPause(activity);
        // Tapjoy is stopped rather than paused, pairing with its onStart in onResume.
        tapjoyAds.onStop(activity);
        vungleAds.onPause(activity);
        nativeXAds.onPause(activity);
        obroRioAds.onPause(activity);
    }

    public void showNativeXOfferWall() {
        nativeXAds.show();
    }

    /**
     * Tries appLovinAds first, then revMobAds, then falls back to the error toast.
     */
    public void showVideoNow() {
        if (appLovinAds.isReady()){
            appLovinAds.showAd();
        } else if (revMobAds.isRewardedVideoAvailable()) {
            revMobAds.show();
        } else {
            showVideoErrorToast();
        }
    }

    /**
     * Tries only AdColony, then Vungle, with no amount. The log depends on isAnyVideoReady, so
     * with only AppLovin ready the event is logged and then the toast shows.
     */
    public void showWatchVideo() {
        if (isAnyVideoReady()) Answers.getInstance().logCustom(new CustomEvent("Video").putCustomAttribute("Video_true", "Video_true_Watch"));

        if (adColonyAds.isReady()){
            adColonyAds.showVideo();
        } else if (vungleAds.isAdPlayable()){
            vungleAds.show();
        } else {
            showVideoErrorToast();
        }
    }

    /**
     * vungleAds is not counted here, although showRewardedVideo and showWatchVideo can fall
     * back to it.
     */
    public boolean isAnyVideoReady() {
        return adColonyAds.isReady() || revMobAds.isRewardedVideoAvailable() || appLovinAds.isReady();
    }

    /**
     * Uses the same order of fallback as isAnyVideoReady checks: adColonyAds, appLovinAds,
     * revMobAds.
     */
    public void showRouletteVideo() {
        if (isAnyVideoReady()) Answers.getInstance().logCustom(new CustomEvent("Video").putCustomAttribute("Video_true", "Video_true_rullete"));

        if (adColonyAds.isReady()) {
            adColonyAds.showWithClose();
        } else if (appLovinAds.isReady()) {
            appLovinAds.showWithClose();
        } else if (revMobAds.isRewardedVideoAvailable()) {
            revMobAds.showAndCloseOnComplete();
        } else {
            showVideoErrorToast();
        }
    }


    /**
     * revMobAds and adscendAds are left out of this bulk call.
     */
    public void resumeAll() {
        adColonyAds.onResume();
        myOffersAds.onResume();

        fyberAds.onResume();
        tapjoyAds.onResume();

        vungleAds.onResume();
        nativeXAds.onResume();

        appLovinAds.onResume();

        obroRioAds.onResume();
    }

    /**
     * Mirrors resumeAll over the same eight wrappers.
     */
    public void pauseAll() {
        adColonyAds.onPause();
        myOffersAds.onPause();

        fyberAds.onPause();
        tapjoyAds.onPause();

        vungleAds.onPause();
        nativeXAds.onPause();

        appLovinAds.onPause();

        obroRioAds.onPause();
    }

    /**
     * Tells the user that no video is ready.
     */
    private void showVideoErrorToast() {
        // Cancelling first keeps repeated failures from stacking toasts.
        if (toast != null) toast.cancel();
        // Made and shown through runOnUiThread because the show methods may be called from
        // another thread.
        activity.runOnUiThread(() -> {
            toast = Toast.makeText(activity, R.string.video_content_error_toast, Toast.LENGTH_LONG);
            toast.show();
        });
    }

}
