package com.privolia.mobilelocationtracker;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.privolia.mobilelocationtracker.gps.LocationTrackerHome1;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        FirstPage a = Robolectric.setupActivity(FirstPage.class);
        assertNotNull(a.findViewById(R.id.caller));
        Robolectric.setupActivity(LocationTrackerHome1.class);
        Robolectric.setupActivity(LocationTrackerHome.class);
        ShadowLooper.idleMainLooper();
    }
}
