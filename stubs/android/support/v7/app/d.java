package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog (not served) under the name the code uses: the
 * platform AlertDialog, built by {@link a_2} (b(int) title, a(int) message, a(int, listener)
 * positive button, b() create).
 */
public class d extends AlertDialog {

    protected d(Context context) {
        super(context);
    }

    public static class a_2 {

        private final Context context;
        private int title;
        private int message;
        private int positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 b(int titleId) {
            title = titleId;
            return this;
        }

        public a_2 a(int messageId) {
            message = messageId;
            return this;
        }

        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            positiveText = textId;
            positiveListener = listener;
            return this;
        }

        public d b() {
            d dialog = new d(context);
            if (title != 0) dialog.setTitle(title);
            if (message != 0) dialog.setMessage(context.getString(message));
            if (positiveText != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
            }
            return dialog;
        }
    }
}
