package com.my.offers.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateOffers();
    }

    public void updateOffers() {
        new OffersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(HttpRequest.ApiEndpoint.OFFERWALL.buildParams(BMOfferWall.this, null).getBytes("UTF-8"));
                os.close();
                if (conn.getResponseCode() != 200) {
                    Log.e(MyOffersManager.TAG, "offers: code " + conn.getResponseCode());
                    return null;
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                OffersResult result = new Gson().fromJson(br, OffersResult.class);
                br.close();
                if (result != null && result.data != null) {
                    for (OfferItem item : result.data) {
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
            if (result != null) {
                offersResult = result;
            }
        }
    }
}
