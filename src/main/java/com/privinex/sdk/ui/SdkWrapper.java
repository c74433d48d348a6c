package com.privinex.sdk.ui;

import android.content.Context;

import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.rest.callback.ResponseCallback;
import com.privinex.sdk.util.ResultCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Entry points of the SDK for the host app.
 */
public class SdkWrapper {

    /**
     * Asks the API which surveys the user completed since the last call; the callback gets them as
     * maps of survey name to currency, or the error through onResult.
     */
    public static void getCompletedSurveys(Context context, String publisherId, String offerwallId,
                                           String userId, final ResultCallback callback) {
        UserProfile.getService().getCompletedSurveys(publisherId, offerwallId, userId,
                new ResponseCallback() {

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponse(int statusCode, Object response) {
                        // A 404 means no completed surveys and is handed over as an empty list, so
                        // that case never gives null. Any other body is cast unchecked, so a
                        // different shape fails only when the caller reads it.
                        callback.onResultList(statusCode == 404 ? new ArrayList<Map<String, String>>()
                                : (ArrayList<Map<String, String>>) response);
                    }

                    @Override
                    public void onFailure(int statusCode, Object response) {
                        // Failures hand over the body, not the status code (0 when the server was
                        // unreachable).
                        callback.onResult(response);
                    }
                });
    }
}
