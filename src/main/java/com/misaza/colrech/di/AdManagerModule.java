/*
 * Declares how to build an AdManager from a Context, marked single-instance for the component that
 * uses it.
 */
package com.misaza.colrech.di;

import android.content.Context;

import com.misaza.colrech.manager.AdManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AdManagerModule {

    @Provides
    @Singleton
    AdManager provideAdManager(Context context) {
        return  new AdManager(context);
    }
}
