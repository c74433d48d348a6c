package com.applovin.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URI;

/**
 * Stand-in for the AppLovin SDK's native ad (not served): the texts and URLs one ad of the served
 * list gives (see AppLovinNativeAdService), and a click that opens its click URL.
 */
public class AppLovinNativeAd {

    private String title, description, cta, icon, impression, click;

    /** Resolves the ad's relative URLs against the URL of the list it came in. */
    AppLovinNativeAd from(URI list) {
        icon = list.resolve(icon).toString();
        impression = list.resolve(impression).toString();
        click = list.resolve(click).toString();
        return this;
    }

    public String getIconUrl() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return description;
    }

    public String getCtaText() {
        return cta;
    }

    public String getImpressionTrackingUrl() {
        return impression;
    }

    public void launchClickTarget(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(click));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
