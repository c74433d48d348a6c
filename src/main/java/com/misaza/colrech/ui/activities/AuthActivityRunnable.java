/*
 * Wraps an AuthActivity so saveData can be handed off as a Runnable; each run calls it once on
 * whichever thread executes it.
 */
package com.misaza.colrech.ui.activities;

final class AuthActivityRunnable implements Runnable {
  private final AuthActivity activity;

  private AuthActivityRunnable(AuthActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(AuthActivity activity) {
    return new AuthActivityRunnable(activity);
  }

  @Override
  public void run() {
    activity. saveData();
  }
}
