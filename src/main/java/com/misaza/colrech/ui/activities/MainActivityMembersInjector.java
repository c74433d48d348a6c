/*
 * Fills a MainActivity's injected fields from three providers handed in at construction.
 * injectMembers delegates to injectActivity, which rejects a null activity. It then assigns the
 * inherited balanceService before the activity's own adManager, alarmScheduler and preferences
 * fields.
 */
package com.misaza.colrech.ui.activities;

import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.notification.AlarmScheduler;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.activities.base.BaseActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Preferences> balanceProvider;

  private final Provider<AdManager> managerProvider;

  private final Provider<AlarmScheduler> notificationProvider;

  public MainActivityMembersInjector(Provider<Preferences> balanceProvider,
      Provider<AdManager> managerProvider,
      Provider<AlarmScheduler> notificationProvider) {
    // These asserts check only when JVM assertions are enabled; a null provider otherwise surfaces
    // as an exception at first injection.
    assert balanceProvider != null;
    this.balanceProvider = balanceProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert notificationProvider != null;
    this.notificationProvider = notificationProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<Preferences> balanceProvider,
      Provider<AdManager> managerProvider,
      Provider<AlarmScheduler> notificationProvider) {
    return new MainActivityMembersInjector(balanceProvider, managerProvider, notificationProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // balanceService is package-private in the base package, so it is set through the static
      // helper there. This reuses balanceProvider, which is then queried again for preferences,
      // one get call per field.
      BaseActivityMembersInjector.injectBalanceService(instance, balanceProvider);
      instance.adManager = managerProvider.get();
      instance.alarmScheduler = notificationProvider.get();
      instance.preferences = balanceProvider.get();
    }
  }
}
