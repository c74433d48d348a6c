/*
 * Turns each public call into a query map and hands it to call, which builds the URL, sends the
 * request on a shared background pool, reads the reply and posts the outcome to the callback on
 * the main thread. Public methods only choose the method, path, query, optional JSON body and the
 * type a 2xx body is parsed into; a null type leaves the body as text. The one Gson instance both
 * writes bodies and reads answers, so its date format applies both ways.
 */
package com.privinex.sdk.rest;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.privinex.sdk.rest.callback.ResponseCallback;
import com.privinex.sdk.rest.model.Survey;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.rest.request.UserSupportRequest;
import com.privinex.sdk.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * REST client of the SDK's API: JSON over HTTP, off the main thread, answering on it. The base URL
 * is the system property "privinex.api.url", else the SDK's own API.
 */
public class ApiService {

    /**
     * The path is appended without a separator, so this base, or any value of the property, must
     * end in a slash.
     */
    public static final String DEFAULT_BASE_URL = "https://sdk-api.example/";

    private final String tag = AppUtils.prefixWithSdkTag(getClass().getSimpleName());
    /**
     * Date fields in bodies, such as UserProfile.childDob, go out as year-month-day text in this
     * pattern.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void fetchTransactions(String key, String token, int page, ResponseCallback callback) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("key", key);
        query.put("token", token);
        query.put("page", "" + page);
        call("GET", "transactions", query, null, new TypeToken<List<Transaction>>() {}.getType(), callback);
    }

    public void getSurveys(String publisherId, String wallId, String userId, Map<String, String> params,
                           ResponseCallback callback) {
        Map<String, String> query = ids(publisherId, wallId, userId);
        // params come after the ids; an entry whose key is already used replaces that id's value
        // while keeping its place.
        query.putAll(params);
        call("GET", "surveys", query, null, new TypeToken<List<Survey>>() {}.getType(), callback);
    }

    public void sendSupportMessage(UserSupportRequest request, String publisherId, String wallId,
                                   String userId, ResponseCallback callback) {
        call("POST", "support", ids(publisherId, wallId, userId), request, null, callback);
    }

    /** Answers a map whose "complete" entry tells whether the user's profile was already sent. */
    public void getProfile(String publisherId, String wallId, String userId, ResponseCallback callback) {
        call("GET", "profile", ids(publisherId, wallId, userId), null,
                new TypeToken<Map<String, Object>>() {}.getType(), callback);
    }

    public void sendProfile(UserProfile profile, String publisherId, String wallId, String userId,
                            ResponseCallback callback) {
        call("POST", "profile", ids(publisherId, wallId, userId), profile, null, callback);
    }

    /** Answers the surveys completed since the last call, each a map of survey name to currency. */
    public void getCompletedSurveys(String publisherId, String wallId, String userId,
                                    ResponseCallback callback) {
        call("GET", "completed", ids(publisherId, wallId, userId), null,
                new TypeToken<ArrayList<Map<String, String>>>() {}.getType(), callback);
    }

    private static Map<String, String> ids(String publisherId, String wallId, String userId) {
        // LinkedHashMap keeps the order publisher, wall, user in the URL.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("publisher", publisherId);
        query.put("wall", wallId);
        query.put("user", userId);
        return query;
    }

    private void call(final String method, final String path, final Map<String, String> query,
                      final Object body, final Type type, final ResponseCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Object result;
                try {
                    // The property is read on each call, so it can be changed at run time.
                    StringBuilder url = new StringBuilder(
                            System.getProperty("privinex.api.url", DEFAULT_BASE_URL)).append(path);
                    char sep = '?';
                    for (Map.Entry<String, String> e : query.entrySet()) {
                        // Null values are left out: key "a b", token null and page 2 give
                        // transactions?key=a+b&page=2, as URLEncoder turns the space into +.
                        if (e.getValue() == null) continue;
                        url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                        sep = '&';
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                    conn.setRequestMethod(method);
                    // With a body the request becomes a JSON upload; a call with no body writes
                    // nothing.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = conn.getOutputStream();
                        out.write(gson.toJson(body).getBytes("UTF-8"));
                        out.close();
                    }
                    status = conn.getResponseCode();
                    // Statuses of 400 and above carry their text on the error stream, which may be
                    // null; the loop below then reads nothing.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; in != null && (n = in.read(chunk)) > 0; ) {
                        buf.write(chunk, 0, n);
                    }
                    conn.disconnect();
                    String text = buf.toString("UTF-8");
                    // Only a 2xx with a type is parsed; other statuses, such as a 404, hand back
                    // the raw text.
                    result = status < 300 && type != null ? gson.fromJson(text, type) : text;
                } catch (Exception e) {
                    Log.d(tag, method + " " + path + " failed: " + e);
                    result = e;
                    // A failure after a 2xx status, e.g. unparsable JSON, turns the code into 0,
                    // the same as no connection; an error status read earlier is kept.
                    status = status < 300 ? 0 : status;
                }
                final int code = status;
                final Object response = result;
                // 404 counts as an answer, so callers see not found through onResponse with the
                // text body; every other case, exceptions included, goes to onFailure.
                final boolean answered = (code >= 200 && code < 300 && !(response instanceof Exception))
                        || code == 404;
                // Posting to the main looper's handler is what puts both callbacks on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answered) {
                            callback.onResponse(code, response);
                        } else {
                            callback.onFailure(code, response);
                        }
                    }
                });
            }
        });
    }
}
