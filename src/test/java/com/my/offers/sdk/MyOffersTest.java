/*
 * Tests of the offers SDK against OffersBackendServer, a local server built from a JSON stub file
 * that records each request it receives in server.requests. Each test points the my.offers.backend
 * property at it, or at another address. Network work is queued as a started service, which the
 * test resolves to SendService and runs by hand in runStartedService. That call must therefore
 * follow each step that queues work, such as init, showing a wall, an alarm or onResume. The tests
 * cover init events kept in EventDatabase and resent, the BMOfferWall list and its dialogs,
 * completing offers whose apps are installed later, points reported through MyOffersWall,
 * HttpRequest status handling, the database upgrade and the list-tag HTML handler.
 */
package com.my.offers.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.colrech.manager.offerwalls.MyOffersWall;
import com.misaza.colrech.manager.rewards.RewardListener;
import com.my.offers.backend.OffersBackendServer;
import com.my.offers.sdk.Models.InstallingApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyOffersTest {
    private OffersBackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new OffersBackendServer(new File("stubs/com/my/offers/backend/offers.json"), 0);
        System.setProperty("my.offers.backend", server.url());
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("my.offers.backend");
    }

    /**
     * Polls up to 500 times, draining the main looper and sleeping 20 ms between checks (about 10
     * seconds in all); the final assertion turns a timeout into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The host's part: starts the service that the SDK's intent resolves to in the manifest. */
    private void runStartedService() throws InterruptedException {
        // The SDK's request to start a service can arrive after some delay, so it is awaited
        // rather than read at once.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SendService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        Robolectric.buildService(SendService.class, intent).create().startCommand(0, 1);
        // SendService.isRun turning false marks the end of the service's work, so requests and
        // database rows are settled when this returns.
        await(() -> !SendService.isRun);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, returning null
     * when none matches; it finds dialog buttons by their labels.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Runs init and its service, then builds BMOfferWall from the intent that showOfferWall
     * started, waiting until the wall has added its fragment.
     */
    private BMOfferWall openWall() throws InterruptedException {
        MyOffersManager.init(app, "key", "user1");
        runStartedService();
        MyOffersManager.showOfferWall();
        BMOfferWall wall = Robolectric.buildActivity(BMOfferWall.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> !wall.getFragmentManager().getFragments().isEmpty());
        return wall;
    }

    /**
     * The first fragment's root view; the tests read child 0 as the offers ListView and child 1 as
     * the empty view.
     */
    private static ViewGroup list(BMOfferWall wall) {
        return (ViewGroup) wall.getFragmentManager().getFragments().get(0).getView();
    }

    /**
     * Registers a package with the shadow package manager so the SDK sees that app as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The first init goes to an address the server is not on, so it never arrives there, yet the
     * server still ends with 2 init requests.
     */
    @Test
    public void initSendsInitAndResendsWhatTheBackendMissed() throws Exception {
        System.setProperty("my.offers.backend", "http://127.0.0.1:1");
        MyOffersManager.init(app, "key", "user1");
        runStartedService();
        System.setProperty("my.offers.backend", server.url());
        MyOffersManager.init(app, "key", "user1");
        runStartedService();
        // That count of 2 means the unsent init was kept and resent along with the new one, after
        // which the events table is empty.
        assertEquals(2, server.requests.size());
        for (String request : server.requests) {
            // Each request must carry the app key, this app's package name, a device id, the user
            // id and a numeric timestamp.
            assertTrue(request, request.matches("/init\\?app_key=key&package_name=com.misaza.colrech&device_id=.*&user_id=user1&.*timestamp=\\d+"));
        }
        assertTrue(new EventDatabase(app).loadEvents().isEmpty());
    }

    /**
     * Covers the wall's list, its dialogs, and an offer that is completed once its app is
     * installed.
     */
    @Test
    public void offerWallListsOffersAndChecksAnImportedInstall() throws Exception {
        BMOfferWall wall = openWall();
        ListView listView = (ListView) list(wall).getChildAt(0);
        assertEquals(3, listView.getAdapter().getCount());
        Bundle state = new Bundle();
        wall.getFragmentManager().getFragments().get(0).onSaveInstanceState(state);
        // The list fragment saves its offer type under "type" as 1.
        assertEquals(1, state.getInt("type"));
        // Row children: index 1 holds the title and index 2 the reward text, here "Tap Runner" and
        // "80 Coins" for position 2.
        ViewGroup row = (ViewGroup) listView.getAdapter().getView(2, null, listView);
        assertEquals("Tap Runner", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("80 Coins", ((TextView) row.getChildAt(2)).getText().toString());

        // The offer at position 1 has a Copy action that puts "word garden" on the clipboard, and
        // its earn button sends a "/track?" request.
        listView.performItemClick(null, 1, 1);
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        withText(dialog, "Copy").performClick();
        assertEquals("word garden", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        withText(dialog, "Earn 30 Coins").performClick();
        await(() -> server.requests.contains("/track?"));

        listView.performItemClick(null, 2, 2);
        AlertDialog offerDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the 80-coin offer closes the dialog, opens its store page and stores the
        // package as an installing app.
        withText(offerDialog.getWindow().getDecorView(), "Earn 80 Coins").performClick();
        assertFalse(offerDialog.isShowing());
        assertEquals("market://details?id=com.example.runner", shadowOf(wall).getNextStartedActivity().getDataString());
        assertEquals("com.example.runner", new EventDatabase(app).loadInstallingApps().get(0).packageName);

        install("com.example.runner");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Firing the scheduled alarm after the install makes the SDK check installing apps; the
        // service it queues sends /offer/complete for that package and clears the list.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runStartedService();
        assertTrue(server.requests.get(server.requests.size() - 1).matches("/offer/complete\\?device_id=.*&package_name=com.example.runner"));
        assertTrue(new EventDatabase(app).loadInstallingApps().isEmpty());
    }

    /**
     * Three pending installs are recorded, but only puzzle and runner are actually installed.
     */
    @Test
    public void rewardsForInstalledOffersAddUpIntoPointsOnResume() throws Exception {
        List<Integer> points = new ArrayList<>();
        MyOffersWall wall = new MyOffersWall(app);
        wall.setRewardListener(new RewardListener() {
            @Override public void onRewardGranted(int amount) { }
            @Override public void onPointsEarned(int amount) { points.add(amount); }
        });
        wall.init(null);
        runStartedService();
        EventDatabase db = new EventDatabase(app);
        db.insertInstallingApp(new InstallingApp("com.example.puzzle", System.currentTimeMillis()));
        db.insertInstallingApp(new InstallingApp("com.example.runner", System.currentTimeMillis()));
        // This start time is EXPIRED_TIME_TASK plus 1 ms in the past, so the entry has expired.
        db.insertInstallingApp(new InstallingApp("com.example.words", System.currentTimeMillis() - OffersCore.EXPIRED_TIME_TASK - 1));
        install("com.example.puzzle");
        install("com.example.runner");
        wall.onResume();
        runStartedService();
        // After onResume and the service run, all three rows are gone, the expired one included.
        assertTrue(db.loadInstallingApps().isEmpty());
        // Advancing the looper clock by 2 seconds lets a delayed callback run before the points
        // are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> !points.isEmpty());
        // The rewards of the two installed apps arrive as a single onPointsEarned call of 130, not
        // as one call per app.
        assertEquals(List.of(130), points);
    }

    /**
     * Unknown inputs map to null for an endpoint path and to NONE for offer type code 99.
     */
    @Test
    public void unknownPathAndCodeMapToNothing() {
        assertNull(HttpRequest.ApiEndpoint.fromPath("/unknown"));
        assertEquals(OffersFragment.OfferType.NONE, OffersFragment.OfferType.fromCode(99));
    }

    /**
     * A local HttpServer answers every path with the status held in status[0] and a 2-byte "{}"
     * body, so send can be tried against each status in turn.
     */
    @Test
    public void sendCountsOnly200And400AsDone() throws Exception {
        int[] status = {200};
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status[0], 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        backend.start();
        System.setProperty("my.offers.backend", "http://127.0.0.1:" + backend.getAddress().getPort());
        HttpRequest request = new HttpRequest(HttpRequest.ApiEndpoint.INIT, "app_key=key");
        // send returns true for 200 and 400 and false for 500 and 201.
        assertTrue(request.send(app));
        status[0] = 400;
        assertTrue(request.send(app));
        status[0] = 500;
        assertFalse(request.send(app));
        status[0] = 201;
        assertFalse(request.send(app));
        status[0] = 200;
        // With no active network, send returns false even though the server would answer 200.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(request.send(app));
        backend.stop(0);
    }

    @Test
    public void loadEventsEmptiesTheTableAndUpgradeAddsInstallingApps() {
        EventDatabase db = new EventDatabase(app);
        new HttpRequest(HttpRequest.ApiEndpoint.INIT, "app_key=key").saveEvent(db.getWritableDatabase());
        assertEquals(1, db.loadEvents().size());
        assertTrue(db.loadEvents().isEmpty());
        // SQLiteDatabase.create(null) gives an in-memory database standing for a version-1 schema.
        SQLiteDatabase version1 = SQLiteDatabase.create(null);
        db.onUpgrade(version1, 1, 2);
        // The query throws if onUpgrade from 1 to 2 did not create installing_apps, so success
        // needs no further assertion.
        version1.query("installing_apps", null, null, null, null, null, null).close();
    }

    @Test
    public void hiddenAppsAreLeftOutAndTheEmptyViewReloads() throws Exception {
        // hidedApps is static, so it holds all three offer packages for this open and is emptied
        // again before the reload.
        BMOfferWall.hidedApps.addAll(List.of("com.example.puzzle", "com.example.words", "com.example.runner"));
        BMOfferWall wall = openWall();
        ListView listView = (ListView) list(wall).getChildAt(0);
        ViewGroup emptyView = (ViewGroup) list(wall).getChildAt(1);
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        BMOfferWall.hidedApps.clear();
        // Child 2 of the empty view triggers a reload, which now lists all 3 offers and hides the
        // empty view.
        emptyView.getChildAt(2).performClick();
        await(() -> listView.getAdapter().getCount() == 3);
        assertEquals(View.GONE, emptyView.getVisibility());
    }

    @Test
    public void listTagsAreEscapedAndNumbered() {
        assertEquals("<ulu><liu>full click</liu></ulu>", OffersFragment.escapeListTags("<ul><li>full click</li></ul>"));
        OffersFragment fragment = new OffersFragment();
        // ListTagHandler prints each liu item with a bullet, and items after the first start with
        // a tab.
        assertEquals("\u2022 a\n\t\u2022 b", Html.fromHtml("<ulu><liu>a</liu><liu>b</liu></ulu>", null, fragment.new ListTagHandler()).toString());
        // Items in an ol are numbered with a tab before each number, and numbering restarts at 1
        // in each new ol, giving "1. a", "2. b" and then "1. c".
        assertEquals("\t1. a\n\t2. b\n\t1. c", Html.fromHtml("<ol><liu>a</liu><liu>b</liu></ol><ol><liu>c</liu></ol>", null, fragment.new ListTagHandler()).toString());
    }
}
