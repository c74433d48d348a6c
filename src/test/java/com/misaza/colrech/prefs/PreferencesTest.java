/*
 * Checks Preferences against the app's SharedPreferences under Robolectric. A new instance logs
 * the previous session's click counters under the "Answers" tag and zeros them. isFirstStart is
 * true once and stamps the time, and the special date follows the first-start time and the
 * balance.
 */
package com.misaza.colrech.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<ShadowLog.LogItem> reports() {
        return ShadowLog.getLogsForTag("Answers");
    }

    @Test
    public void laterSessionReportsThePreviousClicksAndResetsThem() {
        Preferences first = new Preferences(context);
        // A fresh store has no earlier session, so the first instance logs nothing.
        assertTrue(reports().isEmpty());
        first.incrementMegaClick();
        first.incrementMegaClick();
        first.incrementRouletteClick();

        // The second instance reads the counters the first one stored (mega 2, roulette 1, perfect
        // 0) and reports them in one log entry.
        Preferences second = new Preferences(context);
        assertEquals(1, reports().size());
        String report = reports().get(0).msg;
        assertTrue(report, report.startsWith("Session "));
        assertTrue(report, report.contains("Mega_clicks=Mega._clicks_2"));
        assertTrue(report, report.contains("Rullete_clicks=Rullete_clicks_1"));
        assertTrue(report, report.contains("Perfect_clicks=Perfect_clicks_0"));
        assertEquals(0, second.getMegaClick());
        assertEquals(0, second.getRouletteClick());
    }

    @Test
    public void firstStartIsTrueOnceAndStampsTheDate() {
        Preferences prefs = new Preferences(context);
        // -1 means no first start has been recorded yet.
        assertEquals(-1L, prefs.getDataFirstStart());
        long before = System.currentTimeMillis();
        assertTrue(prefs.isFirstStart());
        assertFalse(prefs.isFirstStart());
        assertTrue(prefs.getDataFirstStart() >= before);
    }

    @Test
    public void specialDateIsAheadBySixThousandOverTheBalance() {
        Preferences prefs = new Preferences(context);
        long day = 24L * 60 * 60 * 1000;
        // Written straight into the "Setting" file so that the first start lies one day back.
        context.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
                .putLong("data_first_start", System.currentTimeMillis() - day).apply();
        prefs.addBalance(3000);
        long now = System.currentTimeMillis();
        prefs.updateSpecialDate();
        long ahead = prefs.getSpecialDate() - now;
        // With a balance of 3000 and a first start a day ago, the special date lands two days from
        // now (three after the first start), within a minute.
        assertTrue(String.valueOf(ahead), Math.abs(ahead - 2 * day) < 60_000);

        prefs.addBalance(-3000);
        prefs.updateSpecialDate();
        // Back at a balance of 0 there is no special date, which shows as Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, prefs.getSpecialDate());
    }
}
