/*
 * Robolectric tests of LocationTrackerHome1. They cover the first-run tiles, the service start and
 * saved prefs, and later runs restarting the service only when it should run. They also cover the
 * on/off toggle, the dialogs for disabled location, GPS or Play services, each button's target,
 * and the catalog and offline tile behaviour. Both location providers are enabled and
 * ServiceLocation.isRunning is cleared before each test, so the location dialogs show only where a
 * test turns providers off. The Play services status and any CatalogServer are reset after each
 * test.
 */
package com.privolia.mobilelocationtracker.gps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privolia.mobilelocationtracker.Background;
import com.privolia.mobilelocationtracker.CatalogServer;
import com.privolia.mobilelocationtracker.R;
import com.privolia.mobilelocationtracker.compass.CompassMainActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerHome1Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    private CatalogServer server;

    @Before
    public void providersOn() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled by default here; dialogsForLocationOffGpsOffAndMissingPlayServices turns both
        // off itself.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ServiceLocation.isRunning = false;
    }

    @After
    public void reset() {
        GooglePlayServicesUtil.status = ConnectionResult.SUCCESS;
        if (server != null) {
            server.stop();
        }
    }

    private LocationTrackerHome1 start() {
        return Robolectric.setupActivity(LocationTrackerHome1.class);
    }

    /**
     * Clicks a button and returns the started class name, or the data URI for a store or web link.
     */
    private String clickAndGetStarted(LocationTrackerHome1 home, int button) {
        home.findViewById(button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void firstRunShowsTilesStartsTheServiceAndSavesPrefs() {
        LocationTrackerHome1 home = start();
        // No catalog server runs in this test, so the tiles show these fixed names.
        assertEquals("Caller Name Announcer", ((TextView) home.findViewById(R.id.appname1)).getText().toString());
        assertEquals("Police Suit Photo Frames", ((TextView) home.findViewById(R.id.recappname6)).getText().toString());
        assertEquals(ServiceLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("firsttime", true));
        assertTrue(prefs.getBoolean("isserviceon", false));
        // First run stores time as 0.
        assertEquals(0, prefs.getInt("time", -1));
        // When every ad network fails, the native ad ring comes back to Facebook: one ad view stays.
        ReflectionHelpers.callInstanceMethod(home, "loadNativeAdFacebook");
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void laterRunsRestartTheServiceOnlyWhenItShouldRun() {
        // Simulates a later run with updates switched off, so no service is started.
        prefs.edit().putBoolean("firsttime", false).putBoolean("isserviceon", false).commit();
        start();
        assertNull(shadowOf(app).getNextStartedService());
        // Flipping only isserviceon makes the next start restart the service.
        prefs.edit().putBoolean("isserviceon", true).commit();
        start();
        assertEquals(ServiceLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void toggleTurnsUpdatesOffAndOnAgain() {
        LocationTrackerHome1 home = start();
        // Clears the first-run service start so that the check below sees only the one caused by
        // the toggle.
        shadowOf(app).clearStartedServices();
        home.findViewById(R.id.serviceon).performClick();
        assertEquals("Location Updates are OFF", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("isserviceon", true));
        assertFalse(ServiceLocation.isRunning);
        // OFF shows serviceoff_n, not the serviceoff drawable that LocationTrackerHome's grid
        // uses.
        assertEquals(R.drawable.serviceoff_n, shadowOf(((android.widget.ImageView) home.findViewById(R.id.serviceon)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.serviceon).performClick();
        assertEquals("Location Updates are ON", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("isserviceon", false));
        assertEquals(ServiceLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.serviceon_n, shadowOf(((android.widget.ImageView) home.findViewById(R.id.serviceon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dialogsForLocationOffGpsOffAndMissingPlayServices() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the start shows the Enable Location at Settings dialog.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationTrackerHome1 home = start();
        assertEquals("Enable Location at Settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // isserviceon false makes the click try to switch updates on, and with GPS off it asks to
        // enable GPS instead.
        prefs.edit().putBoolean("isserviceon", false).commit();
        home.findViewById(R.id.serviceon).performClick();
        assertEquals("Enable GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // SERVICE_MISSING makes location history show the Play services dialog. The
        // started-activity queue is cleared first, so the null check proves that nothing was
        // started.
        GooglePlayServicesUtil.status = ConnectionResult.SERVICE_MISSING;
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.locationhistory).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get Google Play services", shadowOf(dialog).getTitle());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        LocationTrackerHome1 home = start();
        assertEquals(LocationHistory.class.getName(), clickAndGetStarted(home, R.id.locationhistory));
        assertEquals(MapActivtiy.class.getName(), clickAndGetStarted(home, R.id.addresssearch));
        assertEquals(CurrentLocation.class.getName(), clickAndGetStarted(home, R.id.currentlocation));
        assertEquals(TrafficActivity.class.getName(), clickAndGetStarted(home, R.id.trafficfinder));
        assertEquals(Setting.class.getName(), clickAndGetStarted(home, R.id.settings));
        assertEquals(CompassMainActivity.class.getName(), clickAndGetStarted(home, R.id.compass1));
        // moreapps opens RateMe rather than a store page.
        assertEquals(RateMe.class.getName(), clickAndGetStarted(home, R.id.moreapps));
        assertEquals("market://search?q=pub:Sample+Publisher", clickAndGetStarted(home, R.id.newmoreapps));
        // Two buttons lead to the same publisher search.
        assertEquals("market://search?q=pub:Sample+Publisher", clickAndGetStarted(home, R.id.recnewmoreapps));
        assertTrue(clickAndGetStarted(home, R.id.findroute).startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void catalogFillsTheTilesAndTheRestFallBack() throws Exception {
        // The server starts before the activity so the download reads the sample catalog.
        server = new CatalogServer();
        LocationTrackerHome1 home = start();
        // Waits for both the three top apps and pendingAppName, because they are set separately.
        Background.await(() -> LocationTrackerHome1.topApps.size() == 3 && "Altimeter".equals(LocationTrackerHome1.pendingAppName));
        assertEquals("market://details?id=com.sampleapps.speedmeter", clickAndGetStarted(home, R.id.recApp1));
        assertEquals("market://details?id=com.sampleapps.routeplanner", clickAndGetStarted(home, R.id.recApp3));
        // topApps holds three entries, so the fourth tile keeps its own default package.
        assertEquals("market://details?id=com.sampleapps.fingerprintbloodpressureprank", clickAndGetStarted(home, R.id.recApp4));
        assertEquals(2, LocationTrackerHome1.categories.size());
    }

    @Test
    public void offlineTilesOpenTheirOwnPackageOrLaunchIt() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the catalog is not fetched, and the tiles keep their defaults.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sampleapps.flashlight";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Registers a launcher activity for flashlight, so the package manager can resolve a
        // launch intent for the installed package.
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.sampleapps.flashlight";
        launcher.activityInfo.name = "com.sampleapps.flashlight.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sampleapps.flashlight"), launcher);
        LocationTrackerHome1 home = start();
        // Offline, recApp1 opens the store page of its default package.
        assertEquals("market://details?id=com.sampleapps.callernameannouncer", clickAndGetStarted(home, R.id.recApp1));
        home.findViewById(R.id.reclay1).performClick();
        // reclay1's package is installed, so it launches the app instead of opening the store.
        assertEquals("com.sampleapps.flashlight", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
