/*
 * Runs the app under Robolectric as a console driven from standard input. Two local servers are
 * started from JSON files and their URLs are handed to the app through system properties. The
 * manifest's launcher activity is then built, and each input line becomes a command. The driver
 * keeps its own stack of activity controllers and a map of started services. After each command,
 * settle launches what the app asked for, destroys finished activities, hands back their results
 * and stops services, repeating until the app is quiet. The screen is then printed as indented
 * lines of ids and texts, with nameless clickable views numbered #N for later clicks.
 */
package com.misaza.colrech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.QueuedWork;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.offers.backend.OffersBackendServer;
import com.privinex.sdk.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The start (README): does the host's part for the app under Robolectric. It puts the stand-in
 * servers on loopback, builds the manifest's launcher activity (the Application is created first)
 * and reads commands from standard input. Activities and services the app starts are followed, a
 * finished activity hands back to the one below, and waiting moves the clock, firing the alarms
 * that fall due. The app's own classes are instrumented so that their clock is the one that moves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.misaza.colrech")
public class Start {

    /**
     * Printed once at start and again for any unknown command word.
     */
    private static final String HELP = "commands: screen | click ID|TEXT|#N | type ID TEXT | item N|TEXT | back"
            + " | open N (a notification) | wait SECONDS | network on|off | install PACKAGE | shot FILE.png | quit";

    /**
     * Running the class through JUnitCore lets the Robolectric runner build the Android
     * environment before run executes. The exit code is 0 only when that test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity on the stack, with who started it for a result. */
    private static final class Screen {
        /**
         * Null for the record of a page outside the app, which has no controller.
         */
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        /**
         * A request code of -1 marks an activity that was not started for a result, so no result
         * is handed back when it finishes.
         */
        final IntentForResult request;

