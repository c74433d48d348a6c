/*
 * Supplies a Preferences object: get() pulls a Context from the provider and hands it to
 * PreferencesModule.providePreferences, throwing a NullPointerException with the given message if
 * that returns null. Each call builds a new Preferences, and each construction runs its analytics
 * check and may reset the click counters.
 */
package com.misaza.colrech.di;

import android.content.Context;

import com.misaza.colrech.prefs.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public PreferencesFactory(PreferencesModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<Preferences> create(PreferencesModule module, Provider<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    public Preferences providePreferences() {
        return Preconditions.checkNotNull(module.providePreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return providePreferences();
    }
}
