/*
 * Draws a yellow protractor centred in the view, with its radius at 90% of half the shorter side;
 * for example, a 1080 by 1920 view gives 486 px.
 */
package com.ixlaRel.toolBox.box.magnifier.cycleRuler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A half circle with a tick each degree from 0 to 180 and a number every 10 degrees.
 */
public class ProtractorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProtractorView(Context context) {
        super(context);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(2f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        paint.setTextSize(radius * 0.08f);
        paint.setStyle(Paint.Style.STROKE);
        // A start of 180 with a sweep of 180 runs clockwise from the left, through the top, to the
        // right, giving the upper half. useCenter adds the two radii, which form the base line.
        canvas.drawArc(centreX - radius, centreY - radius, centreX + radius, centreY + radius, 180,
                180, true, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int degree = 0; degree <= 180; degree++) {
            double angle = Math.toRadians(degree);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // Tick lengths as a share of the radius: 12% every 10 degrees, 8% every 5, else 5%.
            float tick = degree % 10 == 0 ? 0.12f : degree % 5 == 0 ? 0.08f : 0.05f;
            float inner = radius * (1 - tick);
            // Y is subtracted because screen y grows downward, so 0 degrees sits at the right, 90
            // at the top and 180 at the left.
            canvas.drawLine(centreX + radius * cos, centreY - radius * sin,
                    centreX + inner * cos, centreY - inner * sin, paint);
            if (degree % 10 == 0) {
                float label = radius * 0.8f;
                canvas.drawText(String.valueOf(degree), centreX + label * cos,
                        centreY - label * sin + paint.getTextSize() / 3, paint);
            }
        }
    }
}
