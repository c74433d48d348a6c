/*
 * Lets a MainActivity serve as a CompoundButton check listener without implementing the interface
 * itself.
 */
package com.misaza.colrech.ui.activities;

import android.widget.CompoundButton;

/**
 * Forwards every check change, with its button and new state, to
 * MainActivity.onNotificationsChanged.
 */
final class MainActivityCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final MainActivity activity;

  private MainActivityCheckedListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns a new wrapper on each call, typed as the interface; registering one wrapper on several
   * buttons sends all their changes to the same activity.
   */
  public static CompoundButton.OnCheckedChangeListener create(MainActivity activity) {
    return new MainActivityCheckedListener(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    activity.onNotificationsChanged(button, checked);
  }
}
