/*
 * Builds Preferences from a Context, marked single-instance so one store object serves the
 * component's users.
 */
package com.misaza.colrech.di;

import android.content.Context;

import com.misaza.colrech.prefs.Preferences;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PreferencesModule {

    @Provides
    @Singleton
    Preferences providePreferences(Context context) {
        return new Preferences(context);
    }

}
