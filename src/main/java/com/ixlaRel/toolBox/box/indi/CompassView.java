/*
 * Shows the compass dial as an image and turns it, in degrees clockwise about its pivot, to the
 * angle it is given.
 */
package com.ixlaRel.toolBox.box.indi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The compass dial: an image turned to the given angle.
 */
public class CompassView extends ImageView {

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateDirection(float degrees) {
        setRotation(degrees);
    }
}
