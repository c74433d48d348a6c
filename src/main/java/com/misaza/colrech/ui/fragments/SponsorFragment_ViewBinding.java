/*
 * Connects SponsorFragment to its inflated layout. The constructor finds each sponsor view by id
 * and stores the roulette button and banner in the fragment's fields. It also wires a debounced
 * click listener on each clickable view to the matching fragment handler. Every clickable view is
 * kept here so unbind can detach its listener. unbind clears the two fragment fields, removes all
 * eight listeners and can run only once.
 */
package com.misaza.colrech.ui.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misaza.colrech.R;

public class SponsorFragment_ViewBinding implements Unbinder {
  private SponsorFragment target;

  /**
   * These private view fields exist only so unbind can reach each listener; the fragment never
   * reads them.
   */
  private View rouletteButtonView;

  private View megaSponsorView;

  private View superSponsorView;

  private View betterSponsorView;

  private View completeSponsorView;

  private View perfectSponsorView;

  private View watchVideoSponsorView;

  private View videoNowSponsorView;

  public SponsorFragment_ViewBinding(final SponsorFragment target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View, so one lookup serves both the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.fragment_sponsor_roulette_button, "field 'mRouletteButton' and method 'onRouletteClick'");
    // Throws if the view is not a LinearLayout, naming the field in the message.
    target.mRouletteButton = Utils.castView(view, R.id.fragment_sponsor_roulette_button, "field 'mRouletteButton'", LinearLayout.class);
    rouletteButtonView = view;
    // Debouncing drops rapid repeat taps, so a double tap normally starts RouletteActivity and
    // counts the click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouletteClick();
      }
    });
    // The banner lookup throws if the id is missing or the view is not a CardView.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mAdView'", CardView.class);
    // The remaining sponsor views are click-only. They bind no field, just a debounced listener
    // that calls the handler named in the description string.
    view = Utils.findRequiredView(source, R.id.mega_sponsor, "method 'onMegaClick'");
    megaSponsorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMegaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.super_sponsor, "method 'onSuperClick'");
    superSponsorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSuperClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.better_sponsor, "method 'onBetterClick'");
    betterSponsorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBetterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_sponsor, "method 'onCompleteClick'");
    completeSponsorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.perfect_sponsor, "method 'onPerfectClick'");
    perfectSponsorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPerfectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_video_sponsor, "method 'onWatchVideoClick'");
    watchVideoSponsorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWatchVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_now_sponsor, "method 'onVideoNowClick'");
    videoNowSponsorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoNowClick();
      }
    });
  }

  @Override
  public void unbind() {
    SponsorFragment target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these two fragment fields are bound, so only they are cleared.
    target.mRouletteButton = null;
    target.mAdView = null;

    // Removing the listeners drops their references to the fragment, so none of these views can
    // call into it after unbind.
    rouletteButtonView.setOnClickListener(null);
    rouletteButtonView = null;
    megaSponsorView.setOnClickListener(null);
    megaSponsorView = null;
    superSponsorView.setOnClickListener(null);
    superSponsorView = null;
    betterSponsorView.setOnClickListener(null);
    betterSponsorView = null;
    completeSponsorView.setOnClickListener(null);
    completeSponsorView = null;
    perfectSponsorView.setOnClickListener(null);
    perfectSponsorView = null;
    watchVideoSponsorView.setOnClickListener(null);
    watchVideoSponsorView = null;
    videoNowSponsorView.setOnClickListener(null);
    videoNowSponsorView = null;
  }
}
