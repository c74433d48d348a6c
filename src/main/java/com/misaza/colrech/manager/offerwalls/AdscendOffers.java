/*
 * On init, asks the SDK for completed surveys for the fixed publisher, adwall and sub ids; the
 * callback sums every value in the returned maps and reports the total once through
 * onPointsEarned. show opens the SDK's offers screen from the stored context. setRewardListener
 * must be called before the callback delivers a positive total.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privinex.sdk.ui.OffersActivity;
import com.privinex.sdk.ui.SdkWrapper;
import com.privinex.sdk.util.ResultCallback;
import com.misaza.colrech.manager.rewards.RewardListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AdscendOffers extends OfferWall {

    private String publisherId = "YOUR_PUBLISHER_ID";
    private String adwallId = "YOUR_ADWALL_ID";
    private String subId = "demo_subid1";

    private RewardListener rewardListener;
    private Context context;

    public AdscendOffers(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        SdkWrapper.getCompletedSurveys(activity.getApplicationContext(), publisherId, adwallId, subId, callback);
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Built as a field initializer, so it exists before init passes it to the SDK.
     */
    ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(Object result) {

        }

        @Override
        public void onResultList(ArrayList<Map<String, String>> list) {
            // Sum up all reported point values, consuming the entries
            int points = 0;
            if (list != null) {
                for (Map<String, String> map : list) {
                    Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        String value = entry.getValue();

                        // Every value counts whatever its key, so maps holding 20 and 5 give 25; a
                        // value that is not an integer makes parseInt throw.
                        points = points + Integer.parseInt(value);
                        iter.remove();
                    }
                }
            }
            // A null or empty list, or a total of zero or less, reports nothing.
            if (points > 0) {
                rewardListener.onPointsEarned(points);
            }

        }

    };


    public void show() {
        Intent intent = OffersActivity.newIntent(context, publisherId, adwallId, subId);
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
