/*
 * Fills a PayActivity's injected fields from a Preferences provider and an AdManager provider
 * supplied at construction. injectActivity rejects a null activity, sets the inherited
 * balanceService through the base package's helper, then sets adManager and preferences.
 */
package com.misaza.colrech.ui.activities;

import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.activities.base.BaseActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayActivityMembersInjector implements MembersInjector<PayActivity> {
  private final Provider<Preferences> balanceProvider;

  private final Provider<AdManager> managerProvider;

  public PayActivityMembersInjector(Provider<Preferences> balanceProvider,
      Provider<AdManager> managerProvider) {
    assert balanceProvider != null;
    this.balanceProvider = balanceProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<PayActivity> create(Provider<Preferences> balanceProvider,
      Provider<AdManager> managerProvider) {
    return new PayActivityMembersInjector(balanceProvider, managerProvider);
  }

  @Override
  public void injectMembers(PayActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(PayActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Passing the provider lets the helper call get itself; balanceProvider is queried again two
      // lines below, so balanceService and preferences each come from a separate get call.
      BaseActivityMembersInjector.injectBalanceService(instance, balanceProvider);
      instance.adManager = managerProvider.get();
      instance.preferences = balanceProvider.get();
    }
  }
}
