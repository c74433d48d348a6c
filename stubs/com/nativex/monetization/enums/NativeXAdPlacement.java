package com.nativex.monetization.enums;

/**
 * Stand-in for the NativeX SDK's ad placements (not served).
 */
public enum NativeXAdPlacement {
    Store_Open
}
