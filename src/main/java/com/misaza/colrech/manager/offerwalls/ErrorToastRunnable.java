/*
 * Shows a long toast with the content-error string over the NativeX offer wall's activity.
 * NativeXOfferWall posts it to the UI thread when no Store_Open ad is ready.
 */
package com.misaza.colrech.manager.offerwalls;

import android.widget.Toast;

import com.misaza.colrech.R;

final class ErrorToastRunnable implements Runnable {
    private final NativeXOfferWall offerWall;

    private ErrorToastRunnable(NativeXOfferWall offerWall) {
        this.offerWall = offerWall;
    }

    public static Runnable create(NativeXOfferWall offerWall) {
        return new ErrorToastRunnable(offerWall);
    }

    @Override
    public void run() {
        Toast.makeText(offerWall.activity, R.string.content_error_toast, Toast.LENGTH_LONG).show();
    }
}
