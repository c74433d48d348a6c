/*
 * Drives the ObroRio offer wall controller. init creates the controller for the activity, tags it
 * with the Android id, updates it, registers a close listener and sets the sponsor parameter from
 * SponsorConfig. When the wall closes with a balance, the amount read for that channel goes to
 * rewardListener. show opens the wall under the sponsor name, and open and plain close events are
 * ignored.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import okhttp3.OkHttpClient;

import com.misaza.colrech.manager.offerwalls.config.SponsorConfig;
import com.misaza.colrech.manager.rewards.RewardListener;
import com.obrorio.android.offerwall.OfferwallController;

/**
 * Functionality for obrorio offer wall
 */

public class ObroRioOfferWall extends OfferWall {

    private RewardListener rewardListener;
    /**
     * Created only in init, so show needs init to have run first.
     */
    private OfferwallController obroRio;
    private SponsorConfig config = new SponsorConfig();
    private OkHttpClient tracker = new OkHttpClient();

    public ObroRioOfferWall(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        obroRio = OfferwallController.create(activity);
        obroRio.setIdentifier(getAndroidId());
        obroRio.update();
        obroRio.addListener(new OfferwallController.OfferwallListener() {
            @Override
            public void onOfferwallCloseWithBalance(String channelId) {
                // The amount is whatever obroRio.getInt returns for the callback's channel id.
                int amount = obroRio.getInt(channelId);
                // If no listener is set, the balance is read but not reported.
                if (rewardListener != null) {
                    rewardListener.onPointsEarned(amount);
                }
            }

            @Override
            public void onOfferwallOpen(String channelId) {
                //empty
            }

            @Override
            public void onOfferwallClose(String channelId) {
                //empty
            }
        });

        obroRio.setParameter(config.getSponsorName(), config.getToken());
        Log.d(tag, "init: " + config.getSponsorName());
        Log.d(tag, "init: " + config.getToken());
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    public void show() {
        // Opens the wall under the same sponsor name that init passed to setParameter.
        obroRio.openOfferwall(config.getSponsorName());
    }
}