        Screen(ActivityController<? extends Activity> controller, Activity caller, IntentForResult request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    /**
     * Read when the test instance is built, which happens inside the runner's Android environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The first element is the top activity, because new ones are pushed with addFirst.
     */
    private final LinkedList<Screen> screens = new LinkedList<>();
    /**
     * Keyed by service class name, so a second start of the same service reuses one instance.
     * LinkedHashMap keeps the start order.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Incremented on each start command, so the first start gets id 1, the next 2 and so on.
     */
    private int startId;
    /**
     * The toast last printed, so each toast is printed only once.
     */
    private Toast shownToast;
    /**
     * The active network at start, restored by "network on" after "network off" cleared it.
     */
    private NetworkInfo network;
    /** A page outside the app that was opened for a result, and who asked for it. */
    private Screen outside;
    /** The shown views with neither an id name nor a text that can be clicked, as last printed. */
    private final List<View> numbered = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Advances Robolectric's clock by the gap between wall time and uptime, so that
        // uptimeMillis reads the current epoch milliseconds.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - SystemClock.uptimeMillis()));
        // A fixed device id, so the app sees the same ANDROID_ID on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e9c1a7b3d4e60");
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The offers data file defaults to this path unless the start.offers property names
        // another one.
        OffersBackendServer offers = new OffersBackendServer(
                new File(System.getProperty("start.offers", "stubs/com/my/offers/backend/offers.json")), 0);
        System.setProperty("my.offers.backend", offers.url());
        // Set only when not already given, pointing the native-ads property at a path on the
        // offers server.
        if (System.getProperty("stub.applovin.native") == null) {
            System.setProperty("stub.applovin.native", offers.url() + "/native-ads.json");
        }
        // A missing survey file starts the server with an empty JSON object.
        File survey = new File(System.getProperty("start.privinex", "stubs/privinex-api.json"));
        ApiServer surveys = new ApiServer(0, survey.exists()
                ? new String(Files.readAllBytes(survey.toPath()), StandardCharsets.UTF_8) : "{}");
        System.setProperty("privinex.api.url", surveys.url());
        say("my.offers backend at " + offers.url() + ", privinex API at " + surveys.url());
        say(HELP);
        // When start.data names a folder, its saved files are loaded before launch and written
        // back after quit.
        String data = System.getProperty("start.data");
        if (data != null) saved(new File(data), true);
        try {
            // Request code -1 marks the launch as not expecting a result.
            startActivity(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null));
            settle();
            printScreen();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // The line is split into at most three words, so the third keeps its spaces. For
            // example, "type name Ann Lee" gives ["type", "name", "Ann Lee"].
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+", 3);
                if (words[0].equals("quit")) break;
                // A blank line trims to "" and splits to [""], so it is skipped without printing.
                if (words[0].isEmpty()) continue;
                try {
                    if (command(words)) {
                        settle();
                        printScreen();
                    }
                } catch (Refusal refusal) {
                    say(refusal.getMessage());
                } catch (Throwable t) {
                    failed(t);
                    try {
                        settle();
                    } catch (Throwable again) {
                        failed(again);
                    }
                }
            }
            // QueuedWork.waitToFinish flushes pending SharedPreferences writes to disk before the
            // files are copied back.
            if (data != null) {
                settle();
                QueuedWork.waitToFinish();
                saved(new File(data), false);
            }
        } finally {
            // Both servers are stopped even when the loop throws.
            offers.stop();
            surveys.stop();
        }
    }

    /**
     * Prints only stack frames of classes in packages starting with "com.", so JDK and Android
     * frames are left out.
     */
    private static void failed(Throwable t) {
        say("the app failed: " + t);
        for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.")) say("    at " + e);
    }

    /** Puts the saved files of DIR into the app's data folder, or (at quit) writes them back. */
    private void saved(File dir, boolean in) throws Exception {
        // Covers two folders: the SharedPreferences folder and the databases folder, both found
        // through the parent of a path for the name "x". In DIR each one is kept under the same
        // folder name.
        for (File folder : new File[] {app.getSharedPreferencesPath("x").getParentFile(), app.getDatabasePath("x").getParentFile()}) {
            File kept = new File(dir, folder.getName());
            // "in" is true at start, which copies DIR into the app, and false at quit, which
            // copies the app back into DIR.
            File from = in ? kept : folder, to = in ? folder : kept;
            to.mkdirs();
            // The destination is emptied first, so a file missing from the source does not
            // survive. A missing source folder leaves the destination empty.
            for (File old : to.listFiles()) old.delete();
            File[] files = from.listFiles();
            for (int i = 0; files != null && i < files.length; i++) Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath());
        }
    }

    /** Runs one command; true when the screen is to be shown again. */
    private boolean command(String[] w) throws Exception {
        // rest joins the second and third words again, so "click Sign in" looks up "Sign in".
        // "type", by contrast, takes its id from arg and its text from w[2].
        String arg = w.length > 1 ? w[1] : "";
        String rest = w.length > 2 ? arg + " " + w[2] : arg;
        switch (w[0]) {
            case "screen":
                return true;
            case "click":
                View clicked = view(rest);
                // A disabled view is refused instead of clicked, matching how a tap on it would
                // have no effect.
                if (!clicked.isEnabled()) throw new Refusal(rest + " is disabled");
                clicked.performClick();
                return true;
            case "type":
                ((TextView) view(arg)).setText(w.length > 2 ? w[2] : "");
                return true;
            case "item":
                pick(rest);
                return true;
            case "back":
                // Back goes first to a page outside the app, then to a dialog, then to the top
                // activity. For an outside page, the caller gets RESULT_CANCELED and the activity
                // below, which was paused and stopped when the page opened, restarts and resumes.
                Dialog dialog = dialog();
                if (outside != null) {
                    shadowOf(outside.caller).receiveResult(outside.request.intent, Activity.RESULT_CANCELED, null);
                    screens.getFirst().controller.restart().resume();
                    outside = null;
                } else if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                return true;
            case "open":
                // The number is parsed as a double and truncated, so "1.7" opens notification 1.
                int index = (int) number(arg);
                if (index < 0 || index >= notifications().length) throw new Refusal("no notification " + arg);
                StatusBarNotification posted = notifications()[index];
                // Sends the notification's content intent, and settle picks up whatever that
                // starts. An auto-cancel notification is removed afterwards, as a tap on the
                // device would do.
                posted.getNotification().contentIntent.send();
                if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(posted.getTag(), posted.getId());
                }
                return true;
            case "wait":
                // Seconds become milliseconds, so "1.5" passes 1500 ms.
                pass(Math.round(number(arg) * 1000));
                return true;
            case "network":
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(arg.equals("on") ? network : null);
                return true;
            case "install":
                PackageInfo installed = new PackageInfo();
                installed.packageName = arg;
                // Registers a package record carrying only its name, so the app's package lookups
                // find it.
                shadowOf(app.getPackageManager()).installPackage(installed);
                say("installed " + arg);
                return true;
            case "shot":
                shot(arg);
                // Returns false, so the screen is not printed again after a screenshot.
                return false;
            default:
                say(HELP);
                return false;
        }
    }

    private Activity top() {
        // Lets commands that need an activity fail with a message once the stack is empty.
        if (screens.isEmpty()) throw new Refusal("no screen: the app is closed");
        return screens.getFirst().controller.get();
    }

    /** A command that the driver cannot carry out, as opposed to a failure of the app. */
    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    /**
     * A bad argument becomes a Refusal, so it prints a message instead of a failure trace.
     */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refusal("not a number: " + text);
        }
    }

    /**
     * Runs the main looper tasks that are due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println(line);
    }

    /** Lets the app run until it is quiet, doing what it asks of the host on the way. */
    private void settle() throws Exception {
        // Stops only after three rounds in a row see no change. A quiet round while app code still
        // runs on another thread does not count until more than 100 such rounds have passed. Since
        // each quiet round sleeps 100 ms, one settle waits about 10 s at most for background work.
        // The waits counter is not reset within one call.
        int quiet = 0, waits = 0;
        while (quiet < 3) {
            idle();
            boolean changed = false;
            List<IntentForResult> started = new ArrayList<>();
            if (!screens.isEmpty()) {
                // Each result-request is inserted at the front, so the list ends up in the reverse
                // of the order it was drained in.
                for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) started.add(0, next);
            }
            // The application's queue is drained every round, but its intents are launched only
            // when no screen is open, for example after a notification opens a closed app.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (screens.isEmpty()) started.add(0, new IntentForResult(next, -1, null));
            }
            // Only activities built inside the app count as a change. A page outside the app does
            // not.
            for (IntentForResult next : started) changed |= startActivity(next);
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; changed = true) startService(next);
            for (Intent next; (next = shadowOf(app).getNextStoppedService()) != null; changed = true) stopService(next.getComponent().getClassName());
            // Iterates over a copy of the keys, because stopService removes entries from the map.
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) { stopService(name); changed = true; }
            }
            changed |= finishActivities();
            if (changed) quiet = 0;
            else {
                // A quiet round counts once no app thread is working, or once the waits limit is
                // passed.
                if (!atWork() || ++waits > 100) quiet++;
                Thread.sleep(100);
            }
        }
    }

    /** Whether the app's own code runs on another thread (its HTTP requests, its tasks). */
    private static boolean atWork() {
        // Scans every thread except this one for frames of the app's packages.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement e : thread.getValue()) {
                // The driver's own frames (the JVM's main thread waits in Start.main) are not the app's.
                if (e.getClassName().matches("com\\.(misaza|my\\.offers|privinex|obrorio)\\..*")
                        && !e.getClassName().startsWith(Start.class.getName())) return true;
            }
        }
        return false;
    }

    private boolean startActivity(IntentForResult start) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(start.intent, 0);
        // An intent that resolves to nothing, or to another package, is only reported as an
        // outside page.
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
            say("opened outside the app: " + page(start.intent));
            // Only a result request made from a screen is remembered, and its caller is paused and
            // stopped as if covered. A plain outside page leaves the app running.
            if (start.requestCode >= 0 && !screens.isEmpty()) {
                outside = new Screen(null, top(), start);
                screens.getFirst().controller.pause().stop();
            }
            return false;
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity caller = screens.isEmpty() ? null : top();
        // Follows Android's order. The caller pauses, setup takes the new activity through to
        // resumed, and only then is the caller stopped. After addFirst, the caller sits at index
        // 1.
        if (caller != null) screens.getFirst().controller.pause();
        Screen screen = new Screen(Robolectric.buildActivity(type, start.intent), caller, start);
        screens.addFirst(screen);
        screen.controller.setup();
        if (caller != null) screens.get(1).controller.stop();
        return true;
    }

    private static String page(Intent intent) {
        // Shows the action and then the data string, printing "null" for either one when absent.
        return intent.getAction() + " " + intent.getDataString();
    }

    /** Destroys the finished activities; the one that comes on top resumes and gets its result. */
    private boolean finishActivities() {
        boolean changed = false;
        // Walks the whole stack, so finished activities below the top are destroyed too. Those
        // were already stopped, so they skip pause and stop.
        for (Iterator<Screen> it = screens.iterator(); it.hasNext(); ) {
            Screen screen = it.next();
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) continue;
            boolean wasTop = screen == screens.getFirst();
            it.remove();
            if (wasTop) screen.controller.pause().stop();
            screen.controller.destroy();
            // A result goes back only when there is a caller and the request code is not negative.
            if (screen.caller != null && screen.request.requestCode >= 0) {
                shadowOf(screen.caller).receiveResult(screen.request.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            // Only when the removed activity was on top does the one that comes up restart and
            // resume.
            if (wasTop && !screens.isEmpty()) screens.getFirst().controller.restart().resume();
            changed = true;
        }
        return changed;
    }

    private void startService(Intent intent) throws Exception {
        // A service that does not resolve is reported and ignored.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            say("no service for " + intent);
            return;
        }
        String name = info.serviceInfo.name;
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            // The service is created once. Later starts of the same class only get another start
            // command with the next id.
            service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, service);
            say("service started: " + name);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(String name) {
        // A name that was never started, or was already stopped, is ignored.
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
            say("service stopped: " + name);
        }
    }

    /** Moves the clock on, firing each alarm at its time. */
    private void pass(long millis) throws Exception {
        // Fires alarms in time order up to the target, moving the clock to each one first.
        // Settling after each alarm means alarms set by that work are seen by the next peek. For
        // example, "wait 60" with alarms at +10 s and +30 s idles to +10, fires, settles, idles to
        // +30, fires, settles, then idles to +60.
        long until = SystemClock.uptimeMillis() + millis;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.peekNextScheduledAlarm()) != null
                && alarm.triggerAtTime <= until; ) {
            idleTo(alarm.triggerAtTime);
            alarms.fireAlarm(alarm);
            settle();
        }
        idleTo(until);
    }

    private static void idleTo(long time) {
        // Does nothing when the time is already past, as for an alarm that was overdue.
        long wait = time - SystemClock.uptimeMillis();
        if (wait > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
    }

    /** The dialog shown over the top activity, if any. */
    private Dialog dialog() {
        // Scans from the newest dialog down and unwraps ContextWrappers until an Activity is
        // reached. It returns only a dialog that is showing over the top activity.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top()) return dialog;
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    /** The shown view with that id name, or else the one with that text, or #N as printed. */
    private View view(String name) {
        // getIdentifier returns 0 for an unknown name, and the id != 0 check keeps that from
        // matching a view.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = find(root(), v -> id != 0 && v.getId() == id);
        // Text must match the view's whole text, ignoring case.
        if (view == null) view = find(root(), v -> v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(name));
        // #N numbers come from the last printed screen, so they are meant to be used right after a
        // screen was printed. "#3" is first tried as an id and as a text.
        if (view == null && name.matches("#\\d+") && Integer.parseInt(name.substring(1)) < numbered.size()) {
            view = numbered.get(Integer.parseInt(name.substring(1)));
        }
        // A remembered #N view that is no longer shown is refused.
        if (view == null || !view.isShown()) throw new Refusal("no view " + name + " on the screen");
        return view;
    }

    /** The first shown view, depth first, that matches. */
    private static View find(View view, Predicate<View> match) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks the list item at that position, or the first whose row shows that text. */
    private void pick(String which) {
        // Uses the first list found depth-first, so with two lists on screen the second cannot be
        // picked.
        AdapterView<?> list = (AdapterView<?>) find(root(), v -> v instanceof AdapterView);
        if (list == null) throw new Refusal("no list on the screen");
        // At most nine digits keeps parseInt from overflowing. A number at or past the count falls
        // back to a text search, so "2020" in a list of 5 looks for a row containing "2020". The
        // text search is a case-insensitive substring match.
        int position = which.matches("\\d{1,9}") && Integer.parseInt(which) < list.getCount() ? Integer.parseInt(which) : -1;
        for (int i = 0; i < list.getCount() && position < 0; i++) {
            if (row(list, i).toLowerCase().contains(which.toLowerCase())) position = i;
        }
        if (position < 0) throw new Refusal("no item " + which);
        // A Spinner's selection is set before the click, so its shown value changes.
        if (list instanceof Spinner) list.setSelection(position);
        // The child is null when the position is scrolled out of view, and the list then gets the
        // item click.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A row that handles its own taps (and not the list) gets the tap, as a finger gives it.
        View tapped = list.getOnItemClickListener() != null || row == null ? null : find(row, View::hasOnClickListeners);
        if (tapped != null) tapped.performClick();
        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The texts that row of the list shows (a Spinner's as its popup shows them), or its item. */
    private static String row(AdapterView<?> list, int i) {
        // A Spinner row is its drop-down view. A visible row is the list's own child, and any
        // other row is built fresh from the adapter.
        View row = list instanceof Spinner ? ((Spinner) list).getAdapter().getDropDownView(i, null, list)
                : i >= list.getFirstVisiblePosition() && i <= list.getLastVisiblePosition()
                ? list.getChildAt(i - list.getFirstVisiblePosition()) : list.getAdapter().getView(i, null, list);
        List<String> texts = new ArrayList<>();
        texts(row, texts);
        // A row with no text is named by its item's toString.
        return texts.isEmpty() ? String.valueOf(list.getItemAtPosition(i)) : String.join(" | ", texts);
    }

    private static void texts(View view, List<String> into) {
        // An INVISIBLE or GONE view is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private StatusBarNotification[] notifications() {
        return notificationManager().getActiveNotifications();
    }

    private void printScreen() {
        // Cleared so that #N counts from 0 on each print.
        numbered.clear();
        if (outside != null) {
            say("== outside the app: " + page(outside.request.intent) + " (back returns to the app)");
        } else if (screens.isEmpty()) {
            say("== no screen: the app is closed (wait, open N and quit still work)");
        } else {
            say("== " + top().getClass().getSimpleName());
            printView(top().getWindow().getDecorView(), "  ");
        }
        // A dialog is printed only when an in-app screen is showing.
        Dialog dialog = screens.isEmpty() || outside != null ? null : dialog();
        if (dialog != null) {
            say("-- dialog");
            printView(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            say("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        StatusBarNotification[] posted = notifications();
        for (int i = 0; i < posted.length; i++) {
            android.os.Bundle extras = posted[i].getNotification().extras;
            // The index printed here is the one that "open N" takes.
            say("-- notification " + i + ": " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** One line for each shown view that has an id of the app's or a text: id, class, text. */
    private void printView(View view, String indent) {
        if (!view.isShown()) return;
        String id = null;
        // App resource ids carry 0x7f in their top byte, so 0x7f0a0012 >>> 24 is 0x7f. The lookup
        // can still fail for such an id, and the catch handles that.
        if (view.getId() >>> 24 == 0x7f) {
            try {
                id = app.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException generated) {
                id = null;
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // A clickable view with neither an id name nor text gets the next #N, so it can still be
        // clicked.
        if (id == null && (text == null || text.length() == 0) && view.hasOnClickListeners()) {
            id = "#" + numbered.size();
            numbered.add(view);
        }
        // A view with no id and no text prints no line, but its children still print at the same
        // indent.
        if (id != null || (text != null && text.length() > 0)) {
            StringBuilder line = new StringBuilder(indent).append(id == null ? "-" : id).append(' ')
                    .append(view.getClass().getSimpleName());
            if (text != null) line.append(" \"").append(text).append('"');
            // An empty field shows its hint in parentheses.
            if (text != null && text.length() == 0 && ((TextView) view).getHint() != null) {
                line.append(" (").append(((TextView) view).getHint()).append(')');
            }
            if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
            if (!view.isEnabled()) line.append(" [disabled]");
            say(line.toString());
            indent += "  ";
        }
        // A list prints its count and at most its first 10 rows, not its child views.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            say(indent + "list of " + list.getCount() + " (item N|TEXT picks one)");
            for (int i = 0; i < Math.min(list.getCount(), 10); i++) say(indent + "  [" + i + "] " + row(list, i));
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printView(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private void shot(String file) throws Exception {
        // Draws the top activity's window and then any dialog over it, centered. For example, a
        // 1080x1920 screen and an 800x600 dialog translate the canvas by (140, 660).
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View shown = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - shown.getWidth()) / 2f, (root.getHeight() - shown.getHeight()) / 2f);
            shown.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("wrote " + new File(file).getAbsolutePath());
    }
}
