package com.misaza.colrech.ui.dialogs;

import butterknife.OnClick;

import com.misaza.colrech.R;
import com.misaza.colrech.ui.dialogs.base.BaseDialogFragment;

/**
 * Tells that there is no internet connection; its button hands the dismissal to the listener.
 */
public class InternetDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_internet;
    }

    /**
     * listener is the base class's field; this button does not dismiss on its own and leaves that
     * to the listener.
     */
    @OnClick(R.id.internet_dialog_button)
    void onButtonClick() {
        listener.onDismiss();
    }
}
