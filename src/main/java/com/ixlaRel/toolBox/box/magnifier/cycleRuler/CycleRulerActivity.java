/*
 * Shows the back camera's live preview with a ProtractorView stacked on top. The camera is tied to
 * both the surface and the activity's lifecycle. It opens when the surface exists and the activity
 * is resumed, and it is released on pause or when the surface goes, so it is never held while
 * paused.
 */
package com.ixlaRel.toolBox.box.magnifier.cycleRuler;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lafonapps.common.base.BaseActivity;

import java.io.IOException;

/**
 * A protractor drawn over the back camera's preview.
 */
public class CycleRulerActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;
    /** The preview surface while it exists, else null. */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        // Added after the preview, so the frame draws the protractor over it.
        root.addView(new ProtractorView(this));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes before the surface exists; surfaceCreated opens the camera then.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        releaseCamera();
    }

    private void openCamera() {
        // Guards against opening twice when surfaceCreated and onResume both fire.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Turns the preview a quarter turn to match a portrait screen.
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
