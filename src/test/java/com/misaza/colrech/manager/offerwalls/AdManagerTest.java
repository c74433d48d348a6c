/*
 * Exercises AdManager under Robolectric the way the app wires it, with each network's behaviour
 * chosen by "stub." system properties that start sets before building a fresh AdManager. A test
 * then calls a show, resume or lifecycle method, idles the main looper so posted callbacks run,
 * and compares the ordered listener events, the latest toast or the next started activity. The
 * banner tests add a local HttpServer that returns a two-ad list and records every requested path,
 * which await polls across threads. clearSettings runs after each test and also between loop
 * rounds, stopping that server and removing the properties start set.
 */
package com.misaza.colrech.manager.offerwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.colrech.R;
import com.misaza.colrech.manager.AdManager;
import com.misaza.colrech.manager.rewards.RewardListener;
import com.my.offers.sdk.BMOfferWall;
import com.privinex.sdk.ui.OffersActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** AdManager as the app joins it: listeners set, then setActivity, over the network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Listener output in arrival order, as "granted N", "earned N" or "closed". assertEvents
     * compares the whole list and then empties it, so each check covers only what happened since
     * the previous one.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Synchronized because the HttpServer handler thread appends paths while the test thread reads
     * them inside await.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private Activity activity;
    private AdManager ads;

    /** Sets the stand-ins' settings (name, value pairs under "stub.") and starts a new AdManager. */
    private void start(String... settings) {
        // Both backends point at loopback port 9, where nothing in this test listens.
        System.setProperty("my.offers.backend", "http://127.0.0.1:9");
        System.setProperty("privinex.api.url", "http://127.0.0.1:9/");
        // Arguments are read as name, value pairs, so start("vungle.ready", "true") sets
        // stub.vungle.ready=true, and an odd count throws on the last name. Properties set by an
        // earlier start stay set until clearSettings runs.
        for (int i = 0; i < settings.length; i += 2) System.setProperty("stub." + settings[i], settings[i + 1]);
        // A device has an ANDROID_ID; Robolectric's has none until it is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Emptied here too, so a second start inside one test begins with no leftover events.
        events.clear();
        // This field is static, so without the reset an ad held during a previous test or by a
        // previous AdManager would carry into the new one.
        MyAppLovin.currentAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new AdManager(RuntimeEnvironment.getApplication());
        ads.setRewardListener(new RewardListener() {
            @Override public void onRewardGranted(int points) { events.add("granted " + points); }
            @Override public void onPointsEarned(int points) { events.add("earned " + points); }
        });
        ads.setCloseListener(() -> events.add("closed"));
        ads.setActivity(activity);
        // Runs whatever setActivity posted, such as the Fyber delta that the offer-wall test sees
        // as "earned 12" right after start.
        idle();
    }

    @After
    public void clearSettings() {
        if (server != null) server.stop(0);
        // stringPropertyNames returns a copy of the names, so clearing properties inside the loop
        // does not disturb the iteration.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("stub.") || key.equals("privinex.api.url") || key.equals("my.offers.backend")) {
                System.clearProperty(key);
            }
        }
    }

    /** Serves two native ads (URLs relative to the list) at the URL returned, noting the paths asked. */
    private String serveAds() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // Every path gets this same list, and the single quotes are turned into double quotes
            // to form JSON. The icon, impression and click paths are relative, so resolved against
            // .../ads/ they become /ads/1/seen and so on, which the banner tests wait for.
            byte[] list = ("[{'title':'Sky','description':'Fly','cta':'Play','icon':'1.png','impression':'1/seen','click':'1/go'},"
                    + "{'title':'Farm','description':'Grow','cta':'Get','icon':'2.png','impression':'2/seen','click':'2/go'}]")
                    .replace('\'', '"').getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent so the client reads one complete body.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/";
    }

    private static void idle() {
        // Runs only the tasks already due and does not move the looper clock. idleFor is used
        // where delayed tasks, such as banner rotation, must fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about ten seconds in all), idling the main looper
        // each round so callbacks posted by background network work can run. The final assertTrue
        // fails the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertEvents(String... expected) {
        // Called with no arguments, it asserts that nothing was reported.
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }

    private void assertToast(int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The banner's views, as the app's layout holds them. */
    private View banner() {
        // Builds the four views under the ids the banner code looks up and makes them the
        // activity's content, so text() can find them through the activity.
        LinearLayout banner = new LinearLayout(activity);
        View[] views = {new ImageView(activity), new TextView(activity), new TextView(activity), new Button(activity)};
        int[] ids = {R.id.ad_icon, R.id.ad_title, R.id.ad_description, R.id.ad_button};
        for (int i = 0; i < ids.length; i++) {
            views[i].setId(ids[i]);
            banner.addView(views[i]);
        }
        activity.setContentView(banner);
        return banner;
    }

    @Test
    public void rewardedVideoDoublesTheAmountOnTheFirstReadyNetwork() throws Exception {
        // With no network ready, the call reports nothing and shows the video error toast.
        start();
        ads.showRewardedVideo(3);
        idle();
        assertEvents();
        assertToast(R.string.video_content_error_toast);
        // Reset so the next assertion cannot pass on the earlier toast. A call from a second
        // thread must still produce its own toast once the main looper idles.
        ShadowToast.reset();
        Thread other = new Thread(() -> ads.showRewardedVideo(3));
        other.start();
        other.join();
        idle();
        assertToast(R.string.video_content_error_toast);
        for (String network : new String[] {"adcolony", "vungle", "applovin", "revmob"}) {
            clearSettings();
            // Each network is tried alone with amount 1, and the grant is 6: twice the requested
            // 3, not the network's amount.
            start(network + ".ready", "true", network + ".amount", "1");
            ads.showRewardedVideo(3);
            idle();
            assertEvents("granted 6");
        }
    }

    @Test
    public void watchVideoGrantsTheNetworksOwnAmount() {
        // With both ready, AdColony's 7 is granted, so AdColony is tried before Vungle.
        start("adcolony.ready", "true", "adcolony.amount", "7", "vungle.ready", "true");
        ads.showWatchVideo();
        idle();
        assertEvents("granted 7");
        // Only AdColony's flag is removed and stub.vungle.ready stays set, so the next start has
        // Vungle alone, which grants 5 when no amount is given.
        System.clearProperty("stub.adcolony.ready");
        start();
        ads.showWatchVideo();
        idle();
        assertEvents("granted 5");
    }

    @Test
    public void videoNowUsesAppLovinThenRevMobFiveTimesEach() {
        // The amount "4.0" is granted as 4. Eleven calls give five grants from AppLovin, then five
        // from RevMob at 5 (no amount set), and the eleventh call finds nothing left and shows the
        // toast.
        start("applovin.ready", "true", "applovin.amount", "4.0", "revmob.ready", "true");
        for (int i = 0; i < 11; i++) {
            ads.showVideoNow();
            idle();
        }
        assertEvents("granted 4", "granted 4", "granted 4", "granted 4", "granted 4",
                "granted 5", "granted 5", "granted 5", "granted 5", "granted 5");
        assertToast(R.string.video_content_error_toast);
    }

    @Test
    public void rouletteVideoClosesWithoutGranting() {
        // For each of these networks the roulette video ends with only the close event, even
        // though an amount of 2 is set.
        for (String network : new String[] {"adcolony", "applovin", "revmob"}) {
            clearSettings();
            start(network + ".ready", "true", network + ".amount", "2");
            ads.showRouletteVideo();
            idle();
            assertEvents("closed");
        }
    }

    @Test
    public void offerWallsOpenAndTurnTheirEarningsIntoPoints() {
        // Fyber's delta of 12.7 is reported at start as "earned 12", with the fraction dropped.
        start("fyber.offerwall", "http://127.0.0.1:9/wall", "fyber.delta", "12.7", "tapjoy.balance", "7",
                "obrorio.balance", "4", "nativex.ready", "true", "nativex.rewards", "3");
        assertEvents("earned 12");
        ads.showFyberOfferWall();
        // The Fyber wall opens as an activity whose data is the configured wall URL.
        assertEquals("http://127.0.0.1:9/wall", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        ads.resumeAll();
        idle();
        assertEvents("earned 7");
        // A second resume reports nothing, so the Tapjoy balance of 7 is counted once.
        ads.resumeAll();
        idle();
        assertEvents();
        ads.showObroRioOfferWall();
        idle();
        assertEvents("earned 4");
        ads.showNativeXOfferWall();
        idle();
        assertEvents("earned 3");
        ads.showMyOffersWall();
        assertEquals(BMOfferWall.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ads.showAdscendOffers();
        assertEquals(OffersActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A fresh AdManager over the same properties, which are still set, reports nothing, so
        // earnings already counted are not reported again.
        start();
        assertEvents();
    }

    @Test
    public void offerWallsWithNothingToGiveStayQuiet() {
        start();
        ads.resumeAll();
        ads.showObroRioOfferWall();
        ads.showFyberOfferWall();
        idle();
        assertEvents();
        // With no wall URL set, Fyber starts no activity.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        ads.showNativeXOfferWall();
        idle();
        // When NativeX is not ready, the general content error toast shows rather than the video
        // one.
        assertToast(R.string.content_error_toast);
    }

    @Test
    public void nativeBannerShowsRotatesAndOpensTheAd() throws Exception {
        String list = serveAds();
        // The native list URL is the local server's, and AppLovin must also be ready.
        start("applovin.native", list, "applovin.ready", "true");
        View banner = banner();
        ads.setBannerView(banner);
        ads.initAppLovinSdk();
        ads.resumeAll();
        // The request for the first ad's impression path shows that the ad was displayed and
        // reported.
        await(() -> requests.contains("/ads/1/seen"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Arrays.asList("Sky", "Fly", "Play"),
                Arrays.asList(text(R.id.ad_title), text(R.id.ad_description), text(R.id.ad_button)));
        // Sixty-one seconds of looper time moves the banner on to the second ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Farm", text(R.id.ad_title));
        await(() -> requests.contains("/ads/2/seen"));
        activity.findViewById(R.id.ad_button).performClick();
        // The click opens the second ad's click path resolved against the list URL, ending in
        // /ads/2/go.
        assertEquals(list + "2/go", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lifecycleCallsReachTheWrappers() throws Exception {
        start("tapjoy.balance", "7", "applovin.native", serveAds());
        ads.setBannerView(banner());
        ads.initAppLovinSdk();
        ads.onResume(activity);
        ads.onPause(activity);
        List<String> tapjoy = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tapjoy")) tapjoy.add(item.msg);
        // The Tapjoy log tag must hold exactly the start and stop calls made by onResume and
        // onPause, in that order.
        assertEquals(Arrays.asList("onActivityStart", "onActivityStop"), tapjoy);
        ads.resumeAll();
        idle();
        assertEvents("earned 7");
        await(() -> text(R.id.ad_title).equals("Sky"));
        ads.pauseAll();
        // After pauseAll, three minutes of looper time leave the first ad in place, so a paused
        // banner does not rotate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("Sky", text(R.id.ad_title));
    }

    @Test
    public void aVideoHiddenBeforeItsRewardLeavesNothingForTheNext() {
        start("applovin.ready", "true");
        ads.showRewardedVideo(3);
        idle();
        ads.showRouletteVideo();
        idle();
        // With AppLovin ready but no amount set, neither the rewarded video nor the roulette video
        // reports anything, not even the close event.
        assertEvents();
        // The amount is set without a new start, yet the next grant is 4, so it is read after
        // start. Only one grant appears, so nothing is left over from the two earlier videos.
        System.setProperty("stub.applovin.amount", "4");
        ads.showVideoNow();
        idle();
        assertEvents("granted 4");
    }

    @Test
    public void nativeXSumsItsRewardsBeforeCounting() {
        start("nativex.ready", "true", "nativex.rewards", "2.5,3.5");
        ads.resumeAll();
        idle();
        ads.showNativeXOfferWall();
        idle();
        // The comma-separated rewards 2.5 and 3.5 are added before truncation into one "earned 6".
        // Counting each on its own would give 2 and 3.
        assertEvents("earned 6");
    }
}
