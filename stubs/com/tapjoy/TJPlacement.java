package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tapjoy SDK's placement (not served): a content request succeeds and its content
 * is ready, reported to the listener on the main looper.
 */
public class TJPlacement {

    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds here; Tapjoy can report onRequestFailure.
                listener.onRequestSuccess(TJPlacement.this);
                listener.onContentReady(TJPlacement.this);
            }
        });
    }
}
