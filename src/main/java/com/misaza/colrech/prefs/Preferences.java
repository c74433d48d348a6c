/*
 * Wraps the private SharedPreferences file named Setting with one typed getter and setter per key,
 * and applies each write on its own. Increments read the current value and write it plus one.
 * Because apply updates the in-memory values at once, the next read sees the change. Building an
 * instance reports the click counters to analytics on every start after the first and then zeroes
 * them. isFirstStart and consumeAnalyticsCheck are one-shot flags that flip to false on their
 * first call.
 */
package com.misaza.colrech.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Date;

public class Preferences {

    private SharedPreferences prefs;

    public Preferences(Context context) {
        // Every instance opens the same file by name, so values written through one instance are
        // seen by another.
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);

        // On every start except the very first, report the click counters and reset them
        if (!consumeAnalyticsCheck()) {
            // Each value joins a label and a count; for example, a mega_click of 4 gives
            // Mega._clicks_4.
            CustomEvent event = new CustomEvent("Session")
                    .putCustomAttribute("Mega_clicks", "Mega._clicks_" + getMegaClick())
                    .putCustomAttribute("Super_clicks", "Super_clicks_" + getSuperClick())
                    .putCustomAttribute("Better_clicks", "Better_clicks_" + getBetterClick())
                    .putCustomAttribute("Complete_clicks", "Complete_clicks_" + getCompleteClick())
                    .putCustomAttribute("Perfect_clicks", "Perfect_clicks_" + getPerfectClick())
                    .putCustomAttribute("Video_clicks", "Video_clicks_" + getWatchVideoClick())
                    .putCustomAttribute("Rullete_clicks", "Rullete_clicks_" + getRouletteClick());
            Answers.getInstance().logCustom(event);
            // Zeroing after logging means each report covers only the clicks since the last
            // instance was built.
            resetClicks();
        }
    }

    public String getOperatorName() {
        return prefs.getString("operatorName", "");
    }

    public int getCountryNameCode() {
        return prefs.getInt("countryNameCode", 0);
    }

    /**
     * Counts up from 0, and the new total is visible to getBuyCount straight away.
     */
    public void incrementBuyCount() {
        prefs.edit().putInt("buycount", getBuyCount() + 1).apply();
    }

    public int getBuyCount() {
        return prefs.getInt("buycount", 0);
    }

    public boolean isSpecial() {
        return prefs.getBoolean("special", false);
    }

    public void updateSpecialDate() {
        // Scales time since first start by 6000 over the balance: balance 3000 and one day since
        // first start put the date two days ahead. A zero balance gives an infinite delta, and
        // the sum, taken as a double, saturates at the largest date.
        double deltaTime = 6000 / (double) getBalance() * (new Date().getTime() - getDataFirstStart());
        // Before isFirstStart has stored a time, getDataFirstStart is -1, so the elapsed span is
        // now plus one millisecond. A negative balance gives a negative delta and a date before
        // now. The cast drops the fraction.
        prefs.edit().putLong("special_date", (long) (new Date().getTime() + deltaTime)).apply();
    }

    public boolean getBackStatus() {
        return prefs.getBoolean("back_status", false);
    }

    /**
     * 0 until updateSpecialDate has stored a date.
     */
    public long getSpecialDate() {
        return prefs.getLong("special_date", 0L);
    }

    public long getRate() {
        return prefs.getLong("RATE", 0L);
    }

    public int getBalance() {
        return prefs.getInt("balance", 0);
    }

    /**
     * A negative counter subtracts, and the sum wraps like any Java int that passes its maximum.
     */
    public void addBalance(int counter) {
        prefs.edit().putInt("balance", getBalance() + counter).apply();
    }

    public void setTimerTime(long timerTime) {
        prefs.edit().putLong("timer_time", timerTime).apply();
    }

    public void setPhoneNumber(String phoneNumber) {
        prefs.edit().putString("phoneNumber", phoneNumber).apply();
    }

    public void setPriseStart(boolean isStart) {
        prefs.edit().putBoolean("priseStart", isStart).apply();
    }

    public void setCountryNameCode(int code) {
        prefs.edit().putInt("countryNameCode", code).apply();
    }

    public void setRate(long rate) {
        prefs.edit().putLong("RATE", rate).apply();
    }

    public void setOperatorName(String operatorName) {
        prefs.edit().putString("operatorName", operatorName).apply();
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notification_enabled", enabled).apply();
    }

    /**
     * Not a pure query: the first call ever returns true and stores both the flag and the
     * first-start time, and each later call returns false. Example: the first launch sees true,
     * and every launch after that sees false.
     */
    public boolean isFirstStart() {
        boolean firstStart = prefs.getBoolean("isFirstStart", true);
        if (firstStart) {
            prefs.edit().putBoolean("isFirstStart", false).apply();
            prefs.edit().putLong("data_first_start", new Date().getTime()).apply();
        }
        return firstStart;
    }

    /**
     * -1 until isFirstStart has run for the first time; updateSpecialDate measures elapsed time
     * from this value.
     */
    public long getDataFirstStart() {
        return prefs.getLong("data_first_start", -1L);
    }

    public void setSpecial(boolean isSpecial) {
        prefs.edit().putBoolean("special", isSpecial).apply();
    }

    public void incrementRouletteClick() {
        prefs.edit().putInt("roulette_click", getRouletteClick() + 1).apply();
    }

    public int getRouletteClick() {
        return prefs.getInt("roulette_click", 0);
    }

    public void incrementWatchVideoClick() {
        prefs.edit().putInt("watch_video_click", getWatchVideoClick() + 1).apply();
    }

    public int getWatchVideoClick() {
        return prefs.getInt("watch_video_click", 0);
    }

    public void incrementMegaClick() {
        prefs.edit().putInt("mega_click", getMegaClick() + 1).apply();
    }

    public int getMegaClick() {
        return prefs.getInt("mega_click", 0);
    }

    public void incrementSuperClick() {
        prefs.edit().putInt("super_click", getSuperClick() + 1).apply();
    }

    public int getSuperClick() {
        return prefs.getInt("super_click", 0);
    }

    public void incrementBetterClick() {
        prefs.edit().putInt("better_click", getBetterClick() + 1).apply();
    }

    public int getBetterClick() {
        return prefs.getInt("better_click", 0);
    }

    public void incrementCompleteClick(){
        prefs.edit().putInt("complete_click", getCompleteClick() + 1).apply();
    }

    public int getCompleteClick(){
        return prefs.getInt("complete_click", 0);
    }

    public void incrementPerfectClick(){
        prefs.edit().putInt("perfect_click", getPerfectClick() + 1).apply();
    }

    public int getPerfectClick(){
        return prefs.getInt("perfect_click", 0);
    }

    /**
     * Seven separate applies; count_spin, buycount and balance are left alone.
     */
    public void resetClicks() {
        prefs.edit().putInt("roulette_click", 0).apply();
        prefs.edit().putInt("watch_video_click", 0).apply();
        prefs.edit().putInt("mega_click", 0).apply();
        prefs.edit().putInt("super_click", 0).apply();
        prefs.edit().putInt("better_click", 0).apply();
        prefs.edit().putInt("complete_click", 0).apply();
        prefs.edit().putInt("perfect_click", 0).apply();
    }

    /**
     * True only on the very first call, then false for good; the constructor skips its report on
     * that first call.
     */
    public boolean consumeAnalyticsCheck() {
        boolean check = prefs.getBoolean("check_analitick", true);
        if (check) {
            prefs.edit().putBoolean("check_analitick", false).apply();
        }
        return check;
    }

    public boolean isPriseStart() {
        return prefs.getBoolean("priseStart", false);
    }

    /**
     * 3 when never written; decrementCountSpin has no lower limit, so the count can go below zero.
     */
    public int getCountSpin() {
        return prefs.getInt("count_spin", 3);
    }

    public void incrementCountSpin() {
        prefs.edit().putInt("count_spin", getCountSpin() + 1).apply();
    }

    public void decrementCountSpin() {
        prefs.edit().putInt("count_spin", getCountSpin() - 1).apply();
    }

    public long getTimerTime() {
        return prefs.getLong("timer_time", 0);
    }

    /**
     * Notifications count as enabled until setNotificationEnabled(false) is stored.
     */
    public boolean isNotificationEnabled() {
        return prefs.getBoolean("notification_enabled", true);
    }

    /**
     * Empty string when no number was saved, the same default as getOperatorName.
     */
    public String getPhoneNumber() {
        return prefs.getString("phoneNumber", "");
    }
}
