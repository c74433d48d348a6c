/*
 * When the spin-timer alarm fires and notifications are enabled, it posts a notification whose tap
 * opens the roulette screen.
 */
package com.misaza.colrech.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.activities.RouletteActivity;

import javax.inject.Inject;

/**
 * Fired by AlarmScheduler when the spin timer is due; tells the user a spin is waiting.
 */
public class RouletteNotificationReceiver extends BroadcastReceiver {

    @Inject
    Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        App.getAppComponent().injectRouletteNotificationReceiver(this);
        if (preferences.isNotificationEnabled()) {
            // Id 1 differs from the price notification's id 2, so posting one does not replace the
            // other.
            AlarmScheduler.notify(context, 1, R.string.notification_roulette,
                    RouletteActivity.newIntent(context));
        }
    }
}
