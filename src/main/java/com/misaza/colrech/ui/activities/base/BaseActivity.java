/*
 * Base for activities that show a balance in a toolbar TextView. onCreate inflates the subclass's
 * layout and binds views. onResume then calls refreshBalance, which reads balanceService and
 * updates the text, animating the change when a value is already shown.
 */
package com.misaza.colrech.ui.activities.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Left null unless an injector runs; refreshBalance does nothing while it is null.
     */
    @Inject
    Preferences balanceService;

    @BindView(R.id.toolbar_balance)
    TextView mBalanceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must contain toolbar_balance, since binding requires that view and
        // fails without it.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResource();

    @Override
    protected void onResume() {
        super.onResume();
        refreshBalance();
    }

    public void refreshBalance() {
        if (balanceService != null) {
            // Empty text is filled directly, without animation.
            if (!mBalanceTextView.getText().toString().isEmpty()){
                if (mBalanceTextView.getText().equals(String.valueOf(balanceService.getBalance())))
                    return;
                final Animation slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
                final Animation slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

                // The new value is read again when the slide-out ends. For example, a shown 10
                // with a balance of 15 plays slide_out_right, becomes 15, then plays
                // slide_in_left.
                slide_out_right.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mBalanceTextView.setText(String.valueOf(balanceService.getBalance()));
                        mBalanceTextView.startAnimation(slide_in_left);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                mBalanceTextView.startAnimation(slide_out_right);

            }else {
                mBalanceTextView.setText(String.valueOf(balanceService.getBalance()));
            }

        }
    }
}
