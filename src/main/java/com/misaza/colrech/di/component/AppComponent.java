/*
 * Declares a singleton-scoped Dagger component with one members-injection method for each of two
 * notification receivers, four activities, two dialogs and two fragments; calling a method fills
 * the injectable members of the instance passed in. AppComponentBuilder implements these methods
 * by delegating each to a MembersInjector.
 */
package com.misaza.colrech.di.component;

import com.misaza.colrech.notification.PriceNotificationReceiver;
import com.misaza.colrech.notification.RouletteNotificationReceiver;
import com.misaza.colrech.ui.activities.AuthActivity;
import com.misaza.colrech.ui.activities.MainActivity;
import com.misaza.colrech.ui.activities.PayActivity;
import com.misaza.colrech.ui.activities.RouletteActivity;
import com.misaza.colrech.ui.dialogs.DiscountDialog;
import com.misaza.colrech.ui.dialogs.RewardDialog;
import com.misaza.colrech.ui.fragments.ProfileFragment;
import com.misaza.colrech.ui.fragments.SponsorFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * No modules are listed on the annotation; AppComponentBuilder takes the modules it needs through
 * its own Builder.
 */
@Singleton
@Component
public interface AppComponent {

    // Injection for receivers
    void injectPriceNotificationReceiver(PriceNotificationReceiver receiver);
    void injectRouletteNotificationReceiver(RouletteNotificationReceiver receiver);

    // Injection for Activities
    void injectAuthActivity(AuthActivity authActivity);
    void injectMainActivity(MainActivity mainActivity);
    void injectPayActivity(PayActivity payActivity);
    void injectRouletteActivity(RouletteActivity rouletteActivity);

    // Injection for dialogs
    void injectDiscountDialog(DiscountDialog discountDialog);
    void injectRewardDialog(RewardDialog rewardDialog);

    // Injection for fragments
    void injectProfileFragment(ProfileFragment profileFragment);
    void injectSponsorFragment(SponsorFragment sponsorFragment);
}
