package com.obrorio.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ObroRio SDK's base client (not served). Opening the offer wall reports it open
 * and then closed on the main looper; the visit earns the balance in the system property
 * "stub.obrorio.balance", kept under the channel's id until the next visit.
 */
public abstract class BaseClient {

    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private String identifier;

    public static <T extends BaseClient> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected abstract Activity getActivity();

    protected void initialize() {
        Log.i("ObroRio", "initialize " + getVersion());
    }

    public void openOfferwall(final String channelId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleOfferwallOpen(channelId);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                balances.put(channelId, Integer.getInteger("stub.obrorio.balance", 0));
                handleOfferwallClose(channelId);
            }
        });
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void handleOfferwallOpen(String channelId) {
        Log.i("ObroRio", "open " + channelId + " for " + identifier);
    }

    public void handleOfferwallClose(String channelId) {
        Log.i("ObroRio", "close " + channelId);
    }

    protected String getChannel(String channelId) {
        return channelId;
    }

    protected int getBalance(String channel) {
        return getInt(channel);
    }

    public String getVersion() {
        return "1.0";
    }

    public void update() {
        Log.i("ObroRio", "update");
    }

    protected void handleMessage(String message) {
        Log.i("ObroRio", message);
    }

    protected String formatMessage(String message) {
        return message;
    }

    public int getInt(String key) {
        Integer balance = balances.get(key);
        return balance != null ? balance : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(parameters.get(key));
    }

    public void prepare(String channelId) {
        Log.i("ObroRio", "prepare " + channelId);
    }
}
