/*
 * Handles the result of NativeX session creation. On success it fetches a Store_Open ad into the
 * offer wall's activity, so that a later show finds the ad ready; on failure it only logs.
 */
package com.misaza.colrech.manager.offerwalls;

import android.util.Log;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.SessionListener;

final class NativeXSessionListener implements SessionListener {
    private final NativeXOfferWall offerWall;

    private NativeXSessionListener(NativeXOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    public static SessionListener create(NativeXOfferWall offerWall) {
        return new NativeXSessionListener(offerWall);
    }

    @Override
    public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId) {
        // The fetch uses offerWall.activity, which is the activity passed to init.
        if(success) MonetizationManager.fetchAd(offerWall.activity, NativeXAdPlacement.Store_Open, null);
        else Log.d(offerWall.tag, ": error");
    }
}
