/*
 * Holds the SDK's API ids in static fields and one shared profile instance whose fields record the
 * user's answers. Gson skips static fields, so sending the instance as the profile body carries
 * only the answer indices, the child's date and the address. Both wrapper methods forward to the
 * one shared ApiService.
 */
package com.privinex.sdk.rest;

import android.content.Context;

import com.privinex.sdk.rest.callback.ResponseCallback;
import com.privinex.sdk.rest.request.UserSupportRequest;

import java.util.Date;
import java.util.Map;

/**
 * The user's ids for the API and the answers of the profile questions (an index of -1 is no answer
 * yet); the instance is what is sent as the profile.
 */
public class UserProfile {

    public static String publisherId;
    public static String surveyWallId;
    public static String offerwallId;
    public static String userId;

    public static String transactionsKey;
    public static String transactionsToken;
    public static int transactionsPage = 1;

    /**
     * The answers collected across the question screens land in this single object, which
     * MarketResearchActivity sends as a whole.
     */
    private static final UserProfile instance = new UserProfile();
    private static final ApiService service = new ApiService();

    public int highestEducationIndex = -1;
    public int hispanicIndex = -1;
    public int childrenAnswerIndex = -1;
    public Date childDob;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zip;

    public static UserProfile getInstance() {
        return instance;
    }

    public static ApiService getService() {
        return service;
    }

    public void getSurveys(Context context, String publisherId, String surveyWallId, String userId,
                           Map<String, String> params, ResponseCallback callback) {
        service.getSurveys(publisherId, surveyWallId, userId, params, callback);
    }

    public void sendSupportMessage(UserSupportRequest request, String publisherId, String offerwallId,
                                   String userId, ResponseCallback callback) {
        // offerwallId fills the API's wall parameter here, where getSurveys passes the survey wall
        // id.
        service.sendSupportMessage(request, publisherId, offerwallId, userId, callback);
    }
}
