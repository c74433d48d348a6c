package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the analytics kit's event logger (not served): it writes each event it is handed,
 * with its attributes, to the log under the tag "Answers".
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
