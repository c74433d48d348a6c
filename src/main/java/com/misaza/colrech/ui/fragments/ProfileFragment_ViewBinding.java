/*
 * Connects ProfileFragment to its inflated layout. The constructor looks up four views by id into
 * the fragment's fields and routes button clicks to onButtonClick. unbind reverses both steps and
 * can run only once.
 */
package com.misaza.colrech.ui.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.misaza.colrech.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View buttonView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so a layout mismatch
    // fails here rather than at first use.
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'countryPicker'", CountryCodePicker.class);
    target.mPhoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.profile_phone_number, "field 'mPhoneNumberEditText'", EditText.class);
    target.mOperatorNameEditText = Utils.findRequiredViewAsType(source, R.id.profile_operator_name, "field 'mOperatorNameEditText'", EditText.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mAdView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onButtonClick'");
    buttonView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap normally runs onButtonClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryPicker = null;
    target.mPhoneNumberEditText = null;
    target.mOperatorNameEditText = null;
    target.mAdView = null;

    // Removing the listener drops its reference to the fragment, so the button no longer calls
    // into it.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
