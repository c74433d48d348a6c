/*
 * Goes from MainActivity's profile tab, where country code 57, a phone number and an operator are
 * entered, to PayActivity through the intent the profile button starts. It then taps recharge
 * amounts and checks the balance, the purchase count, the toolbar text and the toasts. The
 * discount test first broadcasts the price notification, follows it and accepts the discount
 * dialog before buying. Each path builds a fresh MainActivity whose backends point at loopback
 * port 9.
 */
package com.misaza.colrech.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.misaza.colrech.R;
import com.misaza.colrech.notification.PriceNotificationReceiver;
import com.misaza.colrech.prefs.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The pay screen as the profile screen opens it, also after the price notification. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Preferences preferences = new Preferences(app);

    @After
    public void clearStubs() {
        System.clearProperty("my.offers.backend");
        System.clearProperty("privinex.api.url");
        System.clearProperty("stub.applovin.ready");
    }

    private static void idle() {
        // Each call moves the main looper clock one second, running tasks delayed by up to that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private MainActivity main() {
        // Set before MainActivity is built, so its setup reads this device id and these backend
        // URLs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        System.setProperty("my.offers.backend", "http://127.0.0.1:9"); // no backend: offers stay empty
        System.setProperty("privinex.api.url", "http://127.0.0.1:9/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Enters a valid Colombian number on the profile screen and follows it to the pay screen. */
    private PayActivity fromProfile() {
        MainActivity main = main();
        main.findViewById(R.id.main_tab_profile).performClick();
        idle();
        ((CountryCodePicker) main.findViewById(R.id.ccp)).setCountryForPhoneCode(57);
        ((EditText) main.findViewById(R.id.profile_phone_number)).setText("3001234567");
        ((EditText) main.findViewById(R.id.profile_operator_name)).setText("Claro");
        // The button starts PayActivity, and open builds it from that intent, which carries the
        // number and operator shown as "+57 3001234567" and "Claro".
        main.findViewById(R.id.button).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static PayActivity open(Intent intent) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        idle();
        return pay;
    }

    /** Taps the recharge amount at the index (1000, 2000, 5000, 10000). */
    private static void buy(PayActivity pay, int index) {
        ((LinearLayout) pay.findViewById(R.id.pay_amounts)).getChildAt(index).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeFromTheProfileTakesTheAmountAndCountsAPurchase() {
        preferences.addBalance(2500);
        System.setProperty("stub.applovin.ready", "true"); // an interstitial is ready
        PayActivity pay = fromProfile();
        // Opening the pay screen from the profile with AppLovin ready logs "interstitial shown"
        // under the AppLovin tag.
        assertTrue(ShadowLog.getLogsForTag("AppLovin").stream().anyMatch(log -> log.msg.equals("interstitial shown")));
        assertEquals("+57 3001234567", text(pay, R.id.pay_phone));
        assertEquals("Claro", text(pay, R.id.pay_operator));
        // Index 1 is 2000, so 2500 − 2000 leaves 500 and one purchase is counted. The toolbar
        // shows 500, and the toast names the amount and the full number.
        buy(pay, 1);
        assertEquals(500, preferences.getBalance());
        assertEquals(1, preferences.getBuyCount());
        assertEquals("500", text(pay, R.id.toolbar_balance));
        assertEquals(pay.getString(R.string.pay_done, 2000, "+57 3001234567"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountTheBalanceDoesNotCoverIsRefused() {
        preferences.addBalance(900);
        PayActivity pay = fromProfile();
        // Index 0 costs 1000, more than the 900 held, so the balance and the purchase count stay
        // put and the not-enough toast shows.
        buy(pay, 0);
        assertEquals(900, preferences.getBalance());
        assertEquals(0, preferences.getBuyCount());
        assertEquals(pay.getString(R.string.pay_not_enough), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterThePriceNotificationOnePurchaseIsDiscounted() throws Exception {
        preferences.addBalance(2000);
        // The receiver posts notification 2, whose content intent starts MainActivity.
        app.sendBroadcast(new Intent(app, PriceNotificationReceiver.class));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(2).contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        PayActivity pay = fromProfile();
        // After the notification, the pay screen shows a dialog tagged "discount", and its button
        // closes it.
        DialogFragment discount = (DialogFragment) pay.getFragmentManager().findFragmentByTag("discount");
        discount.getDialog().findViewById(R.id.discount_button).performClick();
        idle();
        assertNull(pay.getFragmentManager().findFragmentByTag("discount"));

        // The first 1000 purchase costs 700, leaving 1300, and clears the special flag. The second
        // is full price (1300 − 1000 = 300), and both count as purchases.
        buy(pay, 0);
        assertEquals(1300, preferences.getBalance());
        assertFalse(preferences.isSpecial());
        buy(pay, 0);
        assertEquals(300, preferences.getBalance());
        assertEquals(2, preferences.getBuyCount());
    }
}
