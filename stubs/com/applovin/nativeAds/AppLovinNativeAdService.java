package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin SDK's native ad service (not served). The ads are the JSON list at the
 * URL in the system property "stub.applovin.native", each with its "title", "description", "cta"
 * and its "icon", "impression" and "click" URLs (relative ones against the list's URL). A load
 * reads the list off the main thread and answers, on the main looper, with its first count ads;
 * without the setting, or with no ads read, the load fails.
 */
public class AppLovinNativeAdService {

    public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
        final String list = System.getProperty("stub.applovin.native");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppLovinNativeAd> ads = new ArrayList<>();
                try (Reader in = new InputStreamReader(new URL(list).openStream(), StandardCharsets.UTF_8)) {
                    for (AppLovinNativeAd ad : new Gson().fromJson(in, AppLovinNativeAd[].class)) {
                        if (ads.size() < count) ads.add(ad.from(URI.create(list)));
                    }
                } catch (IOException e) {
                    // unread: no ads
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ads.isEmpty()) listener.onNativeAdsFailedToLoad(204);
                        else listener.onNativeAdsLoaded(ads);
                    }
                });
            }
        }).start();
    }
}
