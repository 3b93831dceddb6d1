/*
 * Registers this activity for both sensors in onResume and unregisters it in onPause, so readings
 * arrive only while the screen is in the foreground. Each event stores a copy of the latest
 * accelerometer or magnetometer values in gravity or geomagnetic. Once both exist, they are
 * combined into a rotation matrix, and the matrix's azimuth becomes the displayed heading.
 */
package com.privolia.mobilelocationtracker.compass;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.privolia.mobilelocationtracker.R;

/**
 * Shows the heading, in degrees and as a compass point, from the accelerometer and the
 * magnetic-field sensor while the screen is shown.
 */
public class CompassMainActivity extends Activity implements SensorEventListener {
    /**
     * Eight 45-degree sectors in clockwise order starting at north; the index formula in
     * onSensorChanged depends on this order.
     */
    static final String[] POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    SensorManager sensorManager;
    Sensor accelerometer, magnetometer;
    float[] gravity, geomagnetic;
    TextView headingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);
        headingView = (TextView) findViewById(R.id.heading);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // When either sensor is missing the listeners are never registered, so this message stays
        // on screen.
        if (accelerometer == null || magnetometer == null) {
            headingView.setText("This device has no compass sensors");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accelerometer != null && magnetometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the framework may reuse the event's array for later
            // events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the two readings cannot give an orientation, and
        // the displayed text then keeps its previous value.
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // The azimuth is in radians from -pi to pi; adding 360 before the modulo maps it to
            // 0..359, e.g. -90.4 becomes 269.6, which rounds to 270, and 359.6 rounds to 360,
            // which wraps to 0.
            int degrees = (int) Math.round(Math.toDegrees(orientation[0]) + 360) % 360;
            // Adding 22 before dividing by 45 centres each sector on its point, e.g. 270 gives
            // 292/45 = 6, which is W, and 338 gives 360/45 = 8, which % 8 wraps to N.
            headingView.setText(degrees + "° " + POINTS[((degrees + 22) / 45) % 8]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
