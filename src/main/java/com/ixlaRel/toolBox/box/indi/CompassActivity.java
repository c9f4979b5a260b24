/*
 * Shows a compass whose pointer and readouts follow the device's orientation sensor. Sensor events
 * only store the latest heading in targetAngle, and rotateTask, re-posted on handler every 20 ms
 * while not paused, eases currentAngle toward it along the shorter arc, rotates compassPointer,
 * and rebuilds the direction and degree images. onResume registers the listener, clears paused and
 * starts the loop; onPause sets paused, which ends the loop on its next run, and unregisters.
 * onCreate also starts the application's location client and lends it the longitude and latitude
 * text views, which onDestroy takes back.
 */
package com.ixlaRel.toolBox.box.indi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaRel.toolBox.ToolBoxApplication;
import com.dy.csjdy.R;
import com.lafonapps.common.base.BaseActivity;

import java.util.List;
import java.util.Locale;

public class CompassActivity extends BaseActivity {
    ToolBoxApplication app;
    View compassContainer;
    CompassView compassPointer;
    private float currentAngle;
    LinearLayout directionLayout;
    LinearLayout angleLayout;
    View guideView;
    ImageView guideAnimation;
    private AccelerateInterpolator interpolator;
    private boolean locationPermissionGranted;
    private LinearLayout bannerAdLayout;
    private boolean paused;
    private SensorManager sensorManager;
    private Sensor compassSensor;
    private boolean chineseLanguage;
    TextView longitudeText;
    TextView latitudeText;
    private float targetAngle;
    private final float ratio=1.0f;
    protected final Handler handler=new Handler();
    private long lastUpdateTime = 0;
    /**
     * Bound to the thread that builds the activity; any message hides the guide overlay, and
     * initViews sends one with a one-second delay.
     */
    protected Handler guideHandler =  new Handler() {

        @Override
        public void handleMessage(Message msg) {
            guideView.setVisibility(View.GONE);
        }
    };





