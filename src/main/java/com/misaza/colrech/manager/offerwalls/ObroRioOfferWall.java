package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import b.u;

import com.misaza.colrech.manager.offerwalls.config.SponsorConfig;
import com.misaza.colrech.manager.rewards.RewardListener2;

/**
 * Functionality for obrorio offer wall
 */

public class ObroRioOfferWall extends OfferWall {

    private RewardListener2 rewardListener;
    /**
     * Created in init; show() needs init to have run first.
     */
    private com.obrorio.android.a.a_2 obroRio;
    private SponsorConfig config = new SponsorConfig();
    private u tracker = new u();

    public ObroRioOfferWall(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        obroRio = com.obrorio.android.a.a_2.a(activity);
        // The user id is the Android id, as with the other offer walls.
        obroRio.a(getAndroidId());
        obroRio.h();
        // Only the first callback turns a reward into points; the other two do nothing.
        obroRio.a(new com.obrorio.android.a.a_2.a_3() {
            @Override
            public void a(String s) {
                // The amount is whatever obroRio.i returns for the callback's string.
                int amount = obroRio.i(s);
                if (rewardListener != null) {
                    rewardListener.onPointsEarned(amount);
                }
            }

            @Override
            public void b(String s) {
                //empty
            }

            @Override
            public void c(String s) {
                //empty
            }
        });

        // Sponsor name and token both come from SponsorConfig; show() uses the same sponsor name.
        obroRio.a(config.getSponsorName(), config.getToken());
        Log.d(tag, "init: " + config.getSponsorName());
        Log.d(tag, "init: " + config.getToken());
    }

    public void setRewardListener(RewardListener2 listener) {
        this.rewardListener = listener;
    }

    public void show() {
        obroRio.e(config.getSponsorName());
    }
}
