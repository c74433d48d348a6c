/*
 * Drives two AppLovin features: an incentivized video with reward routing and a rotating native ad
 * card. init stores the activity, initializes the SDK and preloads the video; each show method
 * plays it, counts the show and sets flags, userRewardVerified stores the verified amount, and
 * adHidden routes that amount and preloads again. For native ads, initSdk must set sdk and
 * bindView must supply the views before onResume loads five ads; the first load shows one and
 * displayAd then rotates every minute on the handler, which onPause clears.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.misaza.colrech.R;
import com.misaza.colrech.manager.rewards.RewardListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MyAppLovin extends OfferWall{
    private AppLovinIncentivizedInterstitial incentivizedAd;
    Context appContext;
    private Handler handler;
    private RewardListener rewardListener;
    private AppLovinAdDisplayListener displayListener;
    private int showCount;
    /**
     * After five shows on this instance the show methods do nothing and isReady returns false, as
     * showCount is only ever incremented.
     */
    private final int maxShows=5;
    OkHttpClient httpClient=new OkHttpClient();
    AppLovinSdk sdk;
    boolean firstLoad=true;
    @BindView(R.id.ad_icon) ImageView mAdIcon;
    @BindView(R.id.ad_title) TextView mAdTitle;
    @BindView(R.id.ad_description) TextView mAdDescription;
    @BindView(R.id.ad_button) Button mAdButton;

    AppLovinNativeAdLoadListener nativeLoadListener;
    /**
     * Static, so the current native ad is shared across instances; onResume shows it again when
     * set.
     */
    static AppLovinNativeAd currentAd;
    Activity activity;
    View adView;
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener()
    {
        @Override
        public void adReceived(AppLovinAd appLovinAd)
        {
            if(isDebug())Log.d(tag, "adReceived: ");

        }

        @Override
        public void failedToReceiveAd(int i)
        {
            // Retries the preload at once, with no delay between attempts.
            incentivizedAd.preload(adLoadListener);

            if(isDebug())Log.d(tag, "failedToReceiveAd: ");
        }
    };
    /**
     * Verified reward amount waiting for adHidden; zero means none, and adHidden routes nothing
     * while it is zero.
     */
    private int pendingReward;
    private AppLovinAdRewardListener rewardCallback=new AppLovinAdRewardListener()
    {
        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd)
        {
            if(isDebug())Log.d(tag, "userDeclinedToViewAd: ");
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map)
        {
            if(isDebug())Log.d(tag, "userOverQuota: ");
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map)
        {
            if(isDebug())Log.d(tag, "userRewardRejected: ");
        }

        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map)
        {
            // The amount string is parsed as a float and truncated, so "2.5" gives 2 and "0.5"
            // gives 0, which adHidden treats as no reward.
            pendingReward=(int)Float.parseFloat((String)map.get("amount"));
            if(isDebug())Log.d(tag, "userRewardVerified: ");
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i)
        {
            if(isDebug())Log.d(tag, "validationRequestFailed: ");
        }
    };
    private boolean skipNextHide=false;
    private boolean pendingRewardShow=false;
    private boolean pendingCloseShow=false;
    private com.misaza.colrech.manager.rewards.AdCloseListener closeListener;
    private int pendingPoints=0;

    public MyAppLovin(Context context) {
        super(context);
        this.appContext=context;

        handler = new Handler();


        displayListener=new AppLovinAdDisplayListener()
        {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd)
            {

                if(isDebug())Log.d(tag, "adDisplayed: ");
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd)
            {
                // Routes only when a reward listener is set and a verified amount is pending:
                // skipNextHide swallows one hide, pendingRewardShow grants pendingPoints instead
                // of the verified amount, pendingCloseShow calls the close listener, and otherwise
                // the verified amount is granted.
                if(rewardListener!=null) {
                    if(pendingReward!=0){
                        if(skipNextHide){
                            skipNextHide=false;
                        }else{

                            if(pendingRewardShow){
                                rewardListener.onRewardGranted(pendingPoints);
                                pendingRewardShow=false;
                            }else if(pendingCloseShow){
                                pendingCloseShow=false;
                                closeListener.onAdClosed();

                            }else{
                                rewardListener.onRewardGranted(pendingReward);
                            }

                        }
                        // Cleared on every routed hide, so a later hide without a new verification
                        // grants nothing.
                        pendingReward=0;

                    }
                }
                // Preloads after every hide, routed or not, so the next show has a video.
                incentivizedAd.preload(adLoadListener);
                if(isDebug())Log.d(tag, "adHidden: ");
            }
        };

        nativeLoadListener=new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsFailedToLoad(int i) {
                // A failed load schedules another attempt one minute later.
                retryLoad();

            }

            @Override
            public void onNativeAdsLoaded(List list) {

                // Each load replaces the list and restarts its index; the running rotation reads
                // both fields, so it continues over the new list.
                adIndex=0;
                ads=list;
                if(firstLoad){
                    // The rotation goes on from the next ad, so this one is not shown twice.
                    currentAd=(AppLovinNativeAd) ads.get(adIndex++);
                    if (adIndex == ads.size()) adIndex = 0;
                    displayAd(currentAd);
                    // The visibility change goes through runOnUiThread, whichever thread delivers
                    // the load callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adView.setVisibility(View.VISIBLE);
                        }
                    });
                    firstLoad=false;
                }


            }
        };
        if(isDebug())Log.d(tag, "MyAppLovin: ");


    }

    /**
     * Grants twice the given points on hide in place of the verified amount, for example
     * showRewarded(25) grants 50, but only once AppLovin has verified a reward.
     */
    public void showRewarded(int points){
        if(showCount<maxShows){

            incentivizedAd.show(activity, rewardCallback, null, displayListener);
            showCount++;
            // Each show sets both flags, so one left by a video hidden before its reward was
            // verified does not carry over.
            pendingRewardShow=true;
            pendingCloseShow=false;
            pendingPoints=2*points;
        }
        if(isDebug())Log.d(tag, "show: ");
    }


    @Override
    public void init(Activity activity){
        // Calls the base onCreate, not init; the activity must be stored before show or displayAd
        // use it.
        super.onCreate();
        this.activity=activity;
        AppLovinSdk.initializeSdk(appContext);
        incentivizedAd = AppLovinIncentivizedInterstitial.create(this.activity);
        incentivizedAd.preload(adLoadListener);
        if(isDebug())Log.d(tag, "init: ");

    }


    /**
     * ButterKnife fills the four bound view fields from view and wires the button's click to
     * adButtonOnClick; displayAd and the click handler need this to have run.
     */
    public void bindView(View view){
        adView=view;
        ButterKnife.bind(this,adView);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending runnable, stopping both the native ad rotation and any scheduled
        // retryLoad.
        handler.removeCallbacksAndMessages(null);
    }

    public void initSdk(){
        // loadAds does nothing while sdk is null, so this must run before native ads can load.
        sdk=AppLovinSdk.getInstance(appContext);
    }

    public void setRewardListener(RewardListener listener){
        this.rewardListener=listener;

        if(isDebug())Log.d(tag, "setRewardListener: ");
    }

    public void setCloseListener(com.misaza.colrech.manager.rewards.AdCloseListener listener){
        this.closeListener=listener;

    }

    /**
     * Clears both flags, so the verified amount itself is granted on hide.
     */
    public void showAd(){
        if(showCount<maxShows){

            incentivizedAd.show(activity, rewardCallback, null, displayListener);
            showCount++;
            pendingRewardShow=false;
            pendingCloseShow=false;
        }
        if(isDebug())Log.d(tag, "show: ");
    }

    /**
     * The hide after this show calls the close listener instead of granting.
     */
    public void showWithClose(){
        if(showCount<maxShows){

            incentivizedAd.show(activity, rewardCallback, null, displayListener);
            showCount++;
            pendingRewardShow=false;
            pendingCloseShow=true;
        }
        if(isDebug())Log.d(tag, "show: ");
    }






    public boolean isReady(){


        // Ready needs both a preloaded video and a remaining show under maxShows.
        return (incentivizedAd.isAdReadyToDisplay() && showCount<maxShows);
    }


    @OnClick(R.id.ad_button)
    void adButtonOnClick()
    {
        // Opens the click target of whichever native ad is current.
        currentAd.launchClickTarget(activity);
    }

    // Fires the tracking request off the main thread
    private void requestUrl(final String urlString)
    {
        // Each call starts its own thread; the response is not read, and an IOException is only
        // printed.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                Request request = new Request.Builder().url(urlString).build();

                try
                {
                    httpClient.newCall(request).execute();

                } catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Position in ads of the next native ad the rotation will show.
     */
    int adIndex;
    List ads;

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh batch on every resume; only the first successful load displays an ad
        // directly.
        loadAds();
        if (currentAd == null)
        {
            if (adView != null) adView.setVisibility(View.GONE);
        } else if (adView != null)
        {
            adView.setVisibility(View.VISIBLE);
            // Redisplaying also sends another impression request and restarts the one-minute
            // rotation that onPause cancelled.
            displayAd(currentAd);
            Log.d(tag, "onResume: ");
        }
    }

    private void displayAd(final AppLovinNativeAd ad)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                com.squareup.picasso.Picasso.with(appContext).load(ad.getIconUrl()).into(mAdIcon);
                mAdTitle.setText(ad.getTitle());
                mAdDescription.setText(ad.getDescriptionText());
                mAdButton.setText(ad.getCtaText());
            }
        });
        // An impression is reported on every display, including redisplays from onResume.
        requestUrl(ad.getImpressionTrackingUrl());
        // Rotate to the next native ad after a minute, reloading once the list is used up
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With five ads, the rotation shows indices 0 to 4; after the last one adIndex
                // reaches 5, wraps to 0 and a new batch is requested, which replaces the list when
                // it arrives.
                currentAd = (AppLovinNativeAd) ads.get(adIndex);
                adIndex++;
                if (adIndex == ads.size())
                {
                    adIndex = 0;
                    loadAds();
                }
                displayAd(currentAd);
            }
        }, 60000);
    }

     final void loadAds()
    {
        // Requests five native ads; their arrival or failure comes back through
        // nativeLoadListener.
        if (sdk != null) sdk.getNativeAdService().loadNativeAds(5, nativeLoadListener);
    }

     final void retryLoad()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                sdk.getNativeAdService().loadNativeAds(5, nativeLoadListener);
            }
        }, 60000);

    }

}
