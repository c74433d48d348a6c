/*
 * This dialog is shown on the pay screen during the special price and states the discount
 * percentage from resources and the current balance; its button dismisses it.
 */
package com.misaza.colrech.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.dialogs.base.BaseDialogFragment;

import javax.inject.Inject;

/**
 * Announces the special price on the pay screen; its button closes it.
 */
public class DiscountDialog extends BaseDialogFragment {

    @Inject
    Preferences preferences;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_discount;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Injection comes before the text is filled because the text reads the balance from
        // Preferences.
        App.getAppComponent().injectDiscountDialog(this);
        ((TextView) dialog.findViewById(R.id.discount_text)).setText(getString(R.string.discount_text,
                getResources().getInteger(R.integer.special_discount), preferences.getBalance()));
        // Dismissing only closes the dialog; the discount stays on until a purchase in PayActivity
        // ends it.
        dialog.findViewById(R.id.discount_button).setOnClickListener(v -> dismiss());
        return dialog;
    }
}
