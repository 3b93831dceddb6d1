/*
 * Robolectric tests of FirstPage. They cover its animations, ads, notification channel and topic
 * on start, and the runtime permission request. They also cover the catalog download into
 * FirstPage's static lists, each button's target, the gift splash, the small-ad overlay and Back
 * while offline. Tests that need the catalog start a CatalogServer before the activity, and the
 * @After hook stops it so the moreapps.server property does not carry into later tests. Catalog
 * results arrive through background tasks, so those tests poll with Background.await before
 * reading the static fields.
 */
package com.privolia.mobilelocationtracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privolia.mobilelocationtracker.compass.CompassMainActivity;
import com.privolia.mobilelocationtracker.gps.Act1;
import com.privolia.mobilelocationtracker.gps.LocationTrackerHome1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    private CatalogServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private FirstPage start() {
        return Robolectric.setupActivity(FirstPage.class);
    }

    /**
     * Gives the class name for an explicit intent and the data URI for a store or web link, so one
     * assertion covers both kinds. Each call takes the next intent from the queue of started
     * activities.
     */
    private String nextStarted(FirstPage page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void opensWithAnimationsAdsChannelAndTopic() {
        FirstPage page = start();
        // The backgrounds of giftid and giftidsplash must be AnimationDrawables, or the cast
        // fails.
        assertTrue(((AnimationDrawable) page.findViewById(R.id.giftid).getBackground()).isRunning());
        assertTrue(((AnimationDrawable) page.findViewById(R.id.giftidsplash).getBackground()).isRunning());
        assertNotNull(page.findViewById(R.id.smalladid).getAnimation());
        // rel_ad_lay is looked up inside relad. It starts hidden until the small ad box is tapped
        // (see smallAdBoxShowsTheAdOverlay).
        assertEquals(View.GONE, page.findViewById(R.id.relad).findViewById(R.id.rel_ad_lay).getVisibility());
        assertNotNull(page.findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_call_to_action));
        // When every ad network fails, the native ad ring comes back to Facebook: one ad view stays.
        ReflectionHelpers.callInstanceMethod(page, "loadFbNativeAd");
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.native_ad_container)).getChildCount());

        NotificationManager notifications = page.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(page.getString(R.string.default_notification_channel_id)));
        // The topic subscription and the analytics event are checked only through log text, so
        // changing those log messages breaks this test.
        String log = ShadowLog.getLogs().toString();
        assertTrue(log.contains("subscribed to news"));
        assertTrue(log.contains("event select_content"));
    }

    @Test
    public void asksForMissingPermissionsAndARefusalShowsTheDialog() {
        FirstPage page = start();
        // A fresh Robolectric app grants nothing, so all four permissions listed in
        // grantedPermissionsAreNotAskedAgain are requested.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        // Request code 1 with only the second permission denied: a single refusal among the four
        // is enough to show the dialog.
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry, Permissions Denied.",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        // With all four permissions granted before creation, no request is made, so there is no
        // last requested permission.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void catalogFillsTheListsAndPicksTheFirstUninstalledAd() throws Exception {
        // The server starts before the activity so that the download reads this local catalog.
        server = new CatalogServer();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sampleapps.altimeter";
        // With altimeter installed, the pick skips it, and Weather Now is expected as the first
        // uninstalled app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        start();
        // Waits on both the categories and the uninstalled pick, because they can be set at
        // different moments.
        Background.await(() -> FirstPage.categories.size() == 2 && "Weather Now".equals(FirstPage.firstUninstalledApp));
        assertEquals("Speed Meter", FirstPage.top3Apps.get(0).getApp());
        assertEquals("Area Calculator", FirstPage.top3Apps.get(1).getApp());
        assertEquals("Route Planner", FirstPage.top3Apps.get(2).getApp());
        assertEquals(2, FirstPage.fullScreenAds.size());
        assertEquals(1, FirstPage.fullApps.size());
        assertEquals("Tools", FirstPage.categories.get(1).getName());
        assertEquals(2, FirstPage.categories.get(1).getItems().size());
        assertEquals("Bus Times", FirstPage.appsByName.get("Navigation").getApp());
        assertEquals("com.sampleapps.weathernow", FirstPage.firstUninstalledPackage);
    }

    @Test
    public void aBrokenItemStopsTheParseAndEarlierGroupsStay() throws Exception {
        // Copies the sample catalog into a temporary folder and replaces one item's order and
        // package with the string "first", so that item cannot be parsed.
        File root = Files.createTempDirectory("catalog").toFile();
        new File(root, "moreapps").mkdir();
        String catalog = new String(Files.readAllBytes(new File("stubs/moreapps/all.json").toPath()), "UTF-8");
        Files.write(new File(root, "moreapps/all.json").toPath(),
                catalog.replace("\"order\": 1, \"package_name\": \"com.sampleapps.offlinemaps\"", "\"order\": \"first\"").getBytes("UTF-8"));
        server = new CatalogServer(root);
        start();
        // fullApps being filled shows that parsing got past that group before reaching the broken
        // item.
        Background.await(() -> FirstPage.fullApps.size() == 1);
        // Runs the results still posted to the main looper, so the sizes below are final.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, FirstPage.top3Apps.size());
        assertEquals(2, FirstPage.fullScreenAds.size());
        // The broken item is in the category group, so parsing stops there. top3Apps,
        // fullScreenAds and fullApps were parsed earlier and keep their entries.
        assertTrue(FirstPage.categories.isEmpty());
    }

    @Test
    public void buttonsOpenTheirScreensAndStorePages() {
        FirstPage page = start();
        // Each nextStarted takes one intent, so every click must stay directly before its own
        // assertion.
        page.findViewById(R.id.caller).performClick();
        assertEquals(LocationTrackerHome.class.getName(), nextStarted(page));
        page.findViewById(R.id.gps).performClick();
        assertEquals(LocationTrackerHome1.class.getName(), nextStarted(page));
        page.findViewById(R.id.compass).performClick();
        assertEquals(CompassMainActivity.class.getName(), nextStarted(page));
        page.findViewById(R.id.aroundme).performClick();
        assertEquals(Act1.class.getName(), nextStarted(page));
        page.findViewById(R.id.add1).performClick();
        assertEquals("market://details?id=com.caller.id.location.tracker.phone.number.tracker.mobile.locator", nextStarted(page));
        page.findViewById(R.id.add2).performClick();
        assertEquals("market://details?id=com.gps.maps.navigation", nextStarted(page));
        page.findViewById(R.id.cur_loc).performClick();
        // Only the prefix is checked; the developer id is not fixed by this test.
        assertTrue(nextStarted(page).startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void giftShowsTheSplashWhichStaysWithoutALoadedAd() {
        FirstPage page = start();
        page.findViewById(R.id.giftid).performClick();
        // 500 ms of main-looper time lets the delayed swap from giftid to the splash run. With no
        // loaded ad, the splash stays on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, page.findViewById(R.id.giftid).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.giftidsplash).getVisibility());
    }

    @Test
    public void smallAdBoxShowsTheAdOverlay() {
        FirstPage page = start();
        page.findViewById(R.id.smalladid).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rel_ad_lay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.adsmallid).getVisibility());
    }

    @Test
    public void backOfflineOpensTheExitPageAndMarksItPending() {
        FirstPage page = start();
        // This flag is static, so it is cleared first; the assertion below then proves that
        // onBackPressed set it.
        FirstPage.pendingFullScreen = false;
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.onBackPressed();
        assertEquals(NativeFullScreenNew.class.getName(), nextStarted(page));
        assertTrue(FirstPage.pendingFullScreen);
        // Back opens the exit page but leaves FirstPage running behind it.
        assertFalse(page.isFinishing());
    }
}
