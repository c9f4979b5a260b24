/*
 * Hosts the decibel meter screen. On creation it sets the layout, asks for RECORD_AUDIO on API 23
 * and later, and adds a DbMeterFragment into R.id.context_root. Both permission request paths use
 * request code 1, and onRequestPermissionsResult matches that code to record the answer in
 * permissionGranted. A banner view is looked up lazily and handed out through getBannerContainer,
 * and back presses go to BackHandlerHelper before the default handling.
 */
package com.ixlaRel.toolBox.box.dbmeter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fragment.back.handler.BackHandlerHelper;
import com.iwod.sdasf.R;
import com.lafonapps.common.base.BaseActivity;

public class DbActivity extends BaseActivity {
    /**
     * Set only from the first grant result for request code 1, and false until an answer arrives.
     */
    private boolean permissionGranted;
    private LinearLayout bannerAd;

    /**
     * Does nothing when RECORD_AUDIO is already granted. Otherwise exactly one request is made: by
     * requestWithRationale when the system asks for a rationale, or here when it does not.
     */
    private void requestAudioPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (!requestWithRationale()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        1);
            }
        }
    }

    /**
     * Returns true only when it has already sent the request itself, which tells the caller not to
     * ask a second time. No rationale text is shown; the flag only marks which path made the
     * request.
     */
    private boolean requestWithRationale() {
        boolean isShouldShowMessageToUser = false;
        if (ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            requestPermission();
            isShouldShowMessageToUser = true;
        }
        return isShouldShowMessageToUser;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.RECORD_AUDIO
        }, 1);
    }

    @Override
    public void setupAds() {
        super.setupAds();
    }

    /**
     * Looks up R.id.db_bannerad on the first call and caches it; the result is null if the current
     * layout has no such view.
     */
    public LinearLayout getBannerAd() {
        if (bannerAd == null) {
            bannerAd = (LinearLayout) findViewById(R.id.db_bannerad);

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
        // The default back handling runs only when the helper reports that nothing consumed the
        // press.
        if (!BackHandlerHelper.handleBackPress(this)) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dy.csjdy.R.layout.activity_db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestAudioPermission();
        }

        // The fragment is added whatever the permission outcome, under the tag "CURVEFRAGMENT".
        // A recreated activity gets its fragment back from the saved state instead.
        if (savedInstanceState == null) {
            DbMeterFragment fragment = new DbMeterFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.context_root, fragment, "CURVEFRAGMENT").commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array leaves the previous value unchanged.
                if (grantResults.length > 0) {
                    permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                return;
            default:
                return;
        }
    }
}
