/*
 * Robolectric tests for the compass screen. A fake sensor heading must turn the dial and be shown
 * as direction and digit images. A simulated network fix must be shown as text and remain for a
 * second screen. The screen must also ask for coarse location. Headings are sent through the
 * shadow sensor manager, then the main looper runs for 20 ms so posted work takes effect.
 */
package com.ixlaRel.toolBox.box.indi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iwod.sdasf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headingTurnsTheDialAndShowsDirectionAndAngle() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so the sensor is there when the screen looks it up.
        Sensor orientation = ShadowSensor.newInstance(3);
        shadowOf(sensorManager).addSensor(orientation);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();

        turnTo(sensorManager, orientation, 305);
        float rotation = ((CompassView) activity.findViewById(R.id.compass_pointer)).getRotation();
        // From 305 the way to north is 55 degrees; the check accepts any angle strictly between 0
        // and 55 rather than an exact value.
        assertTrue(rotation > 0 && rotation < 55);
        // 305 degrees is shown as north then west, left to right.
        assertImages(activity.findViewById(R.id.layout_direction), R.drawable.compass_north,
                R.drawable.compass_west);
        // Angles are drawn with one image per digit, followed by a degree sign.
        assertImages(activity.findViewById(R.id.layout_angle), R.drawable.compass_digit_3,
                R.drawable.compass_digit_0, R.drawable.compass_digit_5, R.drawable.compass_degree);

        // 7 degrees gives a single digit, with no leading zeros.
        turnTo(sensorManager, orientation, 7);
        assertImages(activity.findViewById(R.id.layout_angle), R.drawable.compass_digit_7,
                R.drawable.compass_degree);
    }

    @Test
    public void locationFixIsShownAndCachedForTheNextScreen() {
        // Granted first, so LocationClient.start() is not cut short by a SecurityException.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CompassActivity first = Robolectric.buildActivity(CompassActivity.class).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.3975);
        fix.setLatitude(39.9087);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // Location callbacks go through the main looper, so it is run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("116.3975°", text(first, R.id.textview_location_longitude_degree));
        assertEquals("39.9087°", text(first, R.id.textview_location_latitude_degree));

        // The second screen gets no fix of its own and shows the text cached on
        // ToolBoxApplication.
        CompassActivity second = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertEquals("116.3975°", text(second, R.id.textview_location_longitude_degree));
        assertEquals("39.9087°", text(second, R.id.textview_location_latitude_degree));
    }

    @Test
    public void asksForTheLocationPermission() {
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                request.requestedPermissions);
        assertEquals(1, request.requestCode);
    }

    private static void turnTo(SensorManager sensorManager, Sensor sensor, float heading) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{heading, 0, 0}).build());
        // 20 ms of looper time runs what the sensor event posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void assertImages(LinearLayout row, int... drawables) {
        // Checks the count first so extra or missing images fail clearly, then checks each image's
        // source resource.
        assertEquals(drawables.length, row.getChildCount());
        for (int i = 0; i < drawables.length; i++) {
            ImageView image = (ImageView) row.getChildAt(i);
            assertEquals(drawables[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    private static String text(CompassActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