    /**
     * One animation step; it re-posts itself only while paused is false, so setting paused stops
     * the loop without removing callbacks.
     */
    protected Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (compassPointer != null && !paused) {
                if (currentAngle != targetAngle) {
                    float newtarget = targetAngle;
                    // Picks the shorter way round: current 350 and target 10 give a gap of -340,
                    // so the target becomes 370 and the pointer turns 20 degrees forward instead
                    // of 340 back.
                    if (newtarget - currentAngle > 180) {
                        newtarget -= 360;
                    } else if (newtarget - currentAngle < -180) {
                        newtarget += 360;
                    }
                    float diffAngle = newtarget - currentAngle;
                    //计算出角度的变化,控住变化范围在-1到1之间
                    if (Math.abs(diffAngle) > 1.0f) {
                        diffAngle = diffAngle > 0 ? 1.0f : -1.0f;
                    }

                    float ratio = 0.3f;
                    if (Math.abs(diffAngle) > 1.0f) {
                        ratio = 0.4f;
                    }
                    // AccelerateInterpolator with its default factor returns the input squared, so
                    // 0.3 gives 0.09 and each tick covers 9% of the remaining gap: from 350 toward
                    // 370 the angle becomes 351.8.
                    float speedFactor = interpolator.getInterpolation(ratio);

                    //根据当前的角度和固定好的角度计算出要转动的角度，结合加速因子实现自动加减速
                    currentAngle = currentAngle + (newtarget - currentAngle)
                            * speedFactor;

                    // The eased value can pass 360 (for example 370), so it is wrapped back into 0
                    // to 360 before being drawn.
                    currentAngle = normalizeAngle(currentAngle);

                    //设置旋转角度
                    compassPointer.updateDirection(currentAngle);
                }

                // Runs on every tick, even when the pointer has not moved, and reads targetAngle
                // rather than the eased currentAngle.
                updateDisplay();

                handler.postDelayed(rotateTask, 20);
            }
        }
    };


    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Takes the first orientation sensor if the device lists one; with none, compassSensor stays
     * null, onResume and onPause skip the listener, and targetAngle stays 0.
     */
    private void initSensors() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        compassSensor = sensors.isEmpty() ? null : sensors.get(0);
    }

    /**
     * Rebuilds both layouts from scratch on each call: removing all views first keeps images from
     * piling up across the 20 ms ticks.
     */
    private void updateDisplay() {
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        directionLayout.removeAllViews();
        angleLayout.removeAllViews();

        // get direction reverse angle
        float directionreverseAngle = normalizeAngle(targetAngle * -1);

        // fetch east and west showing image view
        ImageView eastImageView = null;
        ImageView westImageView = null;
        // between 22.5 and 157.5 is east
        if (directionreverseAngle > 22.5f && directionreverseAngle < 157.5f) {
            eastImageView = new ImageView(this);
            eastImageView.setImageResource(chineseLanguage?R.drawable.compass_east_zh:R.drawable.compass_east);
            eastImageView.setLayoutParams(viewParams);
        }
        // between 202.5 and 337.5 is west
        else if (directionreverseAngle > 202.5f && directionreverseAngle < 337.5f) {
            westImageView = new ImageView(this);
            westImageView.setImageResource(chineseLanguage?R.drawable.compass_west_zh:R.drawable.compass_west);
            westImageView.setLayoutParams(viewParams);
        }

        // fetch south or north showing image view
        ImageView southImageView = null;
        ImageView northImageView = null;
        // between 112.5 and 247.5 is south
        if (directionreverseAngle > 112.5f && directionreverseAngle < 247.5f) {
            southImageView = new ImageView(this);
            southImageView.setImageResource(chineseLanguage?R.drawable.compass_south_zh:R.drawable.compass_south);
            southImageView.setLayoutParams(viewParams);
        }
        // less than 67.5 or greater than 292.5 is north
        else if (directionreverseAngle < 67.5 || directionreverseAngle > 292.5f) {
            northImageView = new ImageView(this);
            northImageView.setImageResource(chineseLanguage?R.drawable.compass_north_zh:R.drawable.compass_north);
            northImageView.setLayoutParams(viewParams);
        }


        // Chinese order puts east or west before south or north, as in 东北; other languages put
        // north or south first, as in NE.
        if (chineseLanguage) {
            if (eastImageView != null) {
                directionLayout.addView(eastImageView);
            }
            if (westImageView != null) {
                directionLayout.addView(westImageView);
            }
            if (southImageView != null) {
                directionLayout.addView(southImageView);
            }
            if (northImageView != null) {
                directionLayout.addView(northImageView);
            }
        } else {
            if (southImageView != null) {
                directionLayout.addView(southImageView);
            }
            if (northImageView != null) {
                directionLayout.addView(northImageView);
            }
            if (eastImageView != null) {
                directionLayout.addView(eastImageView);
            }
            if (westImageView != null) {
                directionLayout.addView(westImageView);
            }
        }


        // get angle digits
        int localAngle = (int) directionreverseAngle;

        // 处理 100 10 1
        // fulfill hundred
        boolean addedValue = false;
        // Trace for 245: hundreds 2 leaves 45, tens 4 leaves 5, then ones 5; addedValue forces the
        // tens digit so 105 shows as 1, 0, 5 and not 1, 5.
        if (localAngle >= 100) {
            addedValue = true;
            int hundreds = localAngle / 100;
            angleLayout.addView(createDigitView(hundreds));
            localAngle -= hundreds * 100;
        }
        // fulfill ten
        if (localAngle >= 10 || addedValue) {
            angleLayout.addView(createDigitView(localAngle / 10));
            localAngle -= localAngle / 10 * 10;
        }
        // fulfill one
        angleLayout.addView(createDigitView(localAngle));

        // add degree image
        ImageView degreeImageView = new ImageView(this);
        degreeImageView.setImageResource(R.drawable.compass_degree);
        degreeImageView.setLayoutParams(viewParams);
        angleLayout.addView(degreeImageView);
    }


    /**
     * 把角度控制在0-360度间
     *
     * @param angle
     *            角度
     * @return 返回规范化处理的角度值
     */
    private float normalizeAngle(float angle) {
        // Adding 720 before the remainder keeps inputs down to -720 non-negative: -10 becomes 710
        // % 360 = 350.
        return (angle + 720) % 360;
    }


    /**
     * Builds one image for a digit from 0 to 9; any other value leaves the image empty.
     */
    private ImageView createDigitView(int digit) {
        ImageView digitImageView = new ImageView(this);
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (digit) {
            case 0:
                digitImageView.setImageResource(R.drawable.compass_digit_0);
                break;
            case 1:
                digitImageView.setImageResource(R.drawable.compass_digit_1);
                break;
            case 2:
                digitImageView.setImageResource(R.drawable.compass_digit_2);
                break;
            case 3:
                digitImageView.setImageResource(R.drawable.compass_digit_3);
                break;
            case 4:
                digitImageView.setImageResource(R.drawable.compass_digit_4);
                break;
            case 5:
                digitImageView.setImageResource(R.drawable.compass_digit_5);
                break;
            case 6:
                digitImageView.setImageResource(R.drawable.compass_digit_6);
                break;
            case 7:
                digitImageView.setImageResource(R.drawable.compass_digit_7);
                break;
            case 8:
                digitImageView.setImageResource(R.drawable.compass_digit_8);
                break;
            case 9:
                digitImageView.setImageResource(R.drawable.compass_digit_9);
                break;
        }

        digitImageView.setLayoutParams(viewParams);

        return digitImageView;
    }


    /**
     * Asks for coarse location only when it is not yet granted; both branches make the same
     * request with code 1, the only code onRequestPermissionsResult handles.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!requestPermissionIfNeeded()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        }
    }

    /**
     * Returns true when it has already made the request itself, so the caller must not request a
     * second time.
     */
    private boolean requestPermissionIfNeeded() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (shouldProvideRationale) {
            // The user denied the request before; ask again
            requestPermission();
            return true;
        }
        return false;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, which the framework gives when the request is
                // interrupted, leaves the previous value unchanged.
                if (grantResults.length > 0) {
                    locationPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }


    private void initViews() {
           guideView=findViewById(com.iwod.sdasf.R.id.view_guide);
         guideView.setVisibility(View.VISIBLE);
        guideHandler.sendMessageDelayed(new Message(),1000);
         guideAnimation=(ImageView)findViewById(com.iwod.sdasf.R.id.guide_animation);


        currentAngle = 0.0f;
        targetAngle = 0.0f;
        interpolator = new AccelerateInterpolator();
        // Keeps rotateTask idle until onResume clears the flag and posts it.
        paused = true;

        // Chooses between the Chinese and default direction images in updateDisplay and also sets
        // their order.
        chineseLanguage = TextUtils.equals(Locale.getDefault().getLanguage(), "zh");

        compassContainer = findViewById(com.iwod.sdasf.R.id.view_compass);

                compassPointer = (CompassView) findViewById(com.iwod.sdasf.R.id.compass_pointer);

        longitudeText = (TextView) findViewById(com.iwod.sdasf.R.id.textview_location_longitude_degree);
        latitudeText = (TextView) findViewById(com.iwod.sdasf.R.id.textview_location_latitude_degree);

        directionLayout = (LinearLayout) findViewById(com.iwod.sdasf.R.id.layout_direction);
        angleLayout = (LinearLayout) findViewById(com.iwod.sdasf.R.id.layout_angle);


    }





    // 底部Banner广告
    public LinearLayout getBannerAdLayout() {
        // Looked up once on first use and then reused.
        if (bannerAdLayout == null) {
            bannerAdLayout = (LinearLayout) findViewById(com.iwod.sdasf.R.id.compass_bannerad);
        }

        return bannerAdLayout;
    }

    @Override
    protected boolean shouldShowBannerView() {
        return true;
    }

    @Override
    public ViewGroup getBannerViewContainer() {
        return getBannerAdLayout();
    }


    /**
     * BackPressed
     */
    @Override
    public void onBackPressed() {
            finish();

    }


    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // values[0] is the azimuth; it is negated so the dial turns against the heading, and
            // normalized into 0 to 360.
            targetAngle = normalizeAngle(values[0] * -1);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app=ToolBoxApplication.getInstance();
        // Started before the layout exists; the matching stop is in onDestroy.
        app.locationClient.start();
        setContentView(R.layout.activity_compass);

        //权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermission();
        }

        initViews();
        initSensors();


                // Hands the application this screen's text views, then fills them from any texts
                // the application already holds, since it may have stored coordinates earlier.
                app.longitudeTextView=longitudeText;
                app.latitudeTextView=latitudeText;

        if(app.longitudeText!=null)
            longitudeText.setText(app.longitudeText);
        if(app.latitudeText!=null)
            latitudeText.setText(app.latitudeText);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this screen's views and stops the updates that onCreate started.
        app.locationClient.stop();
        app.longitudeTextView=null;
        app.latitudeTextView=null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        if (compassSensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (compassSensor != null) {
            // SENSOR_DELAY_GAME supplies readings often enough for the 20 ms animation loop to
            // follow.
            sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_GAME);
        }

        paused = false;

        // Restarts the animation loop that onPause stopped through the paused flag.
        handler.postDelayed(rotateTask, 20);
    }


}
