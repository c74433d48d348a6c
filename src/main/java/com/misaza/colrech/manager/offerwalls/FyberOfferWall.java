/*
 * Wraps the Fyber SDK as an OfferWall. init starts a virtual-currency request, starts the SDK with
 * the device's Android id and security token, and then requests an offer wall. The offer-wall
 * callback keeps the returned intent in offerIntent, and clears it when no ad is available or the
 * request fails; show launches whatever intent is stored. The currency callback passes the coin
 * delta to the listener given to setRewardListener.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.misaza.colrech.manager.rewards.RewardListener;

/**
 * Class to implement logic for fyber offerwall
 */

public class FyberOfferWall extends OfferWall {

    /**
     * Intent from the last successful offer-wall request, with the new-task flag added. It is null
     * before any answer arrives and after a miss or an error.
     */
    private Intent offerIntent;
    private final String appId = "YOUR_FYBER_APP_ID";
    private final String securityToken = "YOUR_FYBER_SECURITY_TOKEN";
    private RewardListener rewardListener;

    public FyberOfferWall(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and show starts this intent through getContext().
                offerIntent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(isDebug()) {
                    Log.d(tag, "onAdAvailable: ");
                }
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                offerIntent = null;
                if(isDebug()) {
                    Log.d(tag, "onAdNotAvailable: ");
                }
            }

            @Override
            public void onRequestError(RequestError requestError) {
                offerIntent = null;
                if(isDebug()) {
                    Log.d(tag, "onRequestError: " + requestError);
                }
            }
        };
        VirtualCurrencyRequester
                .create(new VirtualCurrencyCallback() {
                    @Override
                    public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
                        if(isDebug()) {
                            Log.d(tag, "onError: " + virtualCurrencyErrorResponse);
                        }
                    }

                    @Override
                    public void onRequestError(RequestError requestError) {
                        if(isDebug()) {
                            Log.d(tag, "onRequestError: " + requestError);
                        }
                    }

                    @Override
                    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
                        // The cast to int truncates the delta. A delta of zero is not reported,
                        // and if no listener is set yet, the delta is logged but not passed on.
                        int amount = (int)virtualCurrencyResponse.getDeltaOfCoins();
                        if(amount != 0 && rewardListener != null) {
                            rewardListener.onPointsEarned(amount);
                        }
                        if(isDebug()) {
                            Log.d(tag, "onSuccess: ");
                        }
                    }
                })
                .request(getContext());

        Fyber.with(appId, activity)
                .withUserId(getAndroidId())
                .withSecurityToken(securityToken)
                .start();

        // The request uses the application context and its answer arrives later in
        // requestCallback, so offerIntent stays null until then.
        OfferWallRequester.create(requestCallback)
                .closeOnRedirect(true)
                .request(getContext().getApplicationContext());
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

    /**
     * Starts whatever intent the last request left behind; offerIntent is null until onAdAvailable
     * has run, and then nothing is started.
     */
    public void show() {
        if (offerIntent != null) getContext().startActivity(offerIntent);
        if(isDebug()) {
            Log.d(tag, "show: ");
        }
    }
}
