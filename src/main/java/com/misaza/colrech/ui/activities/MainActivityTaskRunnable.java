package com.misaza.colrech.ui.activities;

/**
 * Runnable that calls saveAlarms on the MainActivity$4 it holds.
 */
final class MainActivityTaskRunnable implements Runnable {
  private final MainActivity$4 activity;

  private MainActivityTaskRunnable(MainActivity$4 activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity$4 activity) {
    return new MainActivityTaskRunnable(activity);
  }

  @Override
  public void run() {
    activity.saveAlarms();
  }
}
