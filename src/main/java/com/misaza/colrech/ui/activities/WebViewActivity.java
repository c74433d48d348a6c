/*
 * Loads a page given by the URL intent extra into an embedded WebView, falling back to a fixed
 * default. The three flags below are written only by the WebViewClient callbacks. Together they
 * decide whether a starting navigation stays in the view or is stopped and sent out as an
 * ACTION_VIEW intent.
 */
package com.misaza.colrech.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misaza.colrech.R;

public class WebViewActivity extends Activity {

    @BindView(R.id.web_view)
    WebView webView;

    private String currentUrl = "https://www.google.com.ua/";
    private String tidQuery = "";
    /**
     * Set once the first page completes and never cleared, so from then on every page start leaves
     * the view.
     */
    private boolean openInBrowser = false;

    boolean isFirstLoad = true;
    boolean redirecting = false;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        Intent intentThatStartedThisActivity = getIntent();

        // A missing or empty extra keeps the default page.
        if (intentThatStartedThisActivity != null) {
            String url = intentThatStartedThisActivity.getStringExtra("URL");
            try {
                if (url != null && !url.isEmpty()) {
                    currentUrl = url;
                }
            } catch (Exception e) {
                currentUrl = url;
            }
        }
        if (currentUrl.contains("tid")) {
            tidQuery = currentUrl.substring(currentUrl.indexOf("?") + 1);
        }
        // Once the first page has finished loading, later navigations are handed to an
        // external viewer with the tid query appended.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A finish that follows an override flagged as a redirect only clears the flag, so
                // a page passed through in a redirect chain does not switch to external mode.
                if (!redirecting) {
                    isFirstLoad = true;
                }
                if (isFirstLoad && !redirecting) {
                    openInBrowser = true;
                } else {
                    redirecting = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (openInBrowser) {
                    String urlFragment = "";
                    if (url.contains("#")) {
                        urlFragment = url.substring(url.indexOf("#"));
                        url = url.substring(0, url.indexOf("#"));

                    }
                    if (url.contains("?")) {
                        url += "&" + tidQuery;
                    } else {
                        url += "?" + tidQuery;


                    }
                    url += urlFragment;
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    // Stopping the load keeps the navigation from also continuing inside the view
                    // after the intent is sent.
                    webView.stopLoading();
                } else {
                    super.onPageStarted(view, url, favicon);
                    isFirstLoad = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An override arriving after a page has started counts as a redirect; returning
                // true after loadUrl keeps the navigation in this WebView, where onPageStarted
                // decides what happens to it.
                if (!isFirstLoad) redirecting = true;
                isFirstLoad = false;
                view.loadUrl(url);
                return true;
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(currentUrl);


    }


}
