/*
 * Defers a RouletteActivity's scheduleAlarms call as a Runnable; create builds a new wrapper per
 * call, and the activity reference stays fixed for the wrapper's lifetime.
 */
package com.misaza.colrech.ui.activities;

/**
 * Runnable that calls scheduleAlarms on the RouletteActivity it holds.
 */
final class RouletteActivityTaskRunnable implements Runnable {
  private final RouletteActivity activity;

  private RouletteActivityTaskRunnable(RouletteActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(RouletteActivity activity) {
    return new RouletteActivityTaskRunnable(activity);
  }

  @Override
  public void run() {
    activity.scheduleAlarms();
  }
}
