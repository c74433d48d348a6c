/*
 * Starts AuthActivity and MainActivity under Robolectric with an ANDROID_ID and both offer
 * backends on loopback port 9. It checks the launch path into the sponsor screen, that video and
 * offer-wall rewards reach the stored balance and the toolbar, and that the notifications switch
 * stores its state while scheduling or clearing the alarm. The test's own Preferences shares
 * storage with the activities, so it seeds values before launch and reads back what the activities
 * wrote.
 */
package com.misaza.colrech.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.fragments.SponsorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Preferences preferences = new Preferences(app);

    @Before
    public void device() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        System.setProperty("my.offers.backend", "http://127.0.0.1:9"); // no backend: offers stay empty
        System.setProperty("privinex.api.url", "http://127.0.0.1:9/");
    }

    @After
    public void clearStubs() {
        System.clearProperty("stub.adcolony.ready");
        System.clearProperty("stub.adcolony.amount");
        System.clearProperty("stub.fyber.delta");
        System.clearProperty("privinex.api.url");
    }

    private static void idle(long millis) {
        // Advances the main looper clock by millis and runs every task due by then, so idle(0)
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String balance(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_balance)).getText().toString();
    }

    @Test
    public void launcherRecordsTheFirstStartAndOpensTheSponsorScreenWithTheBalance() {
        preferences.addBalance(7);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // AuthActivity has already called isFirstStart, since a later call returns false. It also
        // hands over to MainActivity and finishes itself.
        idle(0);
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(auth.isFinishing());
        assertFalse(preferences.isFirstStart());

        // Built from the intent AuthActivity sent, so whatever that intent carries reaches
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_container) instanceof SponsorFragment);
        assertEquals("7", balance(main));
    }

    @Test
    public void rewardsFromVideosAndOfferWallsRaiseTheBalanceOnTheToolbar() {
        preferences.addBalance(5);
        // An AdColony video of 20 and a Fyber delta of 3, added to the 5 already held, give 28.
        System.setProperty("stub.adcolony.ready", "true");
        System.setProperty("stub.adcolony.amount", "20");
        System.setProperty("stub.fyber.delta", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        main.findViewById(R.id.watch_video_sponsor).performClick();
        // One second of looper time lets the reward and the toolbar update run.
        idle(1000);
        assertEquals(28, preferences.getBalance());
        assertEquals("28", balance(main));
    }

    @Test
    public void notificationsSwitchStoresItsStateAndTheAlarmsFollow() {
        // A timer a minute ahead gives the alarm something to schedule once notifications are
        // switched on.
        preferences.setTimerTime(System.currentTimeMillis() + 60000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Switch notifications = main.findViewById(R.id.main_notifications);
        // Fresh preferences start with notifications enabled.
        assertTrue(notifications.isChecked());

        // Switching off stores false and leaves no alarm. Switching back on stores true and
        // schedules exactly one alarm.
        notifications.performClick();
        idle(0);
        assertFalse(preferences.isNotificationEnabled());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        notifications.performClick();
        idle(0);
        assertTrue(preferences.isNotificationEnabled());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
