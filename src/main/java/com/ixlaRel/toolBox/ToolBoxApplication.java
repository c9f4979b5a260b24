/*
 * Keeps one application-wide LocationClient and the last location text, so a compass screen opened
 * later can show a fix that arrived earlier.
 */
package com.ixlaRel.toolBox;

import android.app.Application;
import android.widget.TextView;

/**
 * Holds the location client and the last location as text for the compass screen.
 */
public class ToolBoxApplication extends Application {
    private static ToolBoxApplication instance;
    public LocationClient locationClient;
    /** The open compass screen's text views; a new location is shown in them. */
    public TextView longitudeTextView;
    public TextView latitudeTextView;
    /** The last location as text, or null before the first fix. */
    public String longitudeText;
    public String latitudeText;

    public static ToolBoxApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        instance = this;
        locationClient = new LocationClient(this);
    }
}
