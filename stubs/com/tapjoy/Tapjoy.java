package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK's entry point (not served). Connecting takes the user's balance from
 * the system property "stub.tapjoy.balance"; it can be read and spent. Every answer comes on the
 * main looper.
 */
public class Tapjoy {

    private static int balance;

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, String> flags,
                               final TJConnectListener listener) {
        // Balance is read from a system property, defaulting to 0; connect always succeeds here,
        // unlike Tapjoy, which can fail.
        balance = Integer.getInteger("stub.tapjoy.balance", 0);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectSuccess();
            }
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetCurrencyBalanceResponse("points", balance);
            }
        });
    }

    public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Spending is settled locally here, not by Tapjoy's server.
                if (amount > balance) {
                    listener.onSpendCurrencyResponseFailure("Balance too low");
                    return;
                }
                balance -= amount;
                listener.onSpendCurrencyResponse("points", balance);
            }
        });
    }

    public static void onActivityStart(Activity activity) {
        Log.i("Tapjoy", "onActivityStart");
    }

    public static void onActivityStop(Activity activity) {
        Log.i("Tapjoy", "onActivityStop");
    }
}
