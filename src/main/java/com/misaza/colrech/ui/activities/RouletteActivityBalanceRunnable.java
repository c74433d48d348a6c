/*
 * Wraps a RouletteActivity so its refreshBalance method can be handed off as a Runnable and called
 * once per run.
 */
package com.misaza.colrech.ui.activities;

final class RouletteActivityBalanceRunnable implements Runnable {
  private final RouletteActivity activity;

  private RouletteActivityBalanceRunnable(RouletteActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(RouletteActivity activity) {
    return new RouletteActivityBalanceRunnable(activity);
  }

  @Override
  public void run() {
    activity.refreshBalance();
  }
}
