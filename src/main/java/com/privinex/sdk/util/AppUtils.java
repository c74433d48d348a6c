package com.privinex.sdk.util;

/**
 * Small helpers shared by the SDK's screens.
 */
public class AppUtils {

    private static final String SDK_TAG = "PrivinexSDK";

    public static String prefixWithSdkTag(String tag) {
        // For example, "Hint" becomes "PrivinexSDK/Hint".
        return SDK_TAG + "/" + tag;
    }
}
