package com.misaza.colrech.ui.fragments.base;

import com.misaza.colrech.manager.AdManager;

import javax.inject.Provider;

/**
 * Injects BaseFragment.adManager; subclass injectors call the static injectAdManager.
 */
public final class BaseFragmentInjector {

    /**
     * Writes the package-private field, which is why this class sits in BaseFragment's package.
     */
    public static void injectAdManager(BaseFragment instance, Provider<AdManager> managerProvider) {
        instance.adManager = managerProvider.get();
    }
}
