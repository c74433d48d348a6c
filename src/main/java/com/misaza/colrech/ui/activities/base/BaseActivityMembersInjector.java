/*
 * Sets the package-private balanceService field of BaseActivity from a Preferences provider. The
 * static injectBalanceService helper lets injectors in other packages set that field, since they
 * cannot reach it directly.
 */
package com.misaza.colrech.ui.activities.base;

import com.misaza.colrech.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<Preferences> balanceProvider;

    public BaseActivityMembersInjector(Provider<Preferences> balanceProvider) {
        this.balanceProvider = balanceProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        injectActivity(instance);
    }

    public static void injectBalanceService(BaseActivity instance, Provider<Preferences> balanceProvider) {
        // No null check here, unlike injectActivity; a null instance fails with a
        // NullPointerException on the field access.
        instance. balanceService = balanceProvider.get();
    }

    public void injectActivity(BaseActivity instance) {
        if (instance == null) {

            throw new NullPointerException("Cannot inject members into a null reference");
        } else

            instance.balanceService = balanceProvider.get();


    }


}
