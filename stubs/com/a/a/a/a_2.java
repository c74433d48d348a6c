package com.a.a.a;

import android.util.Log;

/**
 * Stand-in for the analytics kit's event logger (not served): it writes each event it is handed,
 * with its attributes, to the log under the tag "Answers".
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(k event) {
        Log.i("Answers", event.toString());
    }
}
