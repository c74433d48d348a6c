/*
 * Collects the phone number, country and operator name, and opens PayActivity once they pass
 * validation. onCreateView injects the session and ad manager, then fills the inputs from saved
 * Preferences. The button handler checks connectivity, validates the number with libphonenumber
 * and checks the operator name length. It then saves all three values and moves on. Failed checks
 * show a toast, and a lost connection shows an InternetDialog built on each view creation.
 */
package com.misaza.colrech.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.misaza.colrech.R;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.prefs.NetworkUtils;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.activities.PayActivity;
import com.misaza.colrech.ui.dialogs.InternetDialog;
import com.misaza.colrech.ui.dialogs.base.BaseDialogFragment.DialogCallback;
import com.misaza.colrech.ui.fragments.base.BaseFragment;

import javax.inject.Inject;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.ccp)
    CountryCodePicker countryPicker;
    @BindView(R.id.profile_phone_number)
    EditText mPhoneNumberEditText;
    @BindView(R.id.profile_operator_name)
    EditText mOperatorNameEditText;
    @Inject Preferences userSession;
    @Inject AdManager adManager;
    @BindView(R.id.banner) CardView mAdView;
    private Toast toast;
    private PhoneNumberUtil phoneUtil;
    private InternetDialog internetDialog;

    private void setupInternetDialog() {
        internetDialog = new InternetDialog();
        internetDialog.setListener(new DialogCallback() {
            @Override public void onDismiss() {
                internetDialog.dismiss();
            }
            @Override public void onConfirm() { }
        });
    }

    /**
     * Cancelling the previous toast lets repeated failed taps replace the message instead of
     * queueing long toasts one after another.
     */
    private void showValidationError() {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getActivity(), R.string.valid_error, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @OnClick(R.id.button)
    void onButtonClick() {
        // Offline taps skip validation entirely and only show the internet dialog.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            try {
                String fullNumber = countryPicker.getFullNumberWithPlus();
                String isoCode = countryPicker.getSelectedCountryNameCode();
                // Parses the whole international number against the selected region. Malformed
                // input throws NumberParseException, which is handled the same way as an invalid
                // number.
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(fullNumber, isoCode);
                // Both checks must pass: a one-character operator name such as "A" fails even when
                // the number is valid.
                if (phoneUtil.isValidNumber(phoneNumber) && mOperatorNameEditText.getText().length() >= 2) {
                    // Stores the local number as typed, not the full number that was validated.
                    // The country is stored separately as its calling code.
                    userSession.setPhoneNumber(mPhoneNumberEditText.getText().toString());
                    userSession.setOperatorName(mOperatorNameEditText.getText().toString());
                    userSession.setCountryNameCode(countryPicker.getSelectedCountryCodeAsInt());
                    startActivity(new Intent(getActivity(), PayActivity.class));
                } else {
                    showValidationError();
                }
            } catch (NumberParseException e) {
                showValidationError();
            }
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are read below, so they must already be set when this call returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Injection must come before the userSession reads below.
        App.getAppComponent().injectProfileFragment(this);
        phoneUtil = PhoneNumberUtil.getInstance();
        // Registering the edit text lets getFullNumberWithPlus combine the chosen calling code
        // with the typed number.
        countryPicker.registerCarrierNumberEditText(mPhoneNumberEditText);
        // Restores the calling code that onButtonClick saved as an int.
        countryPicker.setCountryForPhoneCode(userSession.getCountryNameCode());
        mPhoneNumberEditText.setText(userSession.getPhoneNumber());
        mOperatorNameEditText.setText(userSession.getOperatorName());
        setupInternetDialog();
        return v;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the banner is handed to AdManager again each time the fragment
        // returns.
        adManager.setBannerView(mAdView);
        super.onResume();
    }
}
