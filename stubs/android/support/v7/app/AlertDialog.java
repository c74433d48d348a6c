package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog (not served): the platform AlertDialog, built by
 * its {@link Builder} (title, message, positive button, create).
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private int title;
        private int message;
        private int positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            title = titleId;
            return this;
        }

        public Builder setMessage(int messageId) {
            message = messageId;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = textId;
            positiveListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            // A zero id is skipped here. The support library's Builder looks up the title text as
            // soon as setTitle is called, so a zero id throws there.
            if (title != 0) dialog.setTitle(title);
            if (message != 0) dialog.setMessage(context.getString(message));
            if (positiveText != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
            }
            return dialog;
        }
    }
}
