package com.fyber.currency;

/**
 * Stand-in for the Fyber SDK's virtual currency error (not served).
 */
public class VirtualCurrencyErrorResponse {
}
