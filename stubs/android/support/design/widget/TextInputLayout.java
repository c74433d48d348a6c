package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's TextInputLayout (not served): a vertical LinearLayout around
 * its field that shows the error text in a red line below it while the error is enabled.
 */
public class TextInputLayout extends LinearLayout {

    private TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setErrorEnabled(boolean enabled) {
        if (enabled && errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(Color.RED);
            addView(errorView);
        }
        if (errorView != null) {
            errorView.setText(null);
            errorView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An empty error shows an empty line here, whereas the library hides it.
     */
    public void setError(CharSequence error) {
        setErrorEnabled(error != null);
        if (errorView != null) {
            errorView.setText(error);
        }
    }
}
