package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Stand-in for the CountryCodePicker library (not served): a country picker on libphonenumber.
 * It shows the chosen country and its calling code; a tap lists the countries to choose from. The
 * registered number field gives the full number.
 */
public class CountryCodePicker extends TextView {

    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private String regionCode;
    private EditText numberField;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String region = Locale.getDefault().getCountry();
        // The locale sets the starting country; XML attributes such as ccp_defaultNameCode, which
        // the library reads, are ignored.
        setRegion(phoneUtil.getCountryCodeForRegion(region) != 0 ? region : "US");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices();
            }
        });
    }

    /** Registers the field that holds the number without its calling code. */
    public void registerCarrierNumberEditText(EditText numberField) {
        this.numberField = numberField;
    }

    public String getFullNumberWithPlus() {
        String digits = numberField == null ? "" : numberField.getText().toString().replaceAll("\\D", "");
        return "+" + getSelectedCountryCodeAsInt() + digits;
    }

    public String getSelectedCountryNameCode() {
        return regionCode;
    }

    public int getSelectedCountryCodeAsInt() {
        return phoneUtil.getCountryCodeForRegion(regionCode);
    }

    /** Chooses the country of the calling code; an unknown code keeps the current country. */
    public void setCountryForPhoneCode(int code) {
        String region = phoneUtil.getRegionCodeForCountryCode(code); // "ZZ" when unknown
        if (!"ZZ".equals(region)) {
            setRegion(region);
        }
    }

    private void setRegion(String region) {
        regionCode = region;
        setText(new Locale("", region).getDisplayCountry() + " (" + region + ") +"
                + phoneUtil.getCountryCodeForRegion(region));
    }

    private void showChoices() {
        final List<String> regions = new ArrayList<>(new TreeSet<>(phoneUtil.getSupportedRegions()));
        String[] labels = new String[regions.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Locale("", regions.get(i)).getDisplayCountry() + " +"
                    + phoneUtil.getCountryCodeForRegion(regions.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setRegion(regions.get(which));
                    }
                })
                .show();
    }
}
