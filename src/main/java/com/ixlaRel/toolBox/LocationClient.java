/*
 * Turns network-provider location fixes into longitude and latitude text kept on
 * ToolBoxApplication. When the compass screen's text views are set, it writes that text straight
 * into them. start() registers this object as the listener and stop() removes it; both look up the
 * LocationManager from the application each time.
 */
package com.ixlaRel.toolBox;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Locale;

/**
 * Asks the network provider for location updates and hands each fix to the application as text.
 */
public class LocationClient implements LocationListener {
    private final ToolBoxApplication app;

    public LocationClient(ToolBoxApplication app) {
        this.app = app;
    }

    /**
     * Without the location permission nothing is asked; a later call after the grant asks again.
     */
    public void start() {
        LocationManager locationManager =
                (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Updates come at most every 1000 ms with no minimum distance. The main looper
            // delivers them, so onLocationChanged may touch views.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            // No permission yet.
        }
    }

    public void stop() {
        ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Locale.US keeps a dot as the decimal sign: 116.39751 becomes "116.3975°".
        app.longitudeText = String.format(Locale.US, "%.4f°", location.getLongitude());
        app.latitudeText = String.format(Locale.US, "%.4f°", location.getLatitude());
        if (app.longitudeTextView != null) {
            app.longitudeTextView.setText(app.longitudeText);
        }
        if (app.latitudeTextView != null) {
            app.latitudeTextView.setText(app.latitudeText);
        }
    }
}
