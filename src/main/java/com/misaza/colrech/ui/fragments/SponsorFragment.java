/*
 * Shows a set of sponsor buttons, each opening a different offer wall or video through AdManager
 * and recording the tap in Preferences. Every offer handler checks the network first. When online
 * it shows the content and bumps that button's counter; when offline it shows the InternetDialog
 * built in onCreateView instead. The roulette button counts the tap and starts RouletteActivity
 * without any connectivity check. onResume hands the banner view to AdManager.
 */
package com.misaza.colrech.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.misaza.colrech.R;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.prefs.NetworkUtils;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.activities.RouletteActivity;
import com.misaza.colrech.ui.dialogs.InternetDialog;
import com.misaza.colrech.ui.dialogs.base.BaseDialogFragment.DialogCallback;
import com.misaza.colrech.ui.fragments.base.BaseFragment;

import javax.inject.Inject;

public class SponsorFragment extends BaseFragment {

    @Inject AdManager adManager;
    @Inject Preferences userSession;
    @BindView(R.id.banner) CardView mAdView;
    @BindView(R.id.fragment_sponsor_roulette_button) LinearLayout mRouletteButton;
    /**
     * Built in onCreateView and reused by every offline branch below.
     */
    private InternetDialog internetDialog;

    private void setupInternetDialog() {
        internetDialog = new InternetDialog();
        internetDialog.setListener(new DialogCallback() {
            // Dismissing just closes the dialog. onConfirm is left empty, so confirming has no
            // effect from this screen.
            @Override public void onDismiss() {
                internetDialog.dismiss();
            }
            @Override public void onConfirm() { }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sponsor;
    }

    @OnClick(R.id.better_sponsor)
    void onBetterClick() {
        // The counter is bumped after the wall is shown and only on the online branch, so offline
        // taps are never counted.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            adManager.showObroRioOfferWall();
            userSession.incrementBetterClick();
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }

    @OnClick(R.id.complete_sponsor)
    void onCompleteClick() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            adManager.showNativeXOfferWall();
            userSession.incrementCompleteClick();
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before any click handler, since each handler reads adManager or userSession.
        App.getAppComponent().injectSponsorFragment(this);
        // Built after injection. The offline branches rely on it being non-null.
        setupInternetDialog();
        return v;
    }

    @OnClick(R.id.mega_sponsor)
    void onMegaClick() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            adManager.showMyOffersWall();
            userSession.incrementMegaClick();
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }

    @OnClick(R.id.perfect_sponsor)
    void onPerfectClick() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            adManager.showAdscendOffers();
            userSession.incrementPerfectClick();
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume on every resume, so the banner is rebound whenever the
        // fragment comes back.
        adManager.setBannerView(mAdView);
        super.onResume();
    }

    @OnClick(R.id.fragment_sponsor_roulette_button)
    void onRouletteClick() {
        // Counted even when offline, because this handler has no network check.
        userSession.incrementRouletteClick();
        startActivity(RouletteActivity.newIntent(getActivity()));
    }

    @OnClick(R.id.super_sponsor)
    void onSuperClick() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            adManager.showFyberOfferWall();
            userSession.incrementSuperClick();
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }

    @OnClick(R.id.video_now_sponsor)
    void onVideoNowClick() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            adManager.showVideoNow();
            userSession.incrementWatchVideoClick();
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }

    @OnClick(R.id.watch_video_sponsor)
    void onWatchVideoClick() {
        // Follows the same online and offline pattern as the other offer handlers.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            adManager.showWatchVideo();
            userSession.incrementWatchVideoClick();
        } else {
            internetDialog.show(getFragmentManager(), "internet");
        }
    }
}
