/*
 * Robolectric tests of WebViewActivity that check which address it loads and how it handles later
 * navigation. The address comes from the "URL" extra, and a fixed default loads when there is
 * none. The first test drives the activity's own WebViewClient by hand, through a page start and
 * finish for the first address and then a navigation to another one. The first page must stay
 * inside the web view, and a later page start must hand off to an ACTION_VIEW intent.
 */
package com.misaza.colrech.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misaza.colrech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The tid query value of the first address is carried over to the address that opens outside.
     */
    @Test
    public void theUrlLoadsAndALaterNavigationOpensOutsideWithTheTid() {
        String url = "http://127.0.0.1:9/offer?tid=5";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        // Start and finish events for the address the activity loaded itself must not launch
        // anything, as the null check below shows.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertNull(shadowOf(activity).getNextStartedActivity());

        String next = "http://127.0.0.1:9/next#top";
        // The override still loads the new address into the same web view; the outside hand-off
        // comes only when that page starts.
        client.shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadow.getLastLoadedUrl());
        client.onPageStarted(web, next, null);
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://127.0.0.1:9/next?tid=5#top", out.getDataString());
    }

    /**
     * Building the activity with no intent extras shows the default page chosen when "URL" is
     * absent.
     */
    @Test
    public void withoutAUrlTheDefaultPageLoads() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("https://www.google.com.ua/", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
