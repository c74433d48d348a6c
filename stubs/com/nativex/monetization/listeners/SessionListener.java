package com.nativex.monetization.listeners;

/**
 * Stand-in for the NativeX SDK's session listener (not served).
 */
public interface SessionListener {

    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
