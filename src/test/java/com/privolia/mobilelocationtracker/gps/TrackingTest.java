/*
 * Tests the background location service and the screens that read its results: first-run start,
 * the on/off toggle, restarts after destruction, the update interval, history, current location
 * and database migration. The tests read and write the preference file the app uses. A started
 * service is only recorded, so startAskedService picks up that request and runs it. fix() pushes a
 * location through the shadow LocationManager and runs the main looper so the service's listener
 * receives it. ServiceLocation.isRunning is static, so it is cleared before each test.
 */
package com.privolia.mobilelocationtracker.gps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privolia.mobilelocationtracker.Background;
import com.privolia.mobilelocationtracker.FirstPage;
import com.privolia.mobilelocationtracker.R;
import com.privolia.mobilelocationtracker.RestartServiceReceiver;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    Application app;
    SharedPreferences prefs;
    ShadowLocationManager locations;

    @Before
    public void setUp() {
        // Robolectric does not reset static fields between tests, so a running flag left by an
        // earlier test would leak into this one without this reset.
        ServiceLocation.isRunning = false;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Starts the service the app last asked for, for real. */
    ServiceController<ServiceLocation> startAskedService() {
        // Robolectric only records startService calls, so this takes the oldest recorded request
        // and fails unless it targets ServiceLocation.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLocation.class.getName(), intent.getComponent().getClassName());
        // The service is created and given onStartCommand with flags 0 and startId 1, the same as
        // a first real start.
        return Robolectric.buildService(ServiceLocation.class, intent).create().startCommand(0, 1);
    }

    void fix(String provider, long time, double lat, double lon) {
        Location l = new Location(provider);
        l.setTime(time);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(l);
        // Simulated locations reach listeners through the main looper, so idling it makes the
        // service handle the fix before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunStartsServiceWhoseFixesHistoryListsNewestFirst() {
        ListView empty = (ListView) Robolectric.setupActivity(LocationHistory.class).findViewById(R.id.history_list);
        // With no stored fixes, the history list shows its empty view.
        assertEquals(View.VISIBLE, empty.getEmptyView().getVisibility());
        Robolectric.setupActivity(LocationTrackerHome1.class);
        assertTrue(prefs.getBoolean("isserviceon", false));
        startAskedService();
        fix(LocationManager.GPS_PROVIDER, 1000, 10.5, 20.5);
        fix(LocationManager.NETWORK_PROVIDER, 2000, 30.5, 40.5);
        ListView list = (ListView) Robolectric.setupActivity(LocationHistory.class).findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        // The fix with time 2000 is listed before the fix with time 1000, so the history is
        // ordered newest first even across providers.
        assertTrue(list.getAdapter().getItem(0).toString().contains("Lat: 30.5, Long: 40.5"));
        assertTrue(list.getAdapter().getItem(1).toString().contains("Lat: 10.5, Long: 20.5"));
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
    }

    @Test
    public void offToggleStopsServiceAtNextFixWithoutRestart() {
        LocationTrackerHome1 home = Robolectric.setupActivity(LocationTrackerHome1.class);
        ServiceController<ServiceLocation> service = startAskedService();
        home.findViewById(R.id.serviceon).performClick();
        assertFalse(prefs.getBoolean("isserviceon", true));
        fix(LocationManager.GPS_PROVIDER, 1000, 10.5, 20.5);
        // Turning the toggle off does not stop the service at once. The next fix makes it stop
        // itself and remove its location listeners instead of storing the fix.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After a stop requested through the toggle, destroying the service asks for no restart.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, ((ListView) Robolectric.setupActivity(LocationHistory.class)
                .findViewById(R.id.history_list)).getAdapter().getCount());
    }

    @Test
    public void destroyedWhileOnIsRestartedByReceiver() {
        // Seeds a later run, with the service already switched on, so the home screen starts it
        // without the first-run path.
        prefs.edit().putBoolean("firsttime", false).putBoolean("isserviceon", true).commit();
        Robolectric.setupActivity(LocationTrackerHome1.class); // a later run restarts it
        ServiceController<ServiceLocation> service = startAskedService();
        service.destroy();
        assertFalse(ServiceLocation.isRunning);
        // Destroying the service while the switch is on sends a broadcast aimed at
        // RestartServiceReceiver.
        assertEquals(RestartServiceReceiver.class.getName(),
                shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
        // Idling the looper delivers that broadcast, and the receiver then asks for the service to
        // start again.
        shadowOf(Looper.getMainLooper()).idle();
        startAskedService();
        assertTrue(ServiceLocation.isRunning);
    }

    @Test
    public void intervalChosenInSettingIsServiceMinTime() {
        prefs.edit().putBoolean("isserviceon", true).commit();
        app.startService(new Intent(app, ServiceLocation.class));
        ServiceController<ServiceLocation> service = startAskedService();
        // The default interval of 0 is passed to the GPS request as a minimum time of 0 ms.
        assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        Setting setting = Robolectric.setupActivity(Setting.class);
        assertTrue(((RadioButton) setting.findViewById(R.id.time_every)).isChecked());
        setting.findViewById(R.id.time_15).performClick();
        assertEquals(15, prefs.getInt("time", 0));
        // Choosing 15 stores it under "time" and also asks for a service start, so the new
        // interval can be applied.
        assertNotNull(shadowOf(app).getNextStartedService());
        service.startCommand(0, 2);
        // Sending the start command again (startId 2) makes the service request updates again with
        // 15 minutes, which is 15 × 60000 = 900000 ms.
        assertEquals(15 * 60000L, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
        setting = Robolectric.setupActivity(Setting.class);
        assertTrue(((RadioButton) setting.findViewById(R.id.time_15)).isChecked());
    }

    @Test
    public void currentLocationShowsLatestFixAndAddress() {
        TextView latLong = (TextView) Robolectric.setupActivity(CurrentLocation.class).findViewById(R.id.current_latlong);
        // Without any stored fix, the screen shows a placeholder instead of coordinates.
        assertEquals("No location recorded yet", latLong.getText().toString());
        app.startService(new Intent(app, ServiceLocation.class));
        startAskedService();
        fix(LocationManager.GPS_PROVIDER, 1000, 10.5, 20.5);
        fix(LocationManager.GPS_PROVIDER, 2000, 30.5, 40.5);
        ActivityController<CurrentLocation> screen = Robolectric.buildActivity(CurrentLocation.class).create();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main Street");
        // The geocoder's answer is set after create and before start and resume, so the screen
        // must look up the address in start or resume.
        shadowOf(screen.get().geocoder).setFromLocation(java.util.Collections.singletonList(address));
        screen.start().resume();
        // Of the two fixes, the one with the later time (2000) is shown.
        assertEquals("Latitude: 30.5\nLongitude: 40.5", screen.get().latLongText.getText().toString());
        assertEquals("1 Main Street", screen.get().addressText.getText().toString());
    }

    @Test
    public void firstPageMigrationCreatesDatabaseFile() {
        Robolectric.setupActivity(FirstPage.class);
        // The migration runs in the background, so the test waits until the database file exists
        // before checking the flag that marks it done.
        Background.await(() -> app.getDatabasePath("mobileNumberfinderdatabase").exists());
        assertTrue(prefs.getBoolean("newdb", false));
    }
}
