/*
 * Sets an AuthActivity's preferences field from a Preferences provider given at construction.
 * create and the constructor are interchangeable, and injectMembers simply delegates to
 * injectActivity.
 */
package com.misaza.colrech.ui.activities;

import com.misaza.colrech.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthActivityMembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<Preferences> balanceProvider;

  public AuthActivityMembersInjector(Provider<Preferences> balanceProvider) {
    // The assert runs only when JVM assertions are enabled; otherwise a null provider is kept and
    // fails at the first injection.
    assert balanceProvider != null;
    this.balanceProvider = balanceProvider;
  }

  public static MembersInjector<AuthActivity> create(Provider<Preferences> balanceProvider) {
    return new AuthActivityMembersInjector(balanceProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(AuthActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.preferences = balanceProvider.get();
    }
  }
}
