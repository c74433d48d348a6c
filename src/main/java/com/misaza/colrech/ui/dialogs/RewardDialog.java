/*
 * The dialog receives a prize through its arguments and offers two ways to collect it through
 * AdManager. Take reports the prize at once and closes the dialog; double asks for a rewarded
 * video with the prize and closes only if the video is shown.
 */
package com.misaza.colrech.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.misaza.colrech.R;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.dialogs.base.BaseDialogFragment;

import javax.inject.Inject;

/**
 * Offers the roulette's prize: "take" credits it, "double" plays a rewarded video that credits
 * twice the prize.
 */
public class RewardDialog extends BaseDialogFragment {

    private static final String PRIZE = "prize";

    @Inject
    AdManager adManager;

    public static RewardDialog newInstance(int prize) {
        RewardDialog dialog = new RewardDialog();
        Bundle args = new Bundle();
        args.putInt(PRIZE, prize);
        // Keeping the prize in the arguments rather than a field preserves it when the framework
        // recreates the fragment.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        App.getAppComponent().injectRewardDialog(this);
        int prize = getArguments().getInt(PRIZE);
        ((TextView) dialog.findViewById(R.id.reward_prize)).setText(getString(R.string.reward_prize, prize));
        dialog.findViewById(R.id.reward_take).setOnClickListener(v -> {
            adManager.notifyReward(prize);
            dismiss();
        });
        // The video networks pay out twice the amount they are given.
        dialog.findViewById(R.id.reward_double).setOnClickListener(v -> {
            // When showRewardedVideo returns false the dialog stays open, so the prize can still
            // be taken.
            if (adManager.showRewardedVideo(prize)) dismiss();
        });
        return dialog;
    }
}
