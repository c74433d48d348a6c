package com.privinex.sdk.rest.model;

/**
 * A survey offered to the user, as the API lists it.
 */
public class Survey {

    public String name;
    public String reward;
    /**
     * SurveyView formats this into the adscend_survey_minutes string.
     */
    public int minutes;
    public String clickURL;
}
