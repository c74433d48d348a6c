/*
 * Represents one POST to the SDK backend. A request is either built lazily from an endpoint plus
 * extra key/value pairs, or restored with a ready query string from EventDatabase. ApiEndpoint
 * maps each endpoint to its URL path. buildParams dispatches by that path to a per-endpoint
 * builder, which appends the fixed fields that endpoint needs and then the caller's extras as a
 * form-encoded body. send fills queryString on its first call and reuses it afterwards. saveEvent
 * writes the path and query string so that OffersCore.init can reload them through
 * EventDatabase.loadEvents and queue them again.
 */
package com.my.offers.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.my.offers.sdk.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
    private ApiEndpoint endpoint;
    /**
     * Form-encoded body. It is given directly by the restoring constructor; otherwise it stays
     * null until send builds it from endpoint and extraParams.
     */
    private String queryString;
    /**
     * Read only while queryString is still null. Its values are URL-encoded, but its keys are
     * appended as given.
     */
    private Map<String, String> extraParams;

    /**
     * The backend's address: the system property my.offers.backend, else the SDK's own backend.
     */
    public static String baseUrl() {
        return System.getProperty("my.offers.backend", "https://sdk-backend.example");
    }

    /**
     * Each constant's path serves both as the URL suffix after baseUrl() and as the key stored in
     * the events table.
     */
    public enum ApiEndpoint {
        INIT("/init"),
        OFFERWALL("/get-offers"),
        REWARDS("/get-reward"),
        COMPLETE("/offer/complete"),
        DISABLE("/offer/disable"),
        INSTALL("/track");
        String path;

        ApiEndpoint(String path) {
            this.path = path;
        }

        /**
         * Linear search with exact string equality. An unknown or null path returns null rather
         * than throwing.
         */
        public static ApiEndpoint fromPath(String path) {
            for (ApiEndpoint apiEndpoint : ApiEndpoint.values()) {
                if (apiEndpoint.getPath().equals(path)) {
                    return apiEndpoint;
                }
            }
            return null;
        }

        /**
         * Each field sits in its own try block, so a failure such as a null value reaching
         * URLEncoder drops only that field and building goes on. With API key k1 and package
         * com.a, the body starts app_key=k1&package_name=com.a&device_id=...
         */
        private String buildInitParams(Context context, Map<String, String> extraParams) {
            StringBuilder data = new StringBuilder();
            try {
                data.append("app_key=" + URLEncoder.encode(MyOffersManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_type=" + URLEncoder.encode("3", "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&platform=" + URLEncoder.encode("1", "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The user_id field is left out entirely when no user ID is set.
                if (MyOffersManager.getUserId() != null) {
                    data.append("&user_id=" + URLEncoder.encode(MyOffersManager.getUserId(), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_manufacturer=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The release is joined without a separator, so release 13 is sent as Android13.
                data.append("&device_os=" + URLEncoder.encode("Android" + Build.VERSION.RELEASE, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&sdk_version=" + URLEncoder.encode("200", "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If the package lookup fails or versionName is null, the exception is caught and
                // app_version is left out.
                data.append("&app_version=" + URLEncoder.encode(context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0).versionName, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Extras come last, in the map's iteration order. Keys are inserted raw, so a key
                // containing & or = changes how the body is parsed.
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        data.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        /**
         * Sends the app key, device ID, package name, optional user ID, then extras. There is no
         * device or version information.
         */
        private String buildOfferwallParams(Context context, Map<String, String> extraParams) {
            StringBuilder data = new StringBuilder();
            try {
                data.append("app_key=" + URLEncoder.encode(MyOffersManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (MyOffersManager.getUserId() != null) {
                    data.append("&user_id=" + URLEncoder.encode(MyOffersManager.getUserId(), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        data.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        /**
         * Same fields as the offerwall body except package_name.
         */
        private String buildRewardsParams(Context context, Map<String, String> extraParams) {
            StringBuilder data = new StringBuilder();
            try {
                data.append("app_key=" + URLEncoder.encode(MyOffersManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (MyOffersManager.getUserId() != null) {
                    data.append("&user_id=" + URLEncoder.encode(MyOffersManager.getUserId(), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        data.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        /**
         * Starts with package_name and has no app_key, so the first field has no leading &.
         */
        private String buildInstallParams(Context context, Map<String, String> extraParams) {
            StringBuilder data = new StringBuilder();
            try {
                data.append("package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        data.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        /**
         * Carries only the device ID itself. OffersCore.checkImportedTasks supplies the finished
         * app's package_name through extraParams.
         */
        private String buildCompleteParams(Context context, Map<String, String> extraParams) {
            StringBuilder data = new StringBuilder();
            try {
                data.append("device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        data.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        /**
         * App key and device ID, followed by whatever identifies the offer in extraParams.
         */
        private String buildDisableParams(Context context, Map<String, String> extraParams) {
            StringBuilder data = new StringBuilder();
            try {
                data.append("app_key=" + URLEncoder.encode(MyOffersManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                data.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        data.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        public String getPath() {
            return path;
        }

        /**
         * Compares paths rather than constants. Each constant has a distinct path, so the match is
         * the same, and because every constant has a branch the result is never null. The body is
         * logged in full only while debug mode is on.
         */
        public String buildParams(Context context, Map<String, String> extraParams) {
            String result = null;
            if (ApiEndpoint.INIT.getPath().equals(path)) {
                result = buildInitParams(context, extraParams);
            } else if (ApiEndpoint.OFFERWALL.getPath().equals(path)) {
                result = buildOfferwallParams(context, extraParams);
            } else if (ApiEndpoint.REWARDS.getPath().equals(path)) {
                result = buildRewardsParams(context, extraParams);
            } else if (ApiEndpoint.INSTALL.getPath().equals(path)) {
                result = buildInstallParams(context, extraParams);
            } else if (ApiEndpoint.COMPLETE.getPath().equals(path)) {
                result = buildCompleteParams(context, extraParams);
            } else if (ApiEndpoint.DISABLE.getPath().equals(path)) {
                result = buildDisableParams(context, extraParams);
            }
            if (MyOffersManager.isDebug()) {
                Log.d(MyOffersManager.TAG, "PARAMS: " + result);
            }
            return result;
        }
    }

    /**
     * Used when events are reloaded from the database. extraParams stays null because the body is
     * already final.
     */
    public HttpRequest(ApiEndpoint endpoint, String params) {
        this.endpoint = endpoint;
        this.queryString = params;
    }

    /**
     * queryString stays null here, so the first send call builds the body.
     */
    public HttpRequest(ApiEndpoint endpoint, Map<String, String> extraParams) {
        this.endpoint = endpoint;
        this.extraParams = extraParams;
    }

    /**
     * Records the body as it currently stands. If send has not run yet, queryString may still be
     * null and is stored that way.
     */
    public void saveEvent(SQLiteDatabase db) {
        EventDatabase.insertEvent(db, endpoint.getPath(), queryString);
    }

    /**
     * @return true if the event was sent or can not be sent
     */
    public boolean send(Context context) {
        // result stays false when there is no network, when the exception handlers below run, or
        // when a non-200 status other than 400 comes back.
        boolean result = false;
        // The body is built only once. Later calls reuse it, even if the API key or user ID has
        // changed since.
        if (queryString == null) {
            queryString = endpoint.buildParams(context, extraParams);
        }
        // Without a network the method returns false without trying to connect.
        if (DeviceUtils.isNetworkAvailable(context)) {
            String answer = null;
            URL url = null;
            try {
                if (MyOffersManager.isDebug()) {
                    Log.d(MyOffersManager.TAG, "request: " + baseUrl() + endpoint.getPath() + ", Params: " + queryString);
                }
                url = new URL(baseUrl() + endpoint.getPath());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Waits up to 15 s to connect and 10 s between reads. A timeout surfaces as an
                // IOException and leaves result false.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Opening the output stream starts the request. The body is written and both
                // streams are closed before the response is read.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(queryString);
                writer.flush();
                writer.close();
                os.close();
                StringBuilder response = new StringBuilder();
                // The first call to getResponseCode waits for the response. Later calls reuse the
                // cached code.
                answer = "code: " + conn.getResponseCode() + ", text: ";
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A status without an error body, such as 201 or 204, has no error stream.
                    if (conn.getErrorStream() != null) {
                        BufferedReader br = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
                        String line;
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        br.close();
                    }
                    answer += response.toString();
                    Log.e(MyOffersManager.TAG, answer);

                    // By the contract above, a 400 counts as unable to be sent and returns true.
                    // Any other non-200 status returns false.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    // A 200 reply has its body read in full and logged in debug mode only. The
                    // content is not otherwise used.
                    BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    br.close();
                    answer += response.toString();
                    result = true;
                }
                conn.connect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (MyOffersManager.isDebug()) {
                Log.d(MyOffersManager.TAG, endpoint.getPath() + " answer: " + answer);
            }
        }
        return result;
    }
}
