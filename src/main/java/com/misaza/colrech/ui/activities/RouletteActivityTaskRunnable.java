package com.misaza.colrech.ui.activities;

/**
 * Runnable that calls saveAlarms on the RouletteActivity$2 it holds.
 */
final class RouletteActivityTaskRunnable implements Runnable {
  private final RouletteActivity$2 activity;

  private RouletteActivityTaskRunnable(RouletteActivity$2 activity) {
    this.activity = activity;
  }

  public static Runnable create(RouletteActivity$2 activity) {
    return new RouletteActivityTaskRunnable(activity);
  }

  @Override
  public void run() {
    activity.saveAlarms();
  }
}
