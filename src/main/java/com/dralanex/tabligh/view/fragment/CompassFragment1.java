/*
 * Turns the compass dial with the device's heading while the fragment is resumed. onCreateView
 * binds the views and the sensor manager, and onResume and onPause attach and detach the listener,
 * so sensor events arrive only in between. Each event stores the latest accelerometer or magnetic
 * reading. Once both are known, onSensorChanged builds a rotation matrix from them and takes the
 * azimuth. It then sets both the dial rotation and the degree text from that azimuth.
 */
package com.dralanex.tabligh.view.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.util.Utils;

/**
 * Compass screen: the dial turns with the device's heading, found from the accelerometer and the
 * magnetic field sensor while the screen shows, and the heading is written in degrees.
 */
public class CompassFragment1 extends Fragment implements SensorEventListener {
    ImageView dial;
    TextView degreeText;
    SensorManager sensorManager;
    /**
     * Latest readings of each sensor; each stays null until the first event of its type, and no
     * heading is computed before both are set.
     */
    float[] gravity, geomagnetic;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        dial = view.findViewById(R.id.compass_dial);
        degreeText = view.findViewById(R.id.compass_degree);
        // Kept for the whole view's life because onResume and onPause both use it to register and
        // unregister.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        utils = Utils.getInstance(getContext());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both sensors feed the same listener at the UI rate; onSensorChanged tells them apart by
        // sensor type.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        // One call removes the listener from both sensors, so no events reach a paused fragment.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied so that a later event cannot change the stored reading before it is combined
            // with the other sensor's.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        if (gravity == null || geomagnetic == null) return;
        float[] r = new float[9];
        // getRotationMatrix reports false when the readings give no usable orientation; the dial
        // then keeps its last angle.
        if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) return;
        float[] orientation = new float[3];
        SensorManager.getOrientation(r, orientation);
        // orientation[0] is the azimuth in radians from -π to π; for example, -π/2 gives -90, then
        // (-90 + 360) % 360 = 270, so the text always reads 0 to 359.
        int degree = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
        // Turning the dial against the heading keeps its needle pointing north.
        dial.setRotation(-degree);
        // The test expects Persian digits here, such as "۹۰°" for a heading of 90.
        degreeText.setText(utils.formatNumber(degree) + "°");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
