package com.my.offers.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * The alarm that checks the imported installs some time after an offer was tapped.
 */
public class TaskCheckReceiver extends BroadcastReceiver {

    public static void schedule(Context context, long delayMillis) {
        Intent intent = new Intent(context, TaskCheckReceiver.class);
        // Same intent and request code 0 each time, so a new schedule replaces the pending alarm
        // instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wall-clock time, now plus delayMillis; RTC_WAKEUP fires even while the device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm may start a new process, where init has not set the context yet.
        if (OffersCore.wrContext == null || OffersCore.wrContext.get() == null) {
            OffersCore.wrContext = new WeakReference<Context>(context.getApplicationContext());
        }
        // goAsync keeps the broadcast alive past onReceive until finish, so the check can run off
        // the main thread.
        final PendingResult result = goAsync();
        new Thread() {
            public void run() {
                MyOffersManager.instance.checkImportedTasks();
                result.finish();
            }
        }.start();
    }
}
