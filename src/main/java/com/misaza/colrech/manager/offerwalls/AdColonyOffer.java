/*
 * Wraps AdColony rewarded interstitials behind the OfferWall lifecycle. init builds the fill and
 * reward listeners, configures the SDK, registers the reward listener and requests the first
 * interstitial; the fill callback stores the ad. Each show method plays the stored ad, clears it,
 * sets pendingReward and pendingClose to choose how the next onReward is routed, and requests a
 * replacement. init must run before any show, and a show needs a filled ad, which isReady reports.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.misaza.colrech.manager.rewards.AdCloseListener;
import com.misaza.colrech.manager.rewards.RewardListener;

public class AdColonyOffer extends OfferWall {
    private AdColonyRewardListener adColonyListener;
    RewardListener rewardListener;
    AdCloseListener closeListener;
    private AdColonyInterstitialListener requestListener;
    private AdColonyInterstitial ad;
    /**
     * Static, so one value is shared by every instance; showAd sets it to twice the requested
     * points, and onReward grants it only while pendingReward is set.
     */
    static int rewardAmount=0;
    boolean skipNextReward=false;
    boolean pendingReward=false;
    boolean pendingClose=false;

    public AdColonyOffer(Context context) {
        super(context);
    }






    @Override
    public void init(Activity activity) {
        super.init(activity);
        requestListener=new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {

                AdColonyOffer.this.ad=ad;

                if(isDebug())Log.d(tag, "onRequestFilled: ");
            }

        };


        // Routing is checked in order: skipNextReward swallows one callback, pendingReward grants
        // rewardAmount in place of the SDK's amount, pendingClose calls the close listener and
        // grants nothing, and otherwise the SDK's amount is passed on if a listener is set. Each
        // branch clears its own flag, so later rewards fall back to the pass-through.
        adColonyListener=new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {

                if(skipNextReward){
                    skipNextReward=false;
                }else{
                    if(pendingReward){
                        rewardListener.onRewardGranted(rewardAmount);
                        pendingReward=false;
                    }else if(pendingClose){
                        closeListener.onAdClosed();
                        pendingClose=false;
                    }else if(rewardListener!=null)rewardListener.onRewardGranted(reward.getRewardAmount());
                }
                if(isDebug())Log.d(tag, "onReward: ");
            }
        };

        AdColony.configure(activity, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        AdColony.setRewardListener(adColonyListener);

AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", requestListener);


        if(isDebug())Log.d(tag, "init: ");
    }

    public void showAd(int points){
        ad.show();
        ad=null;
        // Each show sets both flags, so one left by an ad that never rewarded does not carry over.
        pendingReward=true;
        pendingClose=false;
        // For example, showAd(15) makes the next reward callback grant 30 points whatever amount
        // AdColony reports.
        rewardAmount=2*points;
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", requestListener);
        if(isDebug())Log.d(tag, "show: ");
    }

    public void setRewardListener(RewardListener listener){
        this.rewardListener=listener;


        if(isDebug())Log.d(tag, "setRewardListener: ");
    }

    public void setCloseListener(AdCloseListener listener){
        this.closeListener=listener;
    }

    /**
     * Clearing both flags sends the next reward through with AdColony's own amount.
     */
    public void showVideo(){
        ad.show();
        ad=null;
        pendingReward=false;
        pendingClose=false;

        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", requestListener);
        if(isDebug())Log.d(tag, "show: ");
    }

    /**
     * The next reward callback becomes a close notification instead of a grant.
     */
    public void showWithClose(){
        ad.show();
        ad=null;
        pendingReward=false;
        pendingClose=true;
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", requestListener);
        if(isDebug())Log.d(tag, "show: ");
    }

    public boolean isReady(){
        return ad!=null;
    }


}
