/*
 * Copies a Preferences instance from a Provider into a RouletteNotificationReceiver's injected
 * field.
 */
package com.misaza.colrech.notification;

import com.misaza.colrech.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills RouletteNotificationReceiver's Preferences field.
 */
public final class RouletteReceiverMembersInjector implements MembersInjector<RouletteNotificationReceiver> {
  private final Provider<Preferences> preferencesProvider;

  public RouletteReceiverMembersInjector(Provider<Preferences> preferencesProvider) {
    // This check runs only when assertions are enabled, so otherwise a null provider shows up
    // later as a failure in injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RouletteNotificationReceiver> create(
      Provider<Preferences> preferencesProvider) {
    return new RouletteReceiverMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(RouletteNotificationReceiver instance) {
    if (instance == null) {
      // A null target is refused outright rather than left to fail on the field write below.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
