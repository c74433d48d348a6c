/*
 * Copies an AdManager from a Provider into a RewardDialog's injected field.
 */
package com.misaza.colrech.ui.dialogs;

import com.misaza.colrech.manager.AdManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills RewardDialog's AdManager field.
 */
public final class RewardDialog_MembersInjector implements MembersInjector<RewardDialog> {
  private final Provider<AdManager> adManagerProvider;

  public RewardDialog_MembersInjector(Provider<AdManager> adManagerProvider) {
    assert adManagerProvider != null;
    // The assert runs only when assertions are enabled, so otherwise it does not stop a null
    // provider.
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<RewardDialog> create(Provider<AdManager> adManagerProvider) {
    return new RewardDialog_MembersInjector(adManagerProvider);
  }

  @Override
  public void injectMembers(RewardDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on each injection, so the dialog gets whatever AdManager the provider
    // hands out at that moment.
    instance.adManager = adManagerProvider.get();
  }
}
