/*
 * Binds MyAppLovin's native ad card: the constructor finds the icon, title, description and button
 * in source by id, stores them in the target's fields and attaches a click listener that calls
 * adButtonOnClick; unbind clears those fields and the listener, and may run only once.
 */
package com.misaza.colrech.manager.offerwalls;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misaza.colrech.R;

public class MyAppLovin_ViewBinding implements Unbinder {
  private MyAppLovin target;

  private View adButtonView;

  public MyAppLovin_ViewBinding(final MyAppLovin target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws, with the quoted field description in the message.
    target.mAdIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'mAdIcon'", ImageView.class);
    target.mAdTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'mAdTitle'", TextView.class);
    target.mAdDescription = Utils.findRequiredViewAsType(source, R.id.ad_description, "field 'mAdDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ad_button, "field 'mAdButton' and method 'adButtonOnClick'");
    target.mAdButton = Utils.castView(view, R.id.ad_button, "field 'mAdButton'", Button.class);
    // The button is kept so unbind can detach its listener.
    adButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.adButtonOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyAppLovin target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdIcon = null;
    target.mAdTitle = null;
    target.mAdDescription = null;
    target.mAdButton = null;

    adButtonView.setOnClickListener(null);
    adButtonView = null;
  }
}
