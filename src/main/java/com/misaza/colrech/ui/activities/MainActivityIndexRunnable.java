/*
 * Packages a MainActivity and a tab index into a Runnable so the tab switch can run later.
 */
package com.misaza.colrech.ui.activities;

/**
 * Runnable that calls showTab with the index fixed at creation.
 */
final class MainActivityIndexRunnable implements Runnable {
  private final MainActivity activity;

  private final int index;

  private MainActivityIndexRunnable(MainActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  /**
   * Each call builds a separate instance, so several deferred switches with different indexes can
   * coexist.
   */
  public static Runnable create(MainActivity activity, int index) {
    return new MainActivityIndexRunnable(activity, index);
  }

  @Override
  public void run() {
    activity.showTab(index);
  }
}
