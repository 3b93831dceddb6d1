package com.privolia.mobilelocationtracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's AsyncTasks, whose background work runs on real threads under Robolectric
 * and whose results are posted to the main looper. The clock moves on too, which also releases
 * Picasso's delayed image batches.
 */
public class Background {
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("background work did not finish", done.getAsBoolean());
    }
}
