/*
 * Robolectric tests for the flashlight screen. They check the shadow camera manager's torch state
 * and the visibility of the on button, off button and glow image. Each test starts from a fresh
 * activity built after one camera has been registered.
 */
package com.ixlaRel.toolBox.box.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.view.KeyEvent;
import android.view.View;

import com.iwod.sdasf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {
    private CameraManager cameraManager;
    private FlashlightActivity activity;

    @Before
    public void openWithACamera() {
        cameraManager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        // Registered before the activity is built, so the screen finds a camera with id "0" to
        // use.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
    }

    @Test
    public void onAndOffSwitchTheTorchAndSwapTheViews() {
        activity.findViewById(R.id.flashlight_on).performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        // Turning on hides the on button and shows the off button and glow; turning off reverses
        // this. INVISIBLE rather than GONE keeps their space in the layout.
        assertVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE);

        activity.findViewById(R.id.flashlight_off).performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void backButtonSwitchesOffAndCloses() {
        activity.findViewById(R.id.flashlight_on).performClick();
        // The screen's own back button must turn the torch off as well as finish.
        activity.findViewById(R.id.flashlight_back).performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeySwitchesOffAndCloses() {
        activity.findViewById(R.id.flashlight_on).performClick();
        // A down event and an up event make one full back-key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Expected values come in the order on, off, glow.
     */
    private void assertVisibility(int on, int off, int glow) {
        assertEquals(on, activity.findViewById(R.id.flashlight_on).getVisibility());
        assertEquals(off, activity.findViewById(R.id.flashlight_off).getVisibility());
        assertEquals(glow, activity.findViewById(R.id.flashlight_guang).getVisibility());
    }
}
