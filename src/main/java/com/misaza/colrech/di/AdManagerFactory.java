/*
 * Supplies an AdManager to callers holding a Factory: get() pulls a Context from the provider and
 * hands it to AdManagerModule.provideAdManager. A null result is rejected with a
 * NullPointerException carrying the given message. Each call reaches the module again, so each
 * call builds a new AdManager.
 */
package com.misaza.colrech.di;

import android.content.Context;

import com.misaza.colrech.manager.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdManagerFactory
        implements Factory {
    private final AdManagerModule module;
    private final Provider<Context> contextProvider;

    public AdManagerFactory(AdManagerModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<AdManager> create(AdManagerModule module, Provider<Context> contextProvider) {
        return new AdManagerFactory(module, contextProvider);
    }

    public AdManager provideAdManager() {
        return Preconditions.checkNotNull(module.provideAdManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideAdManager();
    }
}
