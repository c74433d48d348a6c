/*
 * Shared static state and entry points for the SDK. init stores the API key, the user ID and a
 * weak reference to the application context. It then queues an INIT request and any events cached
 * in EventDatabase for SendService and starts that service. Reward polling runs through a
 * main-looper Handler: message 1 or 2 launches a RewardRequestTask on the thread pool, and a
 * non-null answer goes to the subclass's sendReward. onPause removes pending polls, and onResume
 * reschedules them. checkImportedTasks sends COMPLETE for recorded apps that are now installed and
 * prunes stale entries. Most calls read wrContext and apiKey, so init has to run first.
 */
package com.my.offers.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.my.offers.sdk.Models.InstallingApp;
import com.my.offers.sdk.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class OffersCore {
    /**
     * Intent action used together with setPackage, so the intent resolves only to a service inside
     * the host app.
     */
    static final String ServiceAction = "send_service_start";
    /**
     * 86,400,000 ms is 24 hours.
     */
    public static final int EXPIRED_TIME_TASK = 86400000; // time in milliseconds after which a not installed app is removed from the database
    /**
     * Holds the application context, not an Activity, so it does not keep a screen alive. Both
     * init and onResume replace it.
     */
    static WeakReference<Context> wrContext;
    static String userId;
    static private String apiKey;
    /**
     * Starts at 1 until init loads the stored value from CallbackTypePrefs.
     */
    static int callbackType = 1;
    static private boolean isDebug;
    /**
     * Volatile because checkRewards reads and clears it, and checkRewards can run on the thread
     * that onResume starts.
     */
    volatile boolean wasClick = false;
    static String TAG = "MyOffers";

    protected OffersCore() {
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static WeakReference<Context> getContextRef() {
        return wrContext;
    }

    public static String getUserId() {
        return userId;
    }

    public static void init(Context context, String apiKey, String userId) {
        Log.d(TAG, "init");
        callbackType = CallbackTypePrefs.getCallbackType(context);
        OffersCore.apiKey = apiKey;
        OffersCore.userId = userId;
        wrContext = new WeakReference<Context>(context.getApplicationContext());
        // When no user ID is given, the device's ANDROID_ID is used instead, so later requests
        // always carry some user ID.
        if (userId == null || userId.isEmpty()) {
            OffersCore.userId = Settings.Secure.getString(getContextRef().get().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        Map<String, String> map = new HashMap<String, String>();
        // Sent in seconds: a clock reading of 1700000000123 ms is sent as 1700000000.
        map.put("timestamp", "" + System.currentTimeMillis() / 1000);
        SendService.addAction(new HttpRequest(HttpRequest.ApiEndpoint.INIT, map));
        // For the INIT request, the service is started only when SendService reports it is not
        // running.
        if (!SendService.isRun) {
            Intent intent = new Intent(ServiceAction);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
        EventDatabase eventDatabase = new EventDatabase(context);
        // loadEvents also clears the table, so from here on these events exist only in
        // SendService's queue.
        List<HttpRequest> cachedEvents = eventDatabase.loadEvents();
        if (cachedEvents != null && cachedEvents.size() > 0) {
            SendService.addAction(cachedEvents);
            // Started whenever cached events exist, without checking isRun.
            Intent intent = new Intent(ServiceAction);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }

        MyOffersManager.instance.checkRewards();
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Removes only queued poll messages. A RewardRequestTask that has already started still runs
     * and delivers its answer.
     */
    public static void onPause() {
        MyOffersManager.instance.handler.removeMessages(1);
        MyOffersManager.instance.handler.removeMessages(2);
    }

    /**
     * The database and package checks in checkImportedTasks, and the scheduling in checkRewards,
     * run on a new thread rather than the caller's.
     */
    public static void onResume(Context context) {
        wrContext = new WeakReference<Context>(context.getApplicationContext());
        new Thread() {
            public void run() {
                MyOffersManager.instance.checkImportedTasks();
                MyOffersManager.instance.checkRewards();
            }
        }.start();
    }

    /**
     * The value is saved to preferences only while the context is still alive. The in-memory value
     * is updated either way.
     */
    protected synchronized static void setCallbackType(int callbackType) {
        if (wrContext.get() != null) {
            CallbackTypePrefs.saveCallbackType(wrContext.get(), callbackType);
        }
        OffersCore.callbackType = callbackType;
    }

    public static void setDebug(Boolean debug) {
        OffersCore.isDebug = debug;
    }

    /**
     * Needs both apiKey and a live context; otherwise it only logs an error.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an Activity.
     */
    public static void showOfferWall() {
        if (apiKey != null) {
            if (wrContext != null && wrContext.get() != null) {
                Intent intent = new Intent(wrContext.get(), BMOfferWall.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                wrContext.get().startActivity(intent);
            } else {
                Log.e(TAG, "Context is missing");
            }
        } else {
            Log.e(TAG, "Wrong parameter: apiKey");
        }
    }

    protected void checkImportedTasks() {
        Context context = wrContext.get();
        if (context != null) {
            EventDatabase eventDatabase = new EventDatabase(context);
            List<InstallingApp> installingApps = eventDatabase.loadInstallingApps();
            boolean isChanged = false;
            // An installed app gets a COMPLETE request with its package_name and loses its row. A
            // missing app's row is deleted only after 24 hours: an entry recorded 25 hours ago
            // (90,000,000 ms) is removed, while one from 23 hours ago is kept for the next check.
            for (InstallingApp app : installingApps) {
                if (DeviceUtils.isAppInstalled(context, app.packageName)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("package_name", app.packageName);
                    SendService.addAction(new HttpRequest(HttpRequest.ApiEndpoint.COMPLETE, map));
                    eventDatabase.deleteInstallingApp(app);
                    isChanged = true;
                } else {
                    if (System.currentTimeMillis() - app.timestamp > EXPIRED_TIME_TASK) {
                        eventDatabase.deleteInstallingApp(app);
                    }
                }
            }
            // The service is started only when at least one COMPLETE was queued and it is not
            // already running.
            if (isChanged && !SendService.isRun) {
                Intent intent = new Intent(ServiceAction);
                intent.setPackage(context.getPackageName());
                context.startService(intent);
            }
        }

    }

    /**
     * After a click, polls are scheduled at 2 s and 30 s without clearing earlier ones. Otherwise
     * the pending message 1 is removed first, so repeated calls leave a single poll 2 s out.
     */
    protected void checkRewards() {
        if (wasClick) {
            wasClick = false;
            handler.sendEmptyMessageDelayed(1, 2000);
            handler.sendEmptyMessageDelayed(2, 30 * 1000);
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
     * while the network call runs on AsyncTask's pool.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message codes trigger the same request. Nothing starts while
            // MyOffersManager.instance is null.
            if ((msg.what == 1 || msg.what == 2) && MyOffersManager.instance != null) {
                new RewardRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    /**
     * Receives the raw body of a 200 reply from the rewards endpoint, on the main thread.
     */
    abstract void sendReward(String answer);

    class RewardRequestTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            URL url = null;
            String answer = null;
            try {
                // Any exception in this block, including a missing context or a null key, user ID
                // or device ID, is caught below and leaves answer null.
                String deviceId = Settings.Secure.getString(getContextRef().get().getContentResolver(), Settings.Secure.ANDROID_ID);
                url = new URL(HttpRequest.baseUrl() + HttpRequest.ApiEndpoint.REWARDS.getPath());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // The same three fields that buildRewardsParams would produce, written directly.
                // Here user_id is always included rather than skipped when null.
                String query = "app_key=" + URLEncoder.encode(getApiKey(), "UTF-8");
                query += "&device_id=" + URLEncoder.encode(deviceId, "UTF-8");
                query += "&user_id=" + URLEncoder.encode(getUserId(), "UTF-8");
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                StringBuilder response = new StringBuilder();
                // A non-200 body is only logged. answer stays null, so sendReward is not called.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getErrorStream())));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    br.close();
                    Log.e(TAG, response.toString());
                } else {
                    BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    br.close();
                    answer = response.toString();
                }
                urlConnection.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isDebug()) {
                Log.e(TAG, HttpRequest.ApiEndpoint.REWARDS.getPath() + " answer: " + answer);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask calls this on the main thread with the value returned by doInBackground.
            onRewardReceived(result);
        }

        protected void onRewardReceived(String answer) {
            super.onPostExecute(answer);
            if (answer != null) {
                sendReward(answer);
            }
        }
    }

}
