/*
 * Small static helpers: a touch listener that gives pressed views feedback, network and
 * installed-app checks, and dp to pixel conversion.
 */
package com.my.offers.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Device checks and sizes used by the SDK's requests and views.
 */
public class DeviceUtils {

    /**
     * Dims a view while it is pressed; the touch still goes on to the click listener.
     */
    public static final View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cancel matters too: when the gesture is taken over, e.g. by a scrolling parent,
                // no up arrives and the view would stay dimmed.
                v.setAlpha(1f);
            }
            return false;
        }
    };

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the throw matters; an unknown package name throws NameNotFoundException and
            // yields false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(int dp, DisplayMetrics metrics) {
        // The cast truncates: 50 dp at density 2.625 is 131.25, so 131 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
