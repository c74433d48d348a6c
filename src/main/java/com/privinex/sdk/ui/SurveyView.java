/*
 * Fills one survey cell from a Survey model: its name, its reward and its length in minutes
 * formatted through a string resource.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Survey;

/**
 * A cell of the survey grid: the survey's name, reward and length; clickArea opens it.
 */
public class SurveyView extends LinearLayout {

    /**
     * Stays null until onFinishInflate runs, so a click listener can only be set on it after
     * inflation.
     */
    public View clickArea;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        clickArea = findViewById(R.id.adscend_surveys_list_item_click_area);
    }

    /**
     * Looks each TextView up again on every call. The minutes are formatted into the
     * adscend_survey_minutes string, so the wording lives in resources.
     */
    public void setModel(Survey survey) {
        ((TextView) findViewById(R.id.adscend_surveys_list_item_name)).setText(survey.name);
        ((TextView) findViewById(R.id.adscend_surveys_list_item_reward)).setText(survey.reward);
        ((TextView) findViewById(R.id.adscend_surveys_list_item_minutes)).setText(
                getResources().getString(R.string.adscend_survey_minutes, survey.minutes));
    }
}
