package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's request error (not served).
 */
public class TJError {
}
