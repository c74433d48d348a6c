/*
 * Supplies an AlarmScheduler: get() asks the preferences provider for a Preferences object and
 * passes it to NotificationModule.provideAlarmScheduler. A null result throws a
 * NullPointerException with the given message. The module builds a new AlarmScheduler per call, so
 * any reuse depends on how this factory is wrapped.
 */
package com.misaza.colrech.di;

import com.misaza.colrech.notification.AlarmScheduler;
import com.misaza.colrech.prefs.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationFactory implements Factory {
    private final NotificationModule module;
    private final Provider<Preferences> preferencesProvider;

    public NotificationFactory(NotificationModule module, Provider<Preferences> preferencesProvider) {
        assert module != null;
        this.module = module;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static Factory<AlarmScheduler> create(NotificationModule module, Provider<Preferences> preferencesProvider) {
        return new NotificationFactory(module, preferencesProvider);
    }

    public AlarmScheduler provideAlarmScheduler() {
        return Preconditions.checkNotNull(module.provideAlarmScheduler(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideAlarmScheduler();
    }
}
