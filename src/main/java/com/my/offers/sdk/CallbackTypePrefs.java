/*
 * Stores one int in the app-private preferences file, so the value outlives the process.
 */
package com.my.offers.sdk;

import android.content.Context;

/**
 * Keeps the reward callback type across runs; 1 when none was saved.
 */
class CallbackTypePrefs {
    private static final String PREFS = "my_offers_prefs";
    private static final String KEY = "callback_type";

    static int getCallbackType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 1);
    }

    static void saveCallbackType(Context context, int callbackType) {
        // apply updates the in-memory copy at once and writes the file in the background, so a
        // getCallbackType right after already returns the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, callbackType).apply();
    }
}
