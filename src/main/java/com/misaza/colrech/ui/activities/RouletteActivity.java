/*
 * The spin wheel is backed by Preferences: a spin count, a timer time in milliseconds (zero
 * meaning no timer) and the balance. A spin takes one from the count, picks a random prize from a
 * resource array and shows RewardDialog for it. With no spins left, the first refused spin starts
 * a one-hour timer. tick redraws the countdown each second while the screen is resumed and, once
 * the time passes, clears the timer and returns one spin; a closed video ad also returns a spin.
 */
package com.misaza.colrech.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.colrech.R;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.manager.rewards.AdCloseListener;
import com.misaza.colrech.manager.rewards.RewardListener;
import com.misaza.colrech.notification.AlarmScheduler;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;
import com.misaza.colrech.ui.activities.base.BaseActivity;
import com.misaza.colrech.ui.dialogs.RewardDialog;

import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;

/**
 * The roulette: each spin uses one of the spins left and offers a prize from the wheel; with none
 * left a timer brings one back, and a video gives one more.
 */
public class RouletteActivity extends BaseActivity implements RewardListener, AdCloseListener {

    /**
     * How long a refused spin waits for a spin to come back.
     */
    private static final long SPIN_WAIT = 60 * 60 * 1000L;

    @Inject
    AdManager adManager;
    @Inject
    Preferences preferences;
    @Inject
    AlarmScheduler alarmScheduler;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * The tick is kept in one field because each method reference makes a new object, and
     * removeCallbacks only removes the exact Runnable that was posted.
     */
    private final Runnable tick = this::tick;
    private TextView wheel;
    private TextView spins;
    private TextView timer;
    private Button spinButton;
    private Toast toast;

    public static Intent newIntent(Context context) {
        return new Intent(context, RouletteActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_roulette;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().injectRouletteActivity(this);
        super.onCreate(savedInstanceState);
        wheel = findViewById(R.id.roulette_wheel);
        spins = findViewById(R.id.roulette_spins);
        timer = findViewById(R.id.roulette_timer);
        spinButton = findViewById(R.id.roulette_spin);
        spinButton.setOnClickListener(v -> spin());
        findViewById(R.id.roulette_video).setOnClickListener(v -> adManager.showRouletteVideo());
        showSpins();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.setRewardListener(this);
        adManager.setCloseListener(this);
        // The countdown works from the stored wall-clock time, so resuming shows the right time
        // left even after a long pause.
        tick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the once-a-second redraw while the screen is not in front.
        handler.removeCallbacks(tick);
        handler.post(RouletteActivityTaskRunnable.create(this));
    }

    void scheduleAlarms() {
        alarmScheduler.scheduleAlarms(this);
    }

    private void spin() {
        if (preferences.getCountSpin() <= 0) {
            if (toast != null) toast.cancel();
            toast = Toast.makeText(this, R.string.roulette_no_spins, Toast.LENGTH_SHORT);
            toast.show();
            // The timer is set only when none is running, so tapping again while waiting does not
            // push it further out.
            if (preferences.getTimerTime() == 0) {
                preferences.setTimerTime(System.currentTimeMillis() + SPIN_WAIT);
                tick();
            }
            return;
        }
        preferences.decrementCountSpin();
        // The button is disabled so another tap cannot start a second spin; showSpins enables it
        // again.
        spinButton.setEnabled(false);
        int[] prizes = getResources().getIntArray(R.array.roulette_prizes);
        // Each entry of the array is equally likely, so repeating a value in the resource raises
        // its chance.
        int prize = prizes[random.nextInt(prizes.length)];
        wheel.setText(String.valueOf(prize));
        RewardDialog.newInstance(prize).show(getFragmentManager(), "reward");
        handler.post(RouletteActivitySyncRunnable.create(this));
    }

    /**
     * Readies the wheel for the next spin and shows the spins left.
     */
    void showSpins() {
        spins.setText(getString(R.string.roulette_spins, preferences.getCountSpin()));
        spinButton.setEnabled(true);
    }

    /**
     * Counts the timer down on screen; once it is reached a spin comes back.
     */
    private void tick() {
        // Dropping any pending tick first keeps at most one in the queue, however often tick is
        // called.
        handler.removeCallbacks(tick);
        long timerTime = preferences.getTimerTime();
        long left = timerTime - System.currentTimeMillis();
        if (timerTime == 0) {
            timer.setText("");
        } else if (left <= 0) {
            // Resetting to zero before adding means each timer returns exactly one spin.
            preferences.setTimerTime(0);
            preferences.incrementCountSpin();
            timer.setText("");
            showSpins();
        } else {
            // For 3,725,000 ms left: hours are 3725000 / 3600000 = 1, minutes 62 % 60 = 2 and
            // seconds 3725 % 60 = 5, shown as 01:02:05.
            timer.setText(String.format(Locale.US, "%02d:%02d:%02d",
                    left / 3600000, left / 60000 % 60, left / 1000 % 60));
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void onAdClosed() {
        // Each closed video adds one spin; the count is stored before the refresh, which
        // runOnUiThread moves to the main thread.
        preferences.incrementCountSpin();
        runOnUiThread(this::showSpins);
    }

    @Override
    public void onRewardGranted(int points) {
        preferences.addBalance(points);
        runOnUiThread(RouletteActivityBalanceRunnable.create(this));
    }

    @Override
    public void onPointsEarned(int points) {
        onRewardGranted(points);
    }
}
