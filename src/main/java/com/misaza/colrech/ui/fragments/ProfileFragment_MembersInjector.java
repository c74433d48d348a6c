/*
 * Fills ProfileFragment's injected fields from two providers. injectMembers rejects a null target
 * and passes the ad manager provider to BaseFragmentInjector. It then assigns adManager and
 * userSession from their own get() calls.
 */
package com.misaza.colrech.ui.fragments;

import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.fragments.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<AdManager> managerProvider;

  private final Provider<Preferences> userSessionProvider;

  public ProfileFragment_MembersInjector(
      Provider<AdManager> managerProvider, Provider<Preferences> userSessionProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // at its first get() in injectMembers.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<AdManager> managerProvider, Provider<Preferences> userSessionProvider) {
    // Static factory that does the same as the constructor.
    return new ProfileFragment_MembersInjector(managerProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-level injection runs before the fields declared on ProfileFragment are assigned.
    BaseFragmentInjector.injectAdManager(instance, managerProvider);
    instance.adManager = managerProvider.get();
    instance.userSession = userSessionProvider.get();
  }
}
