package com.fyber.ads;

/**
 * Stand-in for the Fyber SDK's ad formats (not served).
 */
public enum AdFormat {
    OFFER_WALL
}
