/*
 * When the special-date alarm fires, it turns the special price on in Preferences and, if
 * notifications are enabled, posts a notification that opens MainActivity.
 */
package com.misaza.colrech.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.activities.MainActivity;

import javax.inject.Inject;

/**
 * Fired by AlarmScheduler at the special date; starts the special price and announces it.
 */
public class PriceNotificationReceiver extends BroadcastReceiver {

    @Inject
    Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        App.getAppComponent().injectPriceNotificationReceiver(this);
        // The special price is switched on even when notifications are off; only the notification
        // itself depends on the switch.
        preferences.setSpecial(true);
        if (preferences.isNotificationEnabled()) {
            AlarmScheduler.notify(context, 2, R.string.notification_price,
                    new Intent(context, MainActivity.class));
        }
    }
}
