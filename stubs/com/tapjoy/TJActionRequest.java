package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's action request (not served).
 */
public interface TJActionRequest {
}
