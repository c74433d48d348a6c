/*
 * Opens the SDK's main screen from an Intent built by newIntent. onCreate copies the Intent's
 * three extras into static fields of UserProfile, which stay shared state until the next onCreate
 * overwrites them. onCreate then sends the clicks of four buttons to onClick. The surveys button
 * starts MarketResearchActivity with a flag, and the history, FAQ and support buttons each swap a
 * fresh fragment into one container.
 */
package com.privinex.sdk.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.ui.fragments.FaqFragment;
import com.privinex.sdk.ui.fragments.OfferHistoryFragment;
import com.privinex.sdk.ui.fragments.SupportFragment;

/**
 * The SDK's screen: from it the user reaches the surveys, the offer history, the FAQ and the
 * support form, for the publisher, adwall and sub id it is started with.
 */
public class OffersActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The keys newIntent writes and onCreate reads. Both sides use these constants, so renaming
     * one keeps them matched.
     */
    private static final String EXTRA_PUBLISHER_ID = "publisher_id";
    private static final String EXTRA_ADWALL_ID = "adwall_id";
    private static final String EXTRA_SUB_ID = "sub_id";

    /** The Intent that opens this screen for the given publisher, adwall and sub id. */
    public static Intent newIntent(Context context, String publisherId, String adwallId, String subId) {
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
        // getStringExtra returns null for an absent extra, so an Intent not built by newIntent
        // leaves these fields null.
        UserProfile.publisherId = intent.getStringExtra(EXTRA_PUBLISHER_ID);
        UserProfile.offerwallId = intent.getStringExtra(EXTRA_ADWALL_ID);
        // The adwall id fills the offerwall id, the survey wall id and the transactions key, and
        // the sub id fills both the user id and the transactions token.
        UserProfile.surveyWallId = UserProfile.offerwallId;
        UserProfile.userId = intent.getStringExtra(EXTRA_SUB_ID);
        UserProfile.transactionsKey = UserProfile.offerwallId;
        UserProfile.transactionsToken = UserProfile.userId;

        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.adscend_offers_surveys_btn).setOnClickListener(this);
        findViewById(R.id.adscend_offers_history_btn).setOnClickListener(this);
        findViewById(R.id.adscend_offers_faq_btn).setOnClickListener(this);
        findViewById(R.id.adscend_offers_support_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from a view whose id matches none of the four buttons does nothing.
        if (id == R.id.adscend_offers_surveys_btn) {
            startActivity(new Intent(this, MarketResearchActivity.class)
                    .putExtra(MarketResearchActivity.EXTRA_MARKET_RESEARCH_FLAG, "1"));
        } else if (id == R.id.adscend_offers_history_btn) {
            show(OfferHistoryFragment.newInstance());
        } else if (id == R.id.adscend_offers_faq_btn) {
            show(FaqFragment.newInstance());
        } else if (id == R.id.adscend_offers_support_btn) {
            show(SupportFragment.newInstance());
        }
    }

    /**
     * replace removes whatever fragment the container holds, so only one of history, FAQ or
     * support shows at a time. commitAllowingStateLoss lets the change go through even after the
     * activity's state was saved, and such a change may be lost if the activity is recreated.
     */
    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.adscend_offers_container, fragment)
                .commitAllowingStateLoss();
    }
}
