/*
 * Tests for the sponsor buttons of MainActivity, with each ad network replaced by a stub chosen
 * through system properties. With a network available, a button either opens its offer wall
 * activity, opens the stub wall address, takes the stub balance, or shows an error toast, and each
 * tap raises that button's own click counter in Preferences. Without a network, every button in
 * AD_BUTTONS instead shows the InternetDialog tagged "internet" and changes no counter or balance.
 * start sets all properties before the activity is built, and clearStubs removes the stub and API
 * ones afterwards.
 */
package com.misaza.colrech.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.activities.MainActivity;
import com.misaza.colrech.ui.activities.RouletteActivity;
import com.misaza.colrech.ui.dialogs.InternetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SponsorFragmentTest {

    /**
     * The ad buttons walked through by the no-network test; the roulette button is not among them.
     */
    private static final int[] AD_BUTTONS = {R.id.mega_sponsor, R.id.super_sponsor, R.id.better_sponsor,
            R.id.complete_sponsor, R.id.perfect_sponsor, R.id.watch_video_sponsor, R.id.video_now_sponsor};
    /**
     * The stub offer wall address, expected as the data of the intent that super_sponsor starts.
     */
    private static final String WALL = "http://127.0.0.1:9/wall";

    private final Context app = RuntimeEnvironment.getApplication();
    private final Preferences preferences = new Preferences(app);
    private MainActivity main;

    @Before
    public void start() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        System.setProperty("my.offers.backend", "http://127.0.0.1:9"); // no backend: offers stay empty
        System.setProperty("privinex.api.url", "http://127.0.0.1:9/");
        System.setProperty("stub.fyber.offerwall", WALL);
        // The stub balance that better_sponsor is expected to store in Preferences as 4.
        System.setProperty("stub.obrorio.balance", "4");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearStubs() {
        System.clearProperty("stub.fyber.offerwall");
        System.clearProperty("stub.obrorio.balance");
        System.clearProperty("privinex.api.url");
    }

    /**
     * Returns the next started activity intent, or null when the tap started none; each call takes
     * that intent out of the queue, so later calls see only their own launch.
     */
    private Intent click(int id) {
        ShadowToast.reset();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each button is tapped once, except that the two video buttons share one counter.
     */
    @Test
    public void eachButtonReachesItsNetworkAndCountsItsClick() {
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility()); // no ad loaded
        assertEquals("com.my.offers.sdk.BMOfferWall", click(R.id.mega_sponsor).getComponent().getClassName());
        assertEquals(WALL, click(R.id.super_sponsor).getDataString());
        // better_sponsor starts no activity; its result is the stub balance of 4 written to
        // Preferences.
        assertNull(click(R.id.better_sponsor));
        assertEquals(4, preferences.getBalance());
        click(R.id.complete_sponsor);
        assertEquals(app.getString(R.string.content_error_toast), toast());
        assertEquals("com.privinex.sdk.ui.OffersActivity", click(R.id.perfect_sponsor).getComponent().getClassName());
        // watch_video_sponsor and video_now_sponsor both show video_content_error_toast, and both
        // taps add to getWatchVideoClick, which is why that counter ends at 2 while the rest end
        // at 1.
        click(R.id.watch_video_sponsor);
        assertEquals(app.getString(R.string.video_content_error_toast), toast());
        click(R.id.video_now_sponsor);
        assertEquals(app.getString(R.string.video_content_error_toast), toast());
        assertEquals(RouletteActivity.class.getName(),
                click(R.id.fragment_sponsor_roulette_button).getComponent().getClassName());

        assertEquals(1, preferences.getMegaClick());
        assertEquals(1, preferences.getSuperClick());
        assertEquals(1, preferences.getBetterClick());
        assertEquals(1, preferences.getCompleteClick());
        assertEquals(1, preferences.getPerfectClick());
        assertEquals(2, preferences.getWatchVideoClick());
        assertEquals(1, preferences.getRouletteClick());
    }

    /**
     * Each ad button is checked against the same dialog rules with no active network.
     */
    @Test
    public void withoutNetworkEachAdButtonShowsTheInternetDialogUntilItsButtonAndCountsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the app is made to see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int id : AD_BUTTONS) {
            assertNull(click(id));
            DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("internet");
            // The back key is sent first, and the dialog must still be showing afterwards, so back
            // alone cannot dismiss it.
            dialog.getDialog().onBackPressed();
            assertTrue(dialog instanceof InternetDialog && dialog.getDialog().isShowing());
            // Only the dialog's own button removes it, and the fragment is gone from the manager
            // once the looper has run.
            dialog.getDialog().findViewById(R.id.internet_dialog_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.getFragmentManager().findFragmentByTag("internet"));
        }
        // The six ad counters sum to 0, so no blocked tap was counted.
        assertEquals(0, preferences.getMegaClick() + preferences.getSuperClick() + preferences.getBetterClick()
                + preferences.getCompleteClick() + preferences.getPerfectClick() + preferences.getWatchVideoClick());
        // The balance stays 0 because better_sponsor never reached its stub.
        assertEquals(0, preferences.getBalance());
    }
}
