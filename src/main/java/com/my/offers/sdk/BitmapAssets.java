package com.my.offers.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's pictures, kept beside its classes: a placeholder solid shape each.
 */
class BitmapAssets {

    /**
     * The offer dialog's close button.
     */
    static Bitmap getCloseBitmap() {
        return load("close.png");
    }

    /**
     * The offer dialog's Earn button background.
     */
    static Bitmap getEarnBitmap() {
        return load("earn.png");
    }

    /**
     * The empty view's picture that loads the offers again.
     */
    static Bitmap getRefreshBitmap() {
        return load("refresh.png");
    }

    private static Bitmap load(String name) {
        // A name without a leading slash is looked up in this class's package, so the files must
        // sit beside it on the classpath.
        InputStream in = BitmapAssets.class.getResourceAsStream(name);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // Closing in finally releases the stream even when decoding throws.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
