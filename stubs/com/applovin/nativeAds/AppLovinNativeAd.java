package com.applovin.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the AppLovin SDK's native ad (not served): its texts and URLs, and a click that
 * opens its click URL.
 */
public class AppLovinNativeAd {

    private final String title;
    private final String url;

    AppLovinNativeAd(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getIconUrl() {
        return url + "/icon.png";
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return url;
    }

    public String getCtaText() {
        return "Open";
    }

    public String getImpressionTrackingUrl() {
        return url + "/impression";
    }

    public void launchClickTarget(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/click"));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
