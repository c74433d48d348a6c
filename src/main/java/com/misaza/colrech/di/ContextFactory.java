/*
 * Supplies the Context held by a ContextModule: get() returns that same object each time, and
 * throws a NullPointerException with the given message when the module was built with null.
 */
package com.misaza.colrech.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {
    private final ContextModule module;

    public ContextFactory(ContextModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Context> create(ContextModule module) {
        return new ContextFactory(module);
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideContext();
    }
}
