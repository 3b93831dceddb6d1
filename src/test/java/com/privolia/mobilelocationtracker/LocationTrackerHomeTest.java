/*
 * Robolectric tests of LocationTrackerHome. They cover the first run starting ServiceLocation and
 * saving myPrefs, the eight grid cells, and the catalog download that fills static lists and opens
 * FullScreenAd. They also cover a failed download and the offline wait before the full-screen ad.
 * The static flags fullScreenShown and ServiceLocation.isRunning are reset before each test, and
 * the Play services status after each, because they outlive one activity. Background.await polls
 * until the background catalog work has landed.
 */
package com.privolia.mobilelocationtracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.privolia.mobilelocationtracker.gps.CurrentLocation;
import com.privolia.mobilelocationtracker.gps.DistanceActivity;
import com.privolia.mobilelocationtracker.gps.LocationHistory;
import com.privolia.mobilelocationtracker.gps.MapActivtiy;
import com.privolia.mobilelocationtracker.gps.ServiceLocation;
import com.privolia.mobilelocationtracker.gps.Setting;
import com.privolia.mobilelocationtracker.json.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the activity writes, read here to check the firsttime and
     * isserviceon flags.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    private CatalogServer server;

    @Before
    public void reset() {
        LocationTrackerHome.fullScreenShown = false;
        ServiceLocation.isRunning = false;
    }

    @After
    public void stop() {
        // The status is a static field that tests set, so it goes back to SUCCESS to keep a
        // failure from reaching the next test.
        GooglePlayServicesUtil.status = ConnectionResult.SUCCESS;
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds the cell through the adapter and clicks it. Returns the started class name or data
     * URI, or null when the click started nothing, as when the Play services dialog shows instead.
     */
    private String clickCell(LocationTrackerHome home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void opensTheGridAndStartsTheServiceOnTheFirstRun() {
        LocationTrackerHome home = Robolectric.setupActivity(LocationTrackerHome.class);
        // Eight cells; the tests below use positions 0 to 7.
        assertEquals(8, ((GridView) home.findViewById(R.id.grid_view)).getAdapter().getCount());
        // On a fresh install firsttime is unset, so the service is started and firsttime is then
        // saved as false.
        assertEquals(ServiceLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("firsttime", true));
        assertTrue(prefs.getBoolean("isserviceon", false));
    }

    @Test
    public void gridCellsToggleTheServiceAndOpenTheirScreens() {
        LocationTrackerHome home = Robolectric.setupActivity(LocationTrackerHome.class);
        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        ImageView toggle = (ImageView) grid.getAdapter().getView(0, null, grid);
        // Marks the service as running so the first click takes the OFF path.
        ServiceLocation.isRunning = true;
        grid.performItemClick(toggle, 0, 0);
        assertEquals("Location Updates are OFF", ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which drawable the toggle cell now shows.
        assertEquals(R.drawable.serviceoff, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertFalse(prefs.getBoolean("isserviceon", true));
        assertFalse(ServiceLocation.isRunning);
        grid.performItemClick(toggle, 0, 0);
        assertEquals("Location Updates are ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.serviceon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // Cleared so clickCell sees only the activities started by cells 1 to 7.
        shadowOf(app).clearNextStartedActivities();

        assertEquals(LocationHistory.class.getName(), clickCell(home, 1));
        assertEquals(DistanceActivity.class.getName(), clickCell(home, 2));
        assertEquals(MapActivtiy.class.getName(), clickCell(home, 3));
        assertEquals(CurrentLocation.class.getName(), clickCell(home, 4));
        assertEquals(Setting.class.getName(), clickCell(home, 5));
        assertEquals(MainActivity.class.getName(), clickCell(home, 6));
        // Opening the list from the grid leaves openedMain false, so MainActivity's Back finishes
        // only itself.
        assertFalse(LocationTrackerHome.openedMain);
        assertEquals("market://search?q=pub:Example+Publisher", clickCell(home, 7));

        GooglePlayServicesUtil.status = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        // When an update is required, cell 3 starts nothing and shows the Play services dialog
        // instead.
        assertNull(clickCell(home, 3));
        assertEquals("Get Google Play services", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void catalogFillsTopAppsAndPicksThePromotion() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sampleapps.altimeter";
        // Installed before start so the promotion pick skips altimeter.
        shadowOf(app.getPackageManager()).installPackage(installed);
        server = new CatalogServer();
        Robolectric.setupActivity(LocationTrackerHome.class);
        // fullScreenShown turns true once FullScreenAd has been opened after the catalog is read.
        Background.await(() -> LocationTrackerHome.fullScreenShown);
        assertEquals("com.sampleapps.speedmeter", LocationTrackerHome.topApps.get(0).getName());
        assertEquals(2, LocationTrackerHome.categories.size());
        assertEquals("com.sampleapps.weathernow", LocationTrackerHome.promoName);
        // The banner URL comes from the catalog text, not from the local server's address.
        assertEquals("http://moreapps.example/moreapps/banner/weather.png", LocationTrackerHome.promoBanner);
        assertEquals(FullScreenAd.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadLeavesTheCatalogEmpty() throws Exception {
        // An empty folder answers every request with 404 and no body.
        server = new CatalogServer(Files.createTempDirectory("empty").toFile());
        // Runs AsyncTask work inline on the calling thread, so one idle of the main looper
        // finishes both the failed download and its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupActivity(LocationTrackerHome.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocationTrackerHome.topApps.isEmpty());
        // With nothing parsed there is no promotion, so the full-screen ad is not opened.
        assertFalse(LocationTrackerHome.fullScreenShown);
    }

    @Test
    public void offlineTheFullScreenAdOpensAfterTheWait() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.setupActivity(LocationTrackerHome.class);
        // Offline, the ad is not opened at once; Background.await advances the clock until it is.
        assertFalse(LocationTrackerHome.fullScreenShown);
        Background.await(() -> LocationTrackerHome.fullScreenShown);
        assertEquals(FullScreenAd.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
