package com.my.offers.sdk;

import android.view.View;

/**
 * Ids for views built in code, so RelativeLayout rules can anchor to them.
 */
class ViewIds {
    static int newId() {
        // Needs API 17; the ids it gives never clash with the app's resource ids.
        return View.generateViewId();
    }
}
