/*
 * Here, requestContent fires only onRequestSuccess then onContentReady.
 */
package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's placement listener (not served).
 */
public interface TJPlacementListener {

    void onContentDismiss(TJPlacement placement);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId);

    void onRequestFailure(TJPlacement placement, TJError error);

    void onRequestSuccess(TJPlacement placement);

    void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity);
}
