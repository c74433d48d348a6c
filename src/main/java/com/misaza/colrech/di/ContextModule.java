/*
 * Holds the Context passed at construction and offers it to the dependency graph, where the
 * Preferences and AdManager providers take it as input.
 */
package com.misaza.colrech.di;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ContextModule {
    private Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }

}
