/*
 * Drives the map, distance, traffic, route, around-me and compass screens through their home
 * buttons and checks what each one shows or launches. Places replaces the platform geocoder for
 * every test here, so only the names it knows resolve. open() and next() read Robolectric's record
 * of started activities, and the launched screen is built from the recorded Intent. setFix seeds
 * last-known locations per provider, and the sensor test registers sensors before the compass
 * screen starts.
 */
package com.privolia.mobilelocationtracker.gps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.*;
import android.widget.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import com.privolia.mobilelocationtracker.FirstPage;
import com.privolia.mobilelocationtracker.LocationTrackerHome;
import com.privolia.mobilelocationtracker.R;
import com.privolia.mobilelocationtracker.compass.CompassMainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapScreensTest.Places.class)
public class MapScreensTest {
    /** Geocoder answering by name (Robolectric's ShadowGeocoder gives all names one answer). */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Replaces the listener form of getFromLocationName and answers at once, inside the call.
         * It ignores max and matches whole names exactly, so any other name, including one with
         * extra spaces, gets an empty list.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            if (name.equals("Big Ben")) found.add(place("Westminster, London", 51.5007, -0.1246));
            // Paris has no address line, so callers must cope with an Address that has coordinates
            // but no text.
            if (name.equals("Paris")) found.add(place(null, 48.8566, 2.3522));
            listener.onGeocode(found);
        }
    }

    /**
     * A null line leaves the address with no lines set instead of storing null at index 0.
     */
    static Address place(String line, double lat, double lng) {
        Address a = new Address(Locale.US);
        if (line != null) a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest Intent that Robolectric recorded as started and returns null once the queue
     * is empty.
     */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Clicks a home's button and starts the screen it asked for. */
    <T extends Activity> ActivityController<T> open(Activity home, int button, Class<T> screen) {
        while (next() != null);
        // The queue is drained first, so the Intent read after this click is the one the button
        // started, not one left over from the home screen's own startup.
        home.findViewById(button).performClick();
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume with the button's Intent, so
        // the screen sees the same extras a real launch would.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    static String text(Activity a, int view) {
        return ((TextView) a.findViewById(view)).getText().toString();
    }

    void setFix(String provider, double lat, double lng) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Only this provider's last-known fix is set, so each test decides which providers have a
        // fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, fix);
    }

    @Test
    public void addressSearchShowsTheAddressAndOpensItOnTheMap() {
        LocationTrackerHome1 home = Robolectric.setupActivity(LocationTrackerHome1.class);
        MapActivtiy map = open(home, R.id.addresssearch, MapActivtiy.class).get();
        // The spaces around the name must be trimmed before geocoding, because Places would not
        // match " Big Ben".
        type(map, R.id.address, " Big Ben ");
        map.findViewById(R.id.search).performClick();
        assertEquals("Westminster, London\n51.5007, -0.1246", text(map, R.id.result));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The label is the address line percent-encoded: the comma becomes %2C and the space
        // becomes %20.
        assertEquals("geo:51.5007,-0.1246?q=51.5007,-0.1246(Westminster%2C%20London)", view.getDataString());
    }

    @Test
    public void distanceGridCellShowsKilometresBetweenTwoAddresses() {
        LocationTrackerHome home = Robolectric.setupActivity(LocationTrackerHome.class);
        while (next() != null);
        ((GridView) home.findViewById(R.id.grid_view)).performItemClick(null, 2, 2);
        // The clicked grid cell's Intent is used without checking its target class. The screen is
        // built as DistanceActivity, so a different target would only show up as a later failure.
        DistanceActivity distance = Robolectric.buildActivity(DistanceActivity.class, next()).setup().get();
        type(distance, R.id.from, "Big Ben");
        type(distance, R.id.to, "Paris");
        distance.findViewById(R.id.calculate).performClick();
        // The distance between the two geocoded points is shown with two decimals and a " km"
        // suffix.
        assertEquals("343.17 km", text(distance, R.id.result));
    }

    @Test
    public void trafficOpensTheMapAtTheNetworkFixWhenGpsHasNone() {
        LocationTrackerHome1 home = Robolectric.setupActivity(LocationTrackerHome1.class);
        setFix(LocationManager.NETWORK_PROVIDER, 48.85, 2.35);
        TrafficActivity traffic = open(home, R.id.trafficfinder, TrafficActivity.class).get();
        // Only the network provider has a fix here, so the screen must fall back to it when GPS
        // has none.
        assertEquals("https://maps.google.com/?ll=48.85,2.35&layer=t", next().getDataString());
        // The traffic screen hands off to the map and finishes itself instead of staying open.
        assertTrue(traffic.isFinishing());
    }

    @Test
    public void routeHandsBothPlacesToTheMap() {
        RouteActivity route = Robolectric.setupActivity(RouteActivity.class);
        type(route, R.id.from, "Gare du Nord");
        type(route, R.id.to, "Lyon");
        route.findViewById(R.id.route).performClick();
        assertEquals("https://maps.google.com/maps?saddr=Gare%20du%20Nord&daddr=Lyon", next().getDataString());
    }

    @Test
    public void aroundMeSearchesTheTappedKindNearTheGpsFix() {
        FirstPage first = Robolectric.setupActivity(FirstPage.class);
        setFix(LocationManager.GPS_PROVIDER, 51.5, -0.12);
        // Both providers have a fix, and the expected geo URI uses the GPS one, so GPS wins when
        // both are present.
        setFix(LocationManager.NETWORK_PROVIDER, 1, 1);
        Act1 around = open(first, R.id.aroundme, Act1.class).get();
        ((ListView) around.findViewById(R.id.placekinds)).performItemClick(null, 3, 3);
        // Row 3 of the kinds list maps to the query "Petrol pumps", which is appended encoded
        // after the GPS coordinates.
        assertEquals("geo:51.5,-0.12?q=Petrol%20pumps", next().getDataString());
    }

    @Test
    public void compassShowsTheHeadingWhileShown() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Sensors must be added before the compass screen is created, because a screen started
        // without them shows the no-sensors message instead.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        LocationTrackerHome1 home = Robolectric.setupActivity(LocationTrackerHome1.class);
        ActivityController<CompassMainActivity> compass = open(home, R.id.compass1, CompassMainActivity.class);
        // Lying flat, top pointing east: north lies along the device's -x.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[] {-22, 0, -40}).build());
        assertEquals("90° E", text(compass.get(), R.id.heading));
        compass.pause();
        // Pausing must unregister the screen as a sensor listener, so the heading is only updated
        // while the screen is visible.
        assertFalse(shadowOf(sensors).hasListener(compass.get()));
    }

    @Test
    public void emptyFieldsAndUnknownAddressesOnlyShowAMessage() {
        MapActivtiy map = Robolectric.setupActivity(MapActivtiy.class);
        map.findViewById(R.id.search).performClick();
        // An empty field is reported by a toast before any geocoding is tried.
        assertEquals("Enter an address", ShadowToast.getTextOfLatestToast());
        type(map, R.id.address, "Atlantis");
        map.findViewById(R.id.search).performClick();
        assertEquals("Address not found: Atlantis", ShadowToast.getTextOfLatestToast());

        DistanceActivity distance = Robolectric.setupActivity(DistanceActivity.class);
        type(distance, R.id.from, "Paris");
        distance.findViewById(R.id.calculate).performClick();
        assertEquals("Enter both addresses", ShadowToast.getTextOfLatestToast());
        type(distance, R.id.to, "Atlantis");
        distance.findViewById(R.id.calculate).performClick();
        assertEquals("Address not found: Atlantis", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the result text empty and only shows the toast.
        assertEquals("", text(distance, R.id.result));

        RouteActivity route = Robolectric.setupActivity(RouteActivity.class);
        type(route, R.id.to, "Lyon");
        route.findViewById(R.id.route).performClick();
        assertEquals("Enter both places", ShadowToast.getTextOfLatestToast());
        // None of these failures starts an activity, so the queue stays empty.
        assertNull(next());
    }

    @Test
    public void withoutAFixOrSensorsNothingOpens() {
        // No fix has been set in this test, so the traffic screen finishes at once and shows a
        // toast.
        assertTrue(Robolectric.setupActivity(TrafficActivity.class).isFinishing());
        assertEquals("No location fix yet", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so that the next assertion can only pass on a toast from the
        // around-me click.
        ShadowToast.reset();
        Act1 around = Robolectric.setupActivity(Act1.class);
        ((ListView) around.findViewById(R.id.placekinds)).performItemClick(null, 0, 0);
        assertEquals("No location fix yet", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        CompassMainActivity compass = Robolectric.setupActivity(CompassMainActivity.class);
        // With no sensors registered, the compass screen writes its message into the heading view.
        assertEquals("This device has no compass sensors", text(compass, R.id.heading));
    }
}
