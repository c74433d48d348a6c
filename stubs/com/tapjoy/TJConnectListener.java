package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's connect listener (not served).
 */
public interface TJConnectListener {

    void onConnectFailure();

    void onConnectSuccess();
}
