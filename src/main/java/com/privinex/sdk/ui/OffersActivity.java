package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;

/**
 * The SDK's screen: from it the user reaches the surveys, the offer history, the FAQ and the
 * support form, for the publisher, adwall and sub id it is started with.
 */
public class OffersActivity extends Activity {

    private static final String EXTRA_PUBLISHER_ID = "publisher_id";
    private static final String EXTRA_ADWALL_ID = "adwall_id";
    private static final String EXTRA_SUB_ID = "sub_id";

    /** The Intent that opens this screen for the given publisher, adwall and sub id. */
    public static Intent a(Context context, String publisherId, String adwallId, String subId) {
        Intent intent = new Intent(context, OffersActivity.class);
        intent.putExtra(EXTRA_PUBLISHER_ID, publisherId);
        intent.putExtra(EXTRA_ADWALL_ID, adwallId);
        intent.putExtra(EXTRA_SUB_ID, subId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_offers);

        Intent intent = getIntent();
        UserProfile.publisherId = intent.getStringExtra(EXTRA_PUBLISHER_ID);
        UserProfile.offerwallId = intent.getStringExtra(EXTRA_ADWALL_ID);
        UserProfile.surveyWallId = UserProfile.offerwallId;
        UserProfile.userId = intent.getStringExtra(EXTRA_SUB_ID);
        UserProfile.transactionsKey = UserProfile.offerwallId;
        UserProfile.transactionsToken = UserProfile.userId;
    }
}
