package com.misaza.colrech.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;

/**
 * Sets the two notification alarms from Preferences: the roulette one at the spin timer's time and
 * the price one at the special date.
 */
public class AlarmScheduler {

    /**
     * Channel id used on Android O and later. The channel is created again on every notify with
     * the same id.
     */
    private static final String CHANNEL = "colrech";

    private final Preferences preferences;

    public AlarmScheduler(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Schedules each alarm whose time lies ahead while notifications are enabled; otherwise cancels
     * both.
     */
    public void scheduleAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both PendingIntents use request code 0. They stay distinct because they target different
        // receivers, and cancel matches these same intents.
        PendingIntent roulette = broadcast(context, RouletteNotificationReceiver.class);
        PendingIntent price = broadcast(context, PriceNotificationReceiver.class);
        if (!preferences.isNotificationEnabled()) {
            alarmManager.cancel(roulette);
            alarmManager.cancel(price);
            return;
        }
        long now = System.currentTimeMillis();
        // A timer time of 0 means no timer is running, so no roulette alarm is set.
        if (preferences.getTimerTime() > now) {
            // set is inexact on newer platforms, so delivery can come later than the stored time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, preferences.getTimerTime(), roulette);
        }
        // updateSpecialDate divides by the balance, so a zero balance leaves the date as it is.
        if (preferences.getBalance() > 0) {
            preferences.updateSpecialDate();
        }
        if (preferences.getSpecialDate() > now) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, preferences.getSpecialDate(), price);
        }
    }

    /**
     * Posts the receivers' notification under the given id; tapping it opens the given screen.
     */
    static void notify(Context context, int id, int text, Intent open) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist only from Android O. Older versions use the builder without
        // a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Posting with the same id replaces an earlier notification of that kind.
        manager.notify(id, builder.build());
    }

    private static PendingIntent broadcast(Context context, Class<?> receiver) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
