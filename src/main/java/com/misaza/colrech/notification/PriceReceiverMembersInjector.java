/*
 * Copies a Preferences instance from a Provider into a PriceNotificationReceiver's injected field.
 */
package com.misaza.colrech.notification;

import com.misaza.colrech.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PriceNotificationReceiver's Preferences field.
 */
public final class PriceReceiverMembersInjector implements MembersInjector<PriceNotificationReceiver> {
  private final Provider<Preferences> preferencesProvider;

  public PriceReceiverMembersInjector(Provider<Preferences> preferencesProvider) {
    // The assert only checks when assertions are enabled; otherwise a null provider is stored and
    // fails later in injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PriceNotificationReceiver> create(
      Provider<Preferences> preferencesProvider) {
    return new PriceReceiverMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PriceNotificationReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether receivers share one Preferences depends on
    // how the provider is scoped.
    instance.preferences = preferencesProvider.get();
  }
}
