package com.privinex.sdk.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives the result of an SDK call: onResultList with the entries it found, onResult with the
 * error when the call failed.
 */
public interface ResultCallback {

    /**
     * result is the failed call's body, not a status code.
     */
    void onResult(Object result);

    void onResultList(ArrayList<Map<String, String>> resultList);
}
