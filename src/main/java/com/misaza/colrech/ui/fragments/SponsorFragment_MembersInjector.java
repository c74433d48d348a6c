/*
 * Fills SponsorFragment's adManager and userSession fields from two providers, after passing the
 * ad manager provider to BaseFragmentInjector. A null target throws NullPointerException.
 */
package com.misaza.colrech.ui.fragments;

import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.fragments.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SponsorFragment_MembersInjector implements MembersInjector<SponsorFragment> {
  private final Provider<AdManager> managerProvider;

  private final Provider<Preferences> userSessionProvider;

  public SponsorFragment_MembersInjector(
      Provider<AdManager> managerProvider, Provider<Preferences> userSessionProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // at its first get() in injectMembers.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<SponsorFragment> create(
      Provider<AdManager> managerProvider, Provider<Preferences> userSessionProvider) {
    // Static factory that does the same as the constructor.
    return new SponsorFragment_MembersInjector(managerProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(SponsorFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-level injection runs first, then each field gets its own get() call.
    BaseFragmentInjector.injectAdManager(instance, managerProvider);
    instance.adManager = managerProvider.get();
    instance.userSession = userSessionProvider.get();
  }
}
