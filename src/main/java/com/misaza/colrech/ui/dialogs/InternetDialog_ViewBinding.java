/*
 * Binds the internet dialog's button to onButtonClick on creation, and detaches the click listener
 * and the target when unbind is called.
 */
package com.misaza.colrech.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misaza.colrech.R;

/**
 * Routes clicks on internet_dialog_button to InternetDialog.onButtonClick; unbind detaches it.
 */
public class InternetDialog_ViewBinding implements Unbinder {
  private InternetDialog target;

  private View buttonView;

  public InternetDialog_ViewBinding(final InternetDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no internet_dialog_button; the description names the bound method
    // in that error.
    view = Utils.findRequiredView(source, R.id.internet_dialog_button, "method 'onButtonClick'");
    buttonView = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // double tap does not run onButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
