/*
 * Opens RouletteActivity from the intent the sponsor screen's roulette button starts, with
 * AdColony's readiness deciding whether a video fills. Tests spin, tap the reward dialog's
 * buttons, run out of spins to exercise the timer and the extra-spin video, and pause the screen
 * to see what it schedules. Pausing with notifications enabled sets two alarms; firing them posts
 * notification 1, which opens RouletteActivity, and notification 2, which opens MainActivity. With
 * notifications disabled, nothing is scheduled or posted. Spins, balance and timer are read
 * through a Preferences that shares storage with the activities.
 */
package com.misaza.colrech.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.misaza.colrech.R;
import com.misaza.colrech.notification.PriceNotificationReceiver;
import com.misaza.colrech.notification.RouletteNotificationReceiver;
import com.misaza.colrech.prefs.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The roulette as the sponsor screen's roulette button opens it. */
@RunWith(RobolectricTestRunner.class)
public class RouletteActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Preferences preferences = new Preferences(app);

    @After
    public void clearStubs() {
        System.clearProperty("stub.adcolony.ready");
        System.clearProperty("my.offers.backend");
        System.clearProperty("privinex.api.url");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the main screen (ads filling when asked) and taps the roulette button. */
    private ActivityController<RouletteActivity> open(boolean videoReady) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        System.setProperty("my.offers.backend", "http://127.0.0.1:9"); // no backend: offers stay empty
        System.setProperty("privinex.api.url", "http://127.0.0.1:9/");
        // Written as "true" or "false", so AdColony's readiness is set explicitly on every open.
        System.setProperty("stub.adcolony.ready", String.valueOf(videoReady));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        main.findViewById(R.id.fragment_sponsor_roulette_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The controller is returned so that a test can pause and resume the roulette later.
        ActivityController<RouletteActivity> roulette = Robolectric.buildActivity(RouletteActivity.class, intent).setup();
        idle(0);
        return roulette;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Spins and returns the prize shown; the reward dialog is then open. */
    private int spin(RouletteActivity roulette) {
        roulette.findViewById(R.id.roulette_spin).performClick();
        idle(0);
        // The wheel text holds the prize as a number, and anything else would throw
        // NumberFormatException.
        return Integer.parseInt(text(roulette, R.id.roulette_wheel));
    }

    private static void tap(RouletteActivity roulette, int id) {
        // The reward dialog is found by its "reward" tag, so it must be open when tap runs.
        Dialog dialog = ((DialogFragment) roulette.getFragmentManager().findFragmentByTag("reward")).getDialog();
        dialog.findViewById(id).performClick();
        idle(1000);
    }

    @Test
    public void spinAndTakeUsesASpinAndCreditsThePrize() {
        RouletteActivity roulette = open(false).get();
        int prize = spin(roulette);
        tap(roulette, R.id.reward_double); // no video: the dialog stays
        tap(roulette, R.id.reward_take);
        // Starting from three spins, one spin leaves 2. Taking the prize credits it once, and the
        // toolbar and the spins label follow.
        assertEquals(2, preferences.getCountSpin());
        assertEquals(prize, preferences.getBalance());
        assertEquals(String.valueOf(prize), text(roulette, R.id.toolbar_balance));
        assertEquals(roulette.getString(R.string.roulette_spins, 2), text(roulette, R.id.roulette_spins));
    }

    @Test
    public void spinAndDoubleCreditsTwiceThePrizeAfterTheVideo() {
        RouletteActivity roulette = open(true).get();
        int prize = spin(roulette);
        tap(roulette, R.id.reward_double);
        // Doubling with a video ready closes the dialog and credits twice the prize.
        assertNull(roulette.getFragmentManager().findFragmentByTag("reward"));
        assertEquals(2 * prize, preferences.getBalance());
    }

    @Test
    public void outOfSpinsTheTimerBringsOneBackAndAVideoGivesAnother() {
        // Three decrements bring the three spins to zero before the screen opens.
        for (int i = 0; i < 3; i++) preferences.decrementCountSpin();
        RouletteActivity roulette = open(true).get();
        roulette.findViewById(R.id.roulette_spin).performClick();
        // Spinning with none left shows a toast, keeps the count at 0 and sets a timer about an
        // hour ahead. The label pattern allows up to ten seconds to have passed.
        assertEquals(roulette.getString(R.string.roulette_no_spins), ShadowToast.getTextOfLatestToast());
        assertEquals(0, preferences.getCountSpin());
        assertTrue(preferences.getTimerTime() > System.currentTimeMillis());
        assertTrue(text(roulette, R.id.roulette_timer).matches("00:59:5\\d|01:00:00"));

        // With the timer due, one second of looper time restores one spin and empties the label.
        preferences.setTimerTime(System.currentTimeMillis() - 1); // the timer is due
        idle(1000);
        assertEquals(1, preferences.getCountSpin());
        assertEquals("", text(roulette, R.id.roulette_timer));

        System.clearProperty("stub.adcolony.ready"); // the one video filled is the last
        // The first video adds a spin, taking the count from 1 to 2. The second finds no video,
        // keeps 2 and shows the video error toast.
        roulette.findViewById(R.id.roulette_video).performClick();
        idle(0);
        assertEquals(2, preferences.getCountSpin());
        assertEquals(roulette.getString(R.string.roulette_spins, 2), text(roulette, R.id.roulette_spins));
        roulette.findViewById(R.id.roulette_video).performClick();
        idle(0);
        assertEquals(2, preferences.getCountSpin());
        assertEquals(roulette.getString(R.string.video_content_error_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingSchedulesBothNotificationsOnlyWhileEnabled() {
        // Records a first-start date and a nonzero balance, and isSpecial must be true after the
        // price alarm fires.
        preferences.isFirstStart();
        preferences.addBalance(100);
        for (int i = 0; i < 3; i++) preferences.decrementCountSpin();
        ActivityController<RouletteActivity> controller = open(false);
        controller.get().findViewById(R.id.roulette_spin).performClick(); // sets the timer
        // Pausing with notifications on and the timer running schedules two alarms.
        controller.pause();
        idle(0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        while (alarms.peekNextScheduledAlarm() != null) alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(2, notifications.size());
        assertTrue(preferences.isSpecial());
        Notification roulette = notifications.getNotification(1);
        assertEquals(RouletteActivity.class.getName(),
                shadowOf(roulette.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent().getComponent().getClassName());

        // With notifications off, posted notifications cleared and a timer a minute ahead, pausing
        // again schedules nothing. Both receivers, when broadcast directly, post nothing either.
        preferences.setNotificationEnabled(false);
        manager.cancelAll();
        preferences.setTimerTime(System.currentTimeMillis() + 60000);
        controller.resume().pause();
        idle(0);
        assertEquals(0, alarms.getScheduledAlarms().size());
        app.sendBroadcast(new Intent(app, RouletteNotificationReceiver.class));
        app.sendBroadcast(new Intent(app, PriceNotificationReceiver.class));
        idle(0);
        assertEquals(0, notifications.size());
    }
}
