package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Vungle SDK's publisher entry point (not served): an ad is playable while the
 * system property "stub.vungle.ready" is true; playing it reports its start and its completed end
 * to the event listeners on the main looper.
 */
public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();
    private EventListener[] listeners = new EventListener[0];

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Log.i("Vungle", "init " + appId);
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public boolean isAdPlayable() {
        return Boolean.getBoolean("stub.vungle.ready");
    }

    public void playAd() {
        final boolean playable = isAdPlayable();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    if (!playable) {
                        listener.onAdUnavailable("no ad");
                        continue;
                    }
                    listener.onAdStart();
                    // Always a successful view without a click here; in Vungle these follow what
                    // the viewer does.
                    listener.onAdEnd(true, false);
                }
            }
        });
    }

    public void onResume() {
        Log.i("Vungle", "onResume");
    }

    public void onPause() {
        Log.i("Vungle", "onPause");
    }
}
