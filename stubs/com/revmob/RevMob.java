package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.interstitial.RevMobFullscreen;

/**
 * Stand-in for the RevMob SDK's session (not served): starting it reports the session started on
 * the main looper; a rewarded video loads while the system property "stub.revmob.ready" is true,
 * else it is reported not received after ten seconds, as a request that finds no fill is.
 */
public class RevMob {

    public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener, String appId) {
        // The session always starts here, unlike RevMob, which can report
        // onRevMobSessionNotStarted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobSessionStarted();
            }
        });
        return new RevMob();
    }

    public RevMobFullscreen createRewardedVideo(Activity activity, final RevMobAdsListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (Boolean.getBoolean("stub.revmob.ready")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRevMobRewardedVideoLoaded();
                }
            });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onRevMobAdNotReceived("No ad");
                }
            }, 10000);
        }
        return new RevMobFullscreen(listener);
    }
}
