/*
 * Copies a Preferences instance from a Provider into a DiscountDialog's injected field.
 */
package com.misaza.colrech.ui.dialogs;

import com.misaza.colrech.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills DiscountDialog's Preferences field.
 */
public final class DiscountDialog_MembersInjector implements MembersInjector<DiscountDialog> {
  private final Provider<Preferences> preferencesProvider;

  public DiscountDialog_MembersInjector(Provider<Preferences> preferencesProvider) {
    assert preferencesProvider != null;
    // The assert is active only when assertions are enabled; without them a null provider is
    // stored and fails on the first injection.
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DiscountDialog> create(Provider<Preferences> preferencesProvider) {
    return new DiscountDialog_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DiscountDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked afresh on each call, so whether every dialog sees the same Preferences
    // rests on the provider.
    instance.preferences = preferencesProvider.get();
  }
}
