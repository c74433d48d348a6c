/*
 * The main screen wires up the ad manager, a notifications switch and two tab buttons that swap
 * the sponsor and profile fragments into one container. Rewards reported through RewardListener
 * are added to the Preferences balance, and the toolbar balance is refreshed on the UI thread.
 * Changing the switch stores it in Preferences; that and onPause each post a task to the main
 * handler, and scheduleAlarms hands this screen to AlarmScheduler, which reads the same settings.
 */
package com.misaza.colrech.ui.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.misaza.colrech.R;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.manager.rewards.RewardListener;
import com.misaza.colrech.notification.AlarmScheduler;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.activities.base.BaseActivity;
import com.misaza.colrech.ui.fragments.ProfileFragment;
import com.misaza.colrech.ui.fragments.SponsorFragment;

import javax.inject.Inject;

/**
 * The main screen: the sponsor and profile screens under the toolbar balance, and the
 * notifications switch. Every reward from the ad networks is added to the balance here.
 */
public class MainActivity extends BaseActivity implements RewardListener {

    @Inject
    AdManager adManager;
    @Inject
    AlarmScheduler alarmScheduler;
    @Inject
    Preferences preferences;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so they are already set for anything the base
        // class does during creation.
        App.getAppComponent().injectMainActivity(this);
        super.onCreate(savedInstanceState);
        adManager.setActivity(this);
        adManager.initAppLovinSdk();
        Switch notifications = findViewById(R.id.main_notifications);
        // The switch starts from the stored setting, and the listener is attached afterwards, so
        // this initial setChecked does not trigger it.
        notifications.setChecked(preferences.isNotificationEnabled());
        notifications.setOnCheckedChangeListener(MainActivityCheckedListener.create(this));
        findViewById(R.id.main_tab_sponsor).setOnClickListener(
                v -> handler.post(MainActivityIndexRunnable.create(this, 0)));
        findViewById(R.id.main_tab_profile).setOnClickListener(
                v -> handler.post(MainActivityIndexRunnable.create(this, 1)));
        // On recreation the fragment manager restores the shown fragment itself, so a tab is
        // chosen only on a first start.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    /**
     * Shows the sponsor screen for index 0 and the profile screen otherwise.
     */
    void showTab(int index) {
        Fragment fragment = index == 0 ? new SponsorFragment() : new ProfileFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    void onNotificationsChanged(CompoundButton button, boolean checked) {
        // The setting is stored first, so the posted task and any later alarm scheduling see the
        // new value.
        preferences.setNotificationEnabled(checked);
        handler.post(MainActivityTaskRunnable.create(this));
    }

    void scheduleAlarms() {
        alarmScheduler.scheduleAlarms(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on each resume, so this screen takes rewards back whenever it
        // returns to the front.
        adManager.setRewardListener(this);
        adManager.onResume(this);
        adManager.resumeAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause(this);
        adManager.pauseAll();
        handler.post(MainActivityTaskRunnable.create(this));
    }

    @Override
    public void onRewardGranted(int points) {
        addReward(points);
    }

    @Override
    public void onPointsEarned(int points) {
        addReward(points);
    }

    private void addReward(int points) {
        preferences.addBalance(points);
        // Reward callbacks may come from an ad network's thread, and runOnUiThread keeps the view
        // update on the main thread. The balance is saved first, so the refresh shows the new
        // total.
        runOnUiThread(this::refreshBalance);
    }
}
