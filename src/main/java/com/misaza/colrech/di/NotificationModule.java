/*
 * Builds an AlarmScheduler from Preferences, which places the scheduler one step after Context in
 * the chain Context, Preferences, AlarmScheduler.
 */
package com.misaza.colrech.di;

import com.misaza.colrech.notification.AlarmScheduler;
import com.misaza.colrech.prefs.Preferences;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NotificationModule {

    @Provides
    @Singleton
    AlarmScheduler provideAlarmScheduler(Preferences preferences) {
        return new AlarmScheduler(preferences);
    }
}
