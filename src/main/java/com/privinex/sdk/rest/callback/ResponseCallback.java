package com.privinex.sdk.rest.callback;

/**
 * Answer of an API call, delivered on the main thread: onResponse for a reply of the server
 * (2xx, or 404 when nothing was found) with its parsed body, onFailure for any other status
 * (0 when the server could not be reached).
 */
public interface ResponseCallback {

    /**
     * Callers check for 404 before reading the body, as MarketResearchActivity and SdkWrapper do.
     */
    void onResponse(int statusCode, Object response);

    void onFailure(int statusCode, Object response);
}
