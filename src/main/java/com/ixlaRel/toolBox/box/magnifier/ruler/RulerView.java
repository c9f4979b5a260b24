/*
 * Draws a millimetre ruler whose marks match physical size, using the display's vertical density.
 */
package com.ixlaRel.toolBox.box.magnifier.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a scale along the long edge of the view: a tick each millimetre, a longer one each half
 * centimetre and a number each centimetre, spaced by the display's real density.
 */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pixelsPerMillimetre;

    public RulerView(Context context) {
        super(context);
        // Example: ydpi 400 gives about 15.75 pixels per millimetre.
        pixelsPerMillimetre = getResources().getDisplayMetrics().ydpi / 25.4f;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2f);
        paint.setTextSize(3 * pixelsPerMillimetre);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale runs down the left edge; on a wide view the canvas is turned so that it runs
        // along the bottom edge.
        float length = getHeight();
        if (getWidth() > getHeight()) {
            // Rotating by -90 and then shifting left by the height maps a local point (x, y) to
            // the screen point (y, height - x). Local y therefore runs left to right along the
            // bottom, and ticks grow upward.
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
            length = getWidth();
        }
        for (int millimetre = 0; millimetre * pixelsPerMillimetre <= length; millimetre++) {
            float position = millimetre * pixelsPerMillimetre;
            // Tick lengths in millimetres: 6 at each centimetre, 4.5 at each half, 3 elsewhere.
            // Labels start at 7 mm, clear of the longest tick.
            float tick = millimetre % 10 == 0 ? 6 : millimetre % 5 == 0 ? 4.5f : 3;
            canvas.drawLine(0, position, tick * pixelsPerMillimetre, position, paint);
            if (millimetre % 10 == 0) {
                canvas.drawText(String.valueOf(millimetre / 10), 7 * pixelsPerMillimetre,
                        position + paint.getTextSize() / 3, paint);
            }
        }
    }
}
