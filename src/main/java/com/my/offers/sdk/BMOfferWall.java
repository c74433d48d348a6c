/*
 * Builds a two-tab offer wall in code: a tab row over a container that holds one OffersFragment
 * for the chosen list type. On creation it starts OffersTask, which posts the OFFERWALL request on
 * a background thread, parses the JSON with Gson and loads each offer's icon. The result goes into
 * the static offersResult that the lists read. The activity talks to the lists through local
 * broadcasts: "offers_hide" before a load and "offers_updated" once results exist. The first list
 * is shown only after the first load finishes.
 */
package com.my.offers.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.my.offers.sdk.Models.OffersResult;
import com.my.offers.sdk.Models.OffersResult.OfferItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * The offer wall screen: loads the offers from the backend and shows them in OffersFragment lists.
 */
public class BMOfferWall extends Activity {
    /**
     * The latest offers read from the backend, shared with the lists.
     */
    public static OffersResult offersResult;
    /**
     * Packages the lists leave out.
     */
    public static Set<String> hidedApps = new HashSet<String>();

    /**
     * The container's id is made at runtime by ViewIds, because the layout is built without XML.
     */
    private int containerId;
    private TextView[] tabs;

    /**
     * A tab row over the list: "Offers" shows list type 1, "Video" list type 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabRow = new LinearLayout(this);
        String[] names = {"Offers", "Video"};
        tabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            // Tabs are numbered from 1, so index 0 is list type 1 and index 1 is list type 2; the
            // final copy lets the click listener capture it.
            final int listType = i + 1;
            tabs[i] = new TextView(this);
            tabs[i].setId(ViewIds.newId());
            tabs[i].setText(names[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 30, 0, 30);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(listType);
                }
            });
            // Width 0 with weight 1 splits the row evenly between the tabs.
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabRow);
        FrameLayout container = new FrameLayout(this);
        containerId = ViewIds.newId();
        container.setId(containerId);
        // Height 0 with weight 1 lets the container take all the height the tab row leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateOffers();
    }

    /**
     * Puts an OffersFragment of the list type in the container and fills it from the offers
     * already loaded.
     */
    void showList(int listType) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundColor(i + 1 == listType ? Color.parseColor("#5D90D1") : Color.parseColor("#DBD7DB"));
            tabs[i].setTextColor(i + 1 == listType ? Color.WHITE : Color.parseColor("#1a1a1a"));
        }
        OffersFragment fragment = new OffersFragment();
        Bundle args = new Bundle();
        args.putInt("type", listType);
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
        // Runs the commit now, so the new fragment is attached before the broadcast below rather
        // than after it.
        getFragmentManager().executePendingTransactions();
        // Before the first load finishes there is nothing to show, and onPostExecute sends the
        // update itself.
        if (offersResult != null) {
            broadcast("offers_updated");
        }
    }

    /**
     * Empties the lists and asks the backend again.
     */
    public void updateOffers() {
        // The hide broadcast goes out before the request, so the lists empty while it runs.
        broadcast("offers_hide");
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new OffersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Asks OFFERWALL for the offers and loads each icon; null when the answer is not a 200.
     */
    class OffersTask extends AsyncTask<Void, Void, OffersResult> {
        @Override
        protected OffersResult doInBackground(Void... params) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequest.baseUrl()
                        + HttpRequest.ApiEndpoint.OFFERWALL.getPath()).openConnection();
                // Reading may wait up to 10 s and connecting up to 15 s before the request fails
                // and the task returns null.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                // The parameters are written as a UTF-8 POST body, and writing has to finish
                // before getResponseCode sends the request and reads the answer.
                os.write(HttpRequest.ApiEndpoint.OFFERWALL.buildParams(BMOfferWall.this, null).getBytes("UTF-8"));
                os.close();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(MyOffersManager.TAG, "offers: code " + conn.getResponseCode());
                    return null;
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                OffersResult result = new Gson().fromJson(br, OffersResult.class);
                br.close();
                if (result != null && result.data != null) {
                    for (OfferItem item : result.data) {
                        // Icons load one after another on this background thread, so the result
                        // comes back only after every icon has been tried. A failed icon is left
                        // null without failing the load.
                        item.loadedIcon = loadIcon(item.icon);
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private Bitmap loadIcon(String icon) {
            try {
                InputStream in = new URL(icon).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(OffersResult result) {
            // With no answer the lists show their empty view, whose picture loads again.
            offersResult = result != null ? result : new OffersResult();
            // The static offersResult is still updated when the activity is finishing; only the
            // screen update is skipped.
            if (isFinishing()) return;
            // The first list is shown once the offers are in, so its rows get the currency.
            if (getFragmentManager().findFragmentById(containerId) == null) {
                showList(1);
            } else {
                broadcast("offers_updated");
            }
        }
    }
}
