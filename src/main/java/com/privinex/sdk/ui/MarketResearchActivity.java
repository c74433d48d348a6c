/*
 * Runs the user's path from the survey list through the optional profile questions and back. The
 * first survey list gets the market research flag; checkMarketResearchStatus asks the API for the
 * profile and shows either the surveys or question 1. Each question screen reports onNext or
 * onPrevious with its index from 1, stepping through QUESTIONS, and after the last one the shared
 * profile is sent and, once accepted, the surveys come back. Every screen change goes through
 * show, which replaces the one container's fragment.
 */
package com.privinex.sdk.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.rest.callback.ResponseCallback;
import com.privinex.sdk.ui.fragments.ChildrenFragment;
import com.privinex.sdk.ui.fragments.GetStartedFragment;
import com.privinex.sdk.ui.fragments.HighestEducationFragment;
import com.privinex.sdk.ui.fragments.HispanicFragment;
import com.privinex.sdk.ui.fragments.MailingAddressFragment;
import com.privinex.sdk.ui.fragments.QuestionFragment;
import com.privinex.sdk.ui.fragments.SurveyListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Hosts the survey list and, with the market research flag ("market_research_flag" = "1"), first
 * the profile questions when the user's profile has not been sent yet.
 */
public class MarketResearchActivity extends FragmentActivity
        implements SurveyListListener, QuestionFragment.QuestionListener {

    public static final String EXTRA_MARKET_RESEARCH_FLAG = "market_research_flag";

    /** The profile question screens; the one at index i (from 1) is QUESTIONS[i - 1]. */
    private static final String[] QUESTIONS = {
            GetStartedFragment.class.getName(),
            HighestEducationFragment.class.getName(),
            HispanicFragment.class.getName(),
            ChildrenFragment.class.getName(),
            MailingAddressFragment.class.getName()
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_market_research);

        // After a restart the fragment manager restores the shown fragment, so a new list is added
        // only on first creation.
        if (savedInstanceState == null) {
            SurveyListFragment fragment = new SurveyListFragment();
            fragment.setMarketResearchFlag(getIntent().getStringExtra(EXTRA_MARKET_RESEARCH_FLAG));
            show(fragment);
        }
    }

    /** Shows the profile questions if the API has no profile for the user, else the surveys. */
    public void checkMarketResearchStatus() {
        UserProfile.getService().getProfile(UserProfile.publisherId, UserProfile.surveyWallId,
                UserProfile.userId, new ResponseCallback() {

                    @Override
                    public void onResponse(int statusCode, Object response) {
                        // On 404 the response is raw text, not a map, so the status check must
                        // come before the cast; a missing or false complete entry also leads to
                        // the questions.
                        if (statusCode != 404 && Boolean.TRUE.equals(((Map<?, ?>) response).get("complete"))) {
                            showSurveys();
                        } else {
                            showQuestion(1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Object response) {
                        // the survey list shows the failure and its retry
                        showSurveys();
                    }
                });
    }

    @Override
    public void onNext(int index) {
        // With five screens, onNext(2) shows question 3, HispanicFragment, and onNext(5) from the
        // mailing address screen sends the profile instead.
        if (index < QUESTIONS.length) {
            showQuestion(index + 1);
            return;
        }
        UserProfile.getService().sendProfile(UserProfile.getInstance(), UserProfile.publisherId,
                UserProfile.surveyWallId, UserProfile.userId, new ResponseCallback() {

                    @Override
                    public void onResponse(int statusCode, Object response) {
                        showSurveys();
                    }

                    @Override
                    public void onFailure(int statusCode, Object response) {
                        // The user stays on the last question and can press next again to resend.
                        Toast.makeText(MarketResearchActivity.this, R.string.no_connection,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onPrevious(int index) {
        // The first screen has nothing before it, so onPrevious(1) does nothing.
        if (index > 1) {
            showQuestion(index - 1);
        }
    }

    @Override
    public void onSurveysNotFound() {
        Toast.makeText(this, R.string.no_surveys_found, Toast.LENGTH_LONG).show();
        finish();
    }

    private void showQuestion(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        // Each question screen gets its 1-based index and the full list of question texts from
        // resources.
        args.putStringArrayList("questions_list", new ArrayList<>(
                Arrays.asList(getResources().getStringArray(R.array.survey_profile_questions))));
        // index - 1 maps the 1-based screen number onto the array, e.g. 1 to GetStartedFragment.
        show(Fragment.instantiate(this, QUESTIONS[index - 1], args));
    }

    private void showSurveys() {
        show(new SurveyListFragment());
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets the API callbacks switch screens even after the activity
        // state is saved, where commit would throw.
        getFragmentManager().beginTransaction()
                .replace(R.id.adscend_activity_market_research_container, fragment)
                .commitAllowingStateLoss();
    }
}
