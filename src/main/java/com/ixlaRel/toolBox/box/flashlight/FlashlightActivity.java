/*
 * Turns the camera torch on and off from two image buttons, swapping which button is visible and
 * showing a glow image while lit. setTorch does the hardware work: on API 23 and later it calls
 * CameraManager.setTorchMode. Below that it opens a Camera, sets torch flash mode and starts a
 * preview, keeping the Camera in a field until the torch is switched off. cameraManager is fetched
 * in bindViews, which onCreate calls before any button can be pressed. The back image and the back
 * key switch the torch off first; onDestroy does so only on the legacy path.
 */
package com.ixlaRel.toolBox.box.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iwod.sdasf.R;
import com.lafonapps.common.base.BaseActivity;

public class FlashlightActivity extends BaseActivity{
    private CameraManager cameraManager;
    /**
     * Held open only on the legacy path while the torch is lit; null means no camera is owned.
     */
    private Camera camera;
    private ImageView onButton;
    private ImageView offButton;
    private ImageView backButton;
    private ImageView glowImage;
    private LinearLayout bannerAd;

    public FlashlightActivity(){
        camera=null;
    }

    /**
     * Switches off and shows the off state: glow and off button hidden, on button shown. The
     * setTorch result is ignored, so the views change whether or not the hardware call worked.
     */
    private void turnOff(){
        setTorch(true);
        if(glowImage.getVisibility()==View.VISIBLE){
            glowImage.setVisibility(View.INVISIBLE);
        }
        if(offButton.getVisibility()==View.VISIBLE){
            offButton.setVisibility(View.INVISIBLE);
        }
        if(onButton.getVisibility()==View.INVISIBLE){
            onButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * turnOff true switches off, false switches on. On API 23+ camera id "0" is used both ways.
     * Exceptions are printed and swallowed. Returns false when the torch could not be switched on.
     */
    private boolean setTorch(boolean turnOff){
        if(turnOff){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode("0", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                // Releasing the camera and clearing the field lets the next switch-on open the
                // camera again.
                if(camera!=null){
                    camera.stopPreview();
                    camera.release();
                    camera=null;
                }
            }
        }
        else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                try {
                    cameraManager.setTorchMode("0", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            else{
                // The torch is switched on only if the system lists FEATURE_CAMERA_FLASH.
                // Otherwise nothing lights and turnOn leaves the views as they are.
                FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
                for (FeatureInfo feature : features) {
                    if(PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name)){
                        // A camera that is already held is reused rather than opened twice.
                        if(camera==null)camera=Camera.open();
                        Camera.Parameters parameters= camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                }
                // False when no camera is held after the loop, as on a device that does not list
                // FEATURE_CAMERA_FLASH.
                return camera!=null;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void bindViews() {
        onButton = (ImageView) findViewById(R.id.flashlight_on);
        offButton = (ImageView) findViewById(R.id.flashlight_off);
        glowImage = (ImageView) findViewById(R.id.flashlight_guang);
        backButton = (ImageView) findViewById(R.id.flashlight_back);
        // setTorch uses cameraManager only on API 23 and later, which this branch covers, so it is
        // set on every path that uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager=(CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                // the camera ids are only queried, not used
                for (String id : cameraManager.getCameraIdList()) {
                }
            } catch (CameraAccessException e) {
                Log.e("error", e.getMessage());
            }
        }

        onButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOn();
            }
        });

        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOff();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFlashlight();
            }
        });
    }

    /**
     * Does the same off and view reset as turnOff, then closes the activity.
     */
    private void exitFlashlight(){
        setTorch(true);
        if(glowImage.getVisibility()==View.VISIBLE){
            glowImage.setVisibility(View.INVISIBLE);
        }
        if(offButton.getVisibility()==View.VISIBLE){
            offButton.setVisibility(View.INVISIBLE);
        }
        if(onButton.getVisibility()==View.INVISIBLE){
            onButton.setVisibility(View.VISIBLE);
        }
        finish();
    }

    private void turnOn(){
        // If switching on failed, the views stay in the off state.
        if(!setTorch(false)) return;
        if(glowImage.getVisibility()==View.INVISIBLE){
            glowImage.setVisibility(View.VISIBLE);
        }
        if(onButton.getVisibility()==View.VISIBLE){
            onButton.setVisibility(View.INVISIBLE);
        }
        if(offButton.getVisibility()==View.INVISIBLE){
            offButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupAds() {
        super.setupAds();
    }

    /**
     * Looks up R.id.flash_bannerad on the first call and caches it.
     */
    public LinearLayout getBannerAd() {
        if (bannerAd == null) {
            bannerAd = (LinearLayout) findViewById(R.id.flash_bannerad);

        }
        return bannerAd;
    }

    @Override
    protected boolean isBannerAdEnabled() {
        return true;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return getBannerAd();
    }

    @Override
    public void onBackPressed() {
        // Turns the torch off and resets the views before the default back handling runs.
        exitFlashlight();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees a legacy camera still held for the torch, so other apps can open it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setTorch(true);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dy.csjdy.R.layout.activity_flashlight);
        bindViews();
    }
}
