/*
 * Implements AppComponent by wiring providers and members injectors the way a Dagger component
 * does. The nested Builder collects modules; build requires a ContextModule and creates default
 * instances of the other three before calling the private constructor. initialize then creates
 * providers for Context, Preferences, AdManager and AlarmScheduler, each wrapped with DoubleCheck,
 * and builds one MembersInjector per injectable class from them. Each inject method hands its
 * argument to the matching injector, relying on initialize having run in the constructor.
 */
package com.misaza.colrech.di.component;

import android.content.Context;

import com.misaza.colrech.di.AdManagerFactory;
import com.misaza.colrech.di.AdManagerModule;
import com.misaza.colrech.di.ContextFactory;
import com.misaza.colrech.di.ContextModule;
import com.misaza.colrech.di.NotificationFactory;
import com.misaza.colrech.di.NotificationModule;
import com.misaza.colrech.di.PreferencesFactory;
import com.misaza.colrech.di.PreferencesModule;
import com.misaza.colrech.notification.PriceNotificationReceiver;
import com.misaza.colrech.notification.RouletteNotificationReceiver;
import com.misaza.colrech.notification.RouletteReceiverMembersInjector;
import com.misaza.colrech.ui.activities.AuthActivity;
import com.misaza.colrech.ui.activities.MainActivity;
import com.misaza.colrech.ui.activities.PayActivity;
import com.misaza.colrech.ui.activities.RouletteActivity;
import com.misaza.colrech.ui.activities.PayActivityMembersInjector;
import com.misaza.colrech.ui.activities.RouletteActivityMembersInjector;
import com.misaza.colrech.ui.activities.AuthActivityMembersInjector;
import com.misaza.colrech.ui.activities.MainActivityMembersInjector;
import com.misaza.colrech.notification.PriceReceiverMembersInjector;
import com.misaza.colrech.ui.dialogs.DiscountDialog;
import com.misaza.colrech.ui.dialogs.RewardDialog;
import com.misaza.colrech.ui.dialogs.DiscountDialog_MembersInjector;
import com.misaza.colrech.ui.dialogs.RewardDialog_MembersInjector;
import com.misaza.colrech.ui.fragments.ProfileFragment;
import com.misaza.colrech.ui.fragments.SponsorFragment;
import com.misaza.colrech.ui.fragments.ProfileFragment_MembersInjector;
import com.misaza.colrech.ui.fragments.SponsorFragment_MembersInjector;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.notification.AlarmScheduler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AppComponentBuilder implements AppComponent {
  /**
   * Each provider is wrapped by DoubleCheck, so the instance created on the first get is reused
   * for the life of this component.
   */
  private Provider<Context> contextProvider;

  private Provider<Preferences> preferencesProvider;

  private Provider<AdManager> adManagerProvider;

  private Provider<AlarmScheduler> alarmSchedulerProvider;

  /**
   * Built once in initialize from the providers above; each inject method uses exactly one of
   * these injectors.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<RouletteActivity> rouletteActivityMembersInjector;

  private MembersInjector<AuthActivity> authActivityMembersInjector;

  private MembersInjector<PayActivity> payActivityMembersInjector;

  private MembersInjector<PriceNotificationReceiver>
      priceNotificationReceiverMembersInjector;

  private MembersInjector<RouletteNotificationReceiver>
      rouletteNotificationReceiverMembersInjector;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  private MembersInjector<SponsorFragment> sponsorFragmentMembersInjector;

  private MembersInjector<RewardDialog> rewardDialogMembersInjector;

  private MembersInjector<DiscountDialog> discountDialogMembersInjector;

  /**
   * Only reachable through Builder.build, which has already filled every module field.
   */
  private AppComponentBuilder(Builder builder) {
    // assert is skipped unless assertions are enabled at runtime.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Set at least a ContextModule on the returned builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Context comes first because the Preferences and AdManager factories take its provider as a
    // dependency.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.contextModule));

    // Factories receive the providers of their dependencies, not values, so nothing is created
    // until a provider's get is called.
    this.preferencesProvider =
        DoubleCheck.provider(PreferencesFactory.create(builder.preferencesModule, contextProvider));

    this.adManagerProvider =
        DoubleCheck.provider(AdManagerFactory.create(builder.adManagerModule, contextProvider));

    // Depends on preferencesProvider, so it must be assigned after it.
    this.alarmSchedulerProvider =
        DoubleCheck.provider(
            NotificationFactory.create(
                builder.notificationModule, preferencesProvider));

    // The argument order must match each injector's create signature; these two activities take
    // all three of Preferences, AdManager and AlarmScheduler.
    this.mainActivityMembersInjector =
        MainActivityMembersInjector.create(
            preferencesProvider, adManagerProvider, alarmSchedulerProvider);

    this.rouletteActivityMembersInjector =
        RouletteActivityMembersInjector.create(
            preferencesProvider, adManagerProvider, alarmSchedulerProvider);

    // The remaining injectors take only the providers their classes need; AuthActivity, both
    // receivers and DiscountDialog get Preferences alone.
    this.authActivityMembersInjector =
        AuthActivityMembersInjector.create(preferencesProvider);

    this.payActivityMembersInjector =
        PayActivityMembersInjector.create(preferencesProvider, adManagerProvider);

    this.priceNotificationReceiverMembersInjector =
        PriceReceiverMembersInjector.create(preferencesProvider);

    this.rouletteNotificationReceiverMembersInjector =
        RouletteReceiverMembersInjector.create(preferencesProvider);

    // The fragment injectors take the AdManager provider before the Preferences provider, unlike
    // the activity injectors.
    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(
            adManagerProvider, preferencesProvider);

    this.sponsorFragmentMembersInjector =
        SponsorFragment_MembersInjector.create(
            adManagerProvider, preferencesProvider);

    this.rewardDialogMembersInjector =
        RewardDialog_MembersInjector.create(adManagerProvider);

    this.discountDialogMembersInjector =
        DiscountDialog_MembersInjector.create(preferencesProvider);
  }

  /**
   * Every inject method forwards to an injector built in initialize, so all objects injected by
   * one component share the same singleton instances.
   */
  @Override
  public void injectPriceNotificationReceiver(PriceNotificationReceiver receiver) {
    priceNotificationReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void injectRouletteNotificationReceiver(RouletteNotificationReceiver receiver) {
    rouletteNotificationReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void injectAuthActivity(AuthActivity authActivity) {
    authActivityMembersInjector.injectMembers(authActivity);
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
   mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void injectPayActivity(PayActivity payActivity) {
    payActivityMembersInjector.injectMembers(payActivity);
  }

  @Override
  public void injectRouletteActivity(RouletteActivity rouletteActivity) {
    rouletteActivityMembersInjector.injectMembers(rouletteActivity);
  }

  @Override
  public void injectDiscountDialog(DiscountDialog discountDialog) {
    discountDialogMembersInjector.injectMembers(discountDialog);
  }

  @Override
  public void injectRewardDialog(RewardDialog rewardDialog) {
    rewardDialogMembersInjector.injectMembers(rewardDialog);
  }

  @Override
  public void injectProfileFragment(ProfileFragment profileFragment) {
    profileFragmentMembersInjector.injectMembers(profileFragment);
  }

  @Override
  public void injectSponsorFragment(SponsorFragment sponsorFragment) {
   sponsorFragmentMembersInjector.injectMembers(sponsorFragment);
  }

  /**
   * Holds the modules until build; each setter returns this so calls can be chained.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private PreferencesModule preferencesModule;

    private AdManagerModule adManagerModule;

    private NotificationModule notificationModule;

    private Builder() {
    }

    public AppComponent build() {
      // ContextModule is the only required module; building without it fails with
      // IllegalStateException.
      if (contextModule == null) {
        throw new IllegalStateException(
            ContextModule.class.getCanonicalName() + " must be set");
      }
      // The other modules fall back to no-argument instances, and the defaults are written into
      // the builder itself, so a second build reuses them.
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (adManagerModule == null) {
        this.adManagerModule = new AdManagerModule();
      }
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      // Each build makes a new component with its own providers, so singletons are shared only
      // within one component.
      return new AppComponentBuilder(this);
    }

    public Builder setContextModule(ContextModule contextModule) {
      // The module passes through Preconditions.checkNotNull before it is stored.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder setNotificationModule(NotificationModule notificationModule) {
      // Like the other setters, a null module is rejected at once by checkNotNull instead of
      // failing later in build.
      this.notificationModule = Preconditions.checkNotNull(notificationModule);
      return this;
    }

    public Builder setAdManagerModule(AdManagerModule adManagerModule) {
      this.adManagerModule = Preconditions.checkNotNull(adManagerModule);
      return this;
    }

    public Builder setPreferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }
  }
}
