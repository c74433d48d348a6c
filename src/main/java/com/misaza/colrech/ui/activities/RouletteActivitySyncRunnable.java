/*
 * Turns a RouletteActivity's showSpins call into a deferred task; the activity is fixed at
 * creation and each run calls the method once.
 */
package com.misaza.colrech.ui.activities;

/**
 * Runnable that calls showSpins on the RouletteActivity it holds.
 */
final class RouletteActivitySyncRunnable implements Runnable {
  private final RouletteActivity activity;

  private RouletteActivitySyncRunnable(RouletteActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(RouletteActivity activity) {
    return new RouletteActivitySyncRunnable(activity);
  }

  @Override
  public void run() {
    activity.showSpins();
  }
}
