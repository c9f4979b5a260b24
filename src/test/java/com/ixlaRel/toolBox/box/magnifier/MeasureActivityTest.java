/*
 * Robolectric tests that drive the measuring screens in a simulated Android runtime: the menu's
 * tiles and back button, the ruler's drawn ticks, and the protractor's camera lifecycle. Each test
 * builds its activity through create, start and resume with setup(). It then acts on views found
 * by id or by their position in the layout, and checks the results through Robolectric shadows.
 */
package com.ixlaRel.toolBox.box.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaRel.toolBox.box.magnifier.cycleRuler.CycleRulerActivity;
import com.ixlaRel.toolBox.box.magnifier.ruler.Ruler_2_Activity;
import com.iwod.sdasf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest {

    @Test
    public void tilesOpenTheirScreensAndBackCloses() {
        MeasureActivity activity = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.measure_ruler).performClick();
        // getNextStartedActivity takes intents off a queue, so each assertion sees only what the
        // click before it started.
        assertEquals(Ruler_2_Activity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.measure_cycle).performClick();
        // Without the camera permission, the cycle tile asks for it, and Robolectric records
        // Activity.requestPermissions as a started intent with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadow.getNextStartedActivity().getAction());
        // The queue is now empty, which shows the click did not also open the protractor before
        // the permission was granted.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(Manifest.permission.CAMERA,
                shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        // Granting the permission on the shadow application makes later permission checks pass, so
        // the second click must open the protractor directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.measure_cycle).performClick();
        assertEquals(CycleRulerActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.mea_bac).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rulerDrawsATickEachMillimetre() {
        Activity activity = Robolectric.buildActivity(Ruler_2_Activity.class).setup().get();
        // The ruler is taken as the first child of the content frame, so it must be the root view
        // of the screen's layout.
        View ruler = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(),
                Bitmap.Config.ARGB_8888);
        ruler.draw(new Canvas(bitmap));
        // Pixels per millimetre, using 25.4 mm per inch. At 160 ydpi this is about 6.30, so
        // millimetre 10 is row 63 and the half-way point 10.5 rounds to row 66.
        float millimetre = activity.getResources().getDisplayMetrics().ydpi / 25.4f;
        for (int mm = 10; mm < 13; mm++) {
            // For millimetres 10 to 12, column 2 must be dark (red below 0x80) on each tick and
            // light (red above 0xC0) half-way between ticks.
            assertTrue(Color.red(bitmap.getPixel(2, Math.round(mm * millimetre))) < 0x80);
            assertTrue(Color.red(bitmap.getPixel(2, Math.round((mm + 0.5f) * millimetre))) > 0xC0);
        }
    }

    @Test
    public void protractorPreviewsTheCameraUntilPaused() {
        ActivityController<CycleRulerActivity> controller =
                Robolectric.buildActivity(CycleRulerActivity.class).setup();
        CycleRulerActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) ((ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The test calls surfaceCreated itself with the preview's holder to start the camera,
        // rather than waiting for a surface to be made.
        activity.surfaceCreated(preview.getHolder());
        // The camera is read from the private field named camera, so renaming that field breaks
        // this test.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // pause() runs onPause, and after that the camera must have been released.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
