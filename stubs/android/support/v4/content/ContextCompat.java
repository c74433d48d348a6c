package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat (not served): hands on to the Context.
 */
public class ContextCompat {

    /**
     * Needs API 23 here; the library falls back on older versions.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
