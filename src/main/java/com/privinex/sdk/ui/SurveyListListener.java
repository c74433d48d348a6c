package com.privinex.sdk.ui;

/**
 * Host of the survey list: told when the API has no surveys for the user.
 */
public interface SurveyListListener {

    /**
     * Called by the survey list when the API finds no surveys; MarketResearchActivity then closes.
     */
    void onSurveysNotFound();
}
