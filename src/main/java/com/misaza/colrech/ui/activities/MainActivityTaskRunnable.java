package com.misaza.colrech.ui.activities;

/**
 * Runnable that calls scheduleAlarms on the MainActivity it holds.
 */
final class MainActivityTaskRunnable implements Runnable {
  private final MainActivity activity;

  private MainActivityTaskRunnable(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new MainActivityTaskRunnable(activity);
  }

  @Override
  public void run() {
    activity.scheduleAlarms();
  }
}
