/*
 * Fills a RouletteActivity's injected fields from Preferences, AdManager and AlarmScheduler
 * providers given at construction. injectActivity rejects a null activity, assigns the inherited
 * balanceService first, then the activity's own adManager, preferences and alarmScheduler. create
 * is a static shorthand for the constructor.
 */
package com.misaza.colrech.ui.activities;

import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.notification.AlarmScheduler;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.activities.base.BaseActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RouletteActivityMembersInjector implements MembersInjector<RouletteActivity> {
  private final Provider<Preferences> balanceProvider;

  private final Provider<AdManager> managerProvider;

  private final Provider<AlarmScheduler> notificationProvider;

  public RouletteActivityMembersInjector(Provider<Preferences> balanceProvider,
      Provider<AdManager> managerProvider, Provider<AlarmScheduler> notificationProvider) {
    // Assertions run only when enabled in the JVM, so without them a null provider is stored and
    // fails on first use.
    assert balanceProvider != null;
    this.balanceProvider = balanceProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert notificationProvider != null;
    this.notificationProvider = notificationProvider;
  }

  public static MembersInjector<RouletteActivity> create(Provider<Preferences> balanceProvider,
      Provider<AdManager> managerProvider, Provider<AlarmScheduler> notificationProvider) {
    return new RouletteActivityMembersInjector(balanceProvider, managerProvider, notificationProvider);
  }

  @Override
  public void injectMembers(RouletteActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(RouletteActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The base field is package-private in another package, hence the static helper;
      // balanceProvider gets a separate get call here and another for preferences.
      BaseActivityMembersInjector.injectBalanceService(instance, balanceProvider);
      instance.adManager = managerProvider.get();
      instance.preferences = balanceProvider.get();
      instance.alarmScheduler = notificationProvider.get();
    }
  }
}
