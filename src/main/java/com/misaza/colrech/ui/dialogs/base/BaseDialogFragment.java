/*
 * Builds every subclass dialog from that subclass's layout. onCreateDialog makes a full-screen
 * dialog with no title and a transparent background, which back presses and outside taps cannot
 * cancel. It then inflates getLayoutId() into the dialog and binds the subclass's annotated views.
 * Callers register a DialogCallback through setListener, and subclasses read it from the listener
 * field.
 */
package com.misaza.colrech.ui.dialogs.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseDialogFragment extends DialogFragment {

    protected DialogCallback listener;
    public interface DialogCallback {
        void onDismiss();
        void onConfirm();
    }

    protected abstract int getLayoutId();

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        if (dialog.getWindow() != null) {
            // Window features must be requested before setContentView, because Android rejects
            // requestFeature once content is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(getLayoutId());
        // Binding only works after setContentView, since the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this, dialog);

        return dialog;
    }

}
