/*
 * Tests for the profile tab of MainActivity. Values already stored in Preferences must appear in
 * the country picker and both text fields when the tab opens. A valid submission saves the number,
 * operator and country code and starts PayActivity. An invalid one shows the valid_error toast and
 * saves nothing. Any Preferences setup has to happen before openProfile, and submit is the single
 * path used to type the fields, tap the button and drain the main looper.
 */
package com.misaza.colrech.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.activities.MainActivity;
import com.misaza.colrech.ui.activities.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Preferences preferences = new Preferences(app);
    private MainActivity main;

    /**
     * Builds MainActivity with a fixed ANDROID_ID and local backend properties, then switches to
     * the profile tab.
     */
    private void openProfile() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        System.setProperty("my.offers.backend", "http://127.0.0.1:9"); // no backend: offers stay empty
        System.setProperty("privinex.api.url", "http://127.0.0.1:9/");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_profile).performClick();
        // Draining the main looper lets the tab switch finish, so the fragment's views exist
        // before the tests read or type into them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * System properties outlive a single test in the same JVM, so the API address that openProfile
     * sets is removed here.
     */
    @After
    public void clearSettings() {
        System.clearProperty("privinex.api.url");
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    /**
     * Resetting ShadowToast before the tap means getTextOfLatestToast can only return a toast
     * caused by this submission.
     */
    private void submit(String number, String operator) {
        field(R.id.profile_phone_number).setText(number);
        field(R.id.profile_operator_name).setText(operator);
        ShadowToast.reset();
        main.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Country code, number and operator are stored before openProfile because the fragment shows
     * what is stored when it opens.
     */
    @Test
    public void savedValuesComeBackAndAValidNumberIsSavedAndOpensPay() {
        preferences.setCountryNameCode(57);
        preferences.setPhoneNumber("3000000000");
        preferences.setOperatorName("Claro");
        openProfile();
        // The country code is stored as the int 57 and read back from the picker as the same int.
        assertEquals(57, ((CountryCodePicker) main.findViewById(R.id.ccp)).getSelectedCountryCodeAsInt());
        assertEquals("3000000000", field(R.id.profile_phone_number).getText().toString());
        assertEquals("Claro", field(R.id.profile_operator_name).getText().toString());

        // After the submission, the saved values must be the new ones, replacing "3000000000" and
        // "Claro", while the country code stays 57.
        submit("3211234567", "Tigo");
        assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3211234567", preferences.getPhoneNumber());
        assertEquals("Tigo", preferences.getOperatorName());
        assertEquals(57, preferences.getCountryNameCode());
    }

    /**
     * The two submissions each break one rule: the first uses the short number "12345", and the
     * second uses the one-letter operator "T".
     */
    @Test
    public void anInvalidNumberOrAOneLetterOperatorShowsTheErrorAndSavesNothing() {
        openProfile();
        submit("12345", "Tigo");
        assertEquals(app.getString(R.string.valid_error), ShadowToast.getTextOfLatestToast());
        submit("2015550123", "T");
        assertEquals(app.getString(R.string.valid_error), ShadowToast.getTextOfLatestToast());
        // Neither attempt may start PayActivity, and the phone number stays at the empty default
        // that Preferences returns when nothing was saved.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", preferences.getPhoneNumber());
    }
}
