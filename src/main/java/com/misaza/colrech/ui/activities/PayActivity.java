/*
 * The screen lists one button per recharge amount from resources, each labelled with the amount
 * and its current price, for the saved country code and phone number. A purchase checks the price
 * against the Preferences balance, deducts it and counts the buy. While the special price holds,
 * the first purchase ends it and relabels the buttons at full price. On a first creation the
 * screen may show an interstitial and, during the special price, the discount dialog.
 */
package com.misaza.colrech.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.colrech.R;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.activities.base.BaseActivity;
import com.misaza.colrech.ui.dialogs.DiscountDialog;

import javax.inject.Inject;

/**
 * Spends the balance on a recharge of the saved number; while the special price holds, every
 * amount is discounted and the first purchase ends it.
 */
public class PayActivity extends BaseActivity {

    @Inject
    AdManager adManager;
    @Inject
    Preferences preferences;

    private int[] amounts;
    private LinearLayout amountButtons;
    private String number;
    private Toast toast;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().injectPayActivity(this);
        super.onCreate(savedInstanceState);
        number = getString(R.string.pay_number, preferences.getCountryNameCode(), preferences.getPhoneNumber());
        ((TextView) findViewById(R.id.pay_phone)).setText(number);
        ((TextView) findViewById(R.id.pay_operator)).setText(preferences.getOperatorName());
        amounts = getResources().getIntArray(R.array.recharge_amounts);
        amountButtons = findViewById(R.id.pay_amounts);
        // Buttons are added in the order of amounts, so child i of the container pairs with
        // amounts[i] in showPrices as long as the container holds only these buttons.
        for (int amount : amounts) {
            Button button = new Button(this);
            button.setOnClickListener(v -> buy(amount));
            amountButtons.addView(button);
        }
        showPrices();
        // Guarded by savedInstanceState, so rotating the screen does not show the ad or the dialog
        // again.
        if (savedInstanceState == null && adManager.isInterstitialReady(this)) adManager.showInterstitial(this);
        if (savedInstanceState == null && preferences.isSpecial()) {
            new DiscountDialog().show(getFragmentManager(), "discount");
        }
    }

    private int price(int amount) {
        if (!preferences.isSpecial()) return amount;
        // Integer arithmetic rounds down: with a discount of 10, an amount of 15 costs 15 * 90 /
        // 100 = 1350 / 100 = 13.
        return amount * (100 - getResources().getInteger(R.integer.special_discount)) / 100;
    }

    private void showPrices() {
        for (int i = 0; i < amounts.length; i++) {
            ((Button) amountButtons.getChildAt(i)).setText(
                    getString(R.string.pay_amount, amounts[i], price(amounts[i])));
        }
    }

    private void buy(int amount) {
        int price = price(amount);
        // A price equal to the balance is allowed and leaves the balance at zero.
        if (price > preferences.getBalance()) {
            showToast(getString(R.string.pay_not_enough));
            return;
        }
        preferences.addBalance(-price);
        preferences.incrementBuyCount();
        if (preferences.isSpecial()) {
            preferences.setSpecial(false);
            showPrices();
        }
        refreshBalance();
        showToast(getString(R.string.pay_done, amount, number));
    }

    private void showToast(String text) {
        // Cancelling the previous toast makes repeated taps replace the message instead of queuing
        // several.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }
}
