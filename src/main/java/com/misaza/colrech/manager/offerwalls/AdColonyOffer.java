package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * AdColony video wrapper; only one filled ad is held at a time, and each show requests the next.
 */
public class AdColonyOffer extends OfferWall {
    private com.adcolony.sdk.t adColonyListener;
    com.misaza.colrech.manager.rewards.RewardListener2 rewardListener;
    com.misaza.colrech.manager.rewards.AdCloseListener closeListener;
    private com.adcolony.sdk.h requestListener;
    private com.adcolony.sdk.g ad;
    /**
     * Static, so the doubled amount is shared by every instance.
     */
    static int rewardAmount=0;
    boolean skipNextReward=false;
    boolean pendingReward=false;
    boolean pendingClose=false;

    public AdColonyOffer(Context context) {
        super(context);
    }






    @Override
    public void init2(Activity activity) {
        super.init2(activity);
        requestListener=new com.adcolony.sdk.h() {
            @Override
            public void a(com.adcolony.sdk.g ad) {

                AdColonyOffer.this.ad=ad;

                if(isDebug())Log.d(tag, "onRequestFilled: ");
            }

        };


        adColonyListener=new com.adcolony.sdk.t() {
            @Override
            public void a(com.adcolony.sdk.s reward) {

                if(skipNextReward){
                    skipNextReward=false;
                }else{
                    // Priority: doubled payout, then close callback, then the network's reward
                    // amount. rewardListener is only null-checked on the last branch.
                    if(pendingReward){
                        rewardListener.onRewardGranted(rewardAmount);
                        pendingReward=false;
                    }else if(pendingClose){
                        closeListener.onAdClosed();
                        pendingClose=false;
                    }else if(rewardListener!=null)rewardListener.onRewardGranted(reward.a());
                }
                if(isDebug())Log.d(tag, "onReward: ");
            }
        };

        com.adcolony.sdk.b_2.a(activity, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        com.adcolony.sdk.b_2.a(adColonyListener);

com.adcolony.sdk.b_2.a("YOUR_ADCOLONY_ZONE_ID", requestListener);


        if(isDebug())Log.d(tag, "init: ");
    }

    public void showAd(int points){
        // Throws if no ad has filled yet; check isReady first.
        ad.a();
        ad=null;
        // Each show sets both flags, so one left by an ad that never rewarded does not carry over.
        pendingReward=true;
        pendingClose=false;
        // Doubled: showAd(10) grants 20 when the reward callback fires.
        rewardAmount=2*points;
        com.adcolony.sdk.b_2.a("YOUR_ADCOLONY_ZONE_ID", requestListener);
        if(isDebug())Log.d(tag, "show: ");
    }

    public void setRewardListener(com.misaza.colrech.manager.rewards.RewardListener2 listener){
        this.rewardListener=listener;


        if(isDebug())Log.d(tag, "setRewardListener: ");
    }

    public void setCloseListener(com.misaza.colrech.manager.rewards.AdCloseListener listener){
        this.closeListener=listener;
    }

    public void showVideo(){
        ad.a();
        ad=null;
        pendingReward=false;
        pendingClose=false;

        com.adcolony.sdk.b_2.a("YOUR_ADCOLONY_ZONE_ID", requestListener);
        if(isDebug())Log.d(tag, "show: ");
    }

    public void showInterstitial(){
        ad.a();
        ad=null;
        pendingReward=false;
        pendingClose=true;
        com.adcolony.sdk.b_2.a("YOUR_ADCOLONY_ZONE_ID", requestListener);
        if(isDebug())Log.d(tag, "show: ");
    }

    public boolean isReady(){
        return ad!=null;
    }


}
