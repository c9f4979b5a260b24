/*
 * Stand-in for the outside org.chart line-chart library: a View that draws axes, a grid, labels
 * and one curve in the given colours and ranges.
 */
package org.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {
    private static final int GRID_LINES = 5;
    private static final float MARGIN = 36f;

    private final List<PointF> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minX;
    private float maxX = 100f;
    private float maxY = 100f;
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private String seriesTitle = "";
    private int axesColor = Color.BLACK;
    private int labelsColor = Color.BLACK;
    private int curveColor = Color.BLUE;
    private int gridColor = Color.LTGRAY;

    public ChartView(Context context) {
        super(context);
        paint.setTextSize(14f);
    }

    public void setTitles(String chartTitle, String xTitle, String yTitle, String seriesTitle) {
        this.chartTitle = chartTitle;
        this.xTitle = xTitle;
        this.yTitle = yTitle;
        this.seriesTitle = seriesTitle;
        invalidate();
    }

    public void setColors(int axesColor, int labelsColor, int curveColor, int gridColor) {
        this.axesColor = axesColor;
        this.labelsColor = labelsColor;
        this.curveColor = curveColor;
        this.gridColor = gridColor;
        invalidate();
    }

    public void setRange(float minX, float maxX, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.maxY = maxY;
        invalidate();
    }

    /** The curve's points; whoever changes them calls invalidate(). */
    public List<PointF> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = MARGIN;
        float top = MARGIN / 2;
        float right = getWidth() - MARGIN / 2;
        float bottom = getHeight() - MARGIN;
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        for (int i = 0; i <= GRID_LINES; i++) {
            float x = left + width * i / GRID_LINES;
            float y = bottom - height * i / GRID_LINES;
            paint.setColor(gridColor);
            canvas.drawLine(x, top, x, bottom, paint);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(labelsColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(String.valueOf(Math.round(minX + (maxX - minX) * i / GRID_LINES)),
                    x - 8f, bottom + 16f, paint);
            canvas.drawText(String.valueOf(Math.round(maxY * i / GRID_LINES)), 4f, y + 5f, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(axesColor);
        paint.setStrokeWidth(2f);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(labelsColor);
        canvas.drawText(chartTitle, left, top, paint);
        canvas.drawText(xTitle, right - paint.measureText(xTitle), getHeight() - 4f, paint);
        canvas.drawText(yTitle, 4f, top, paint);
        paint.setColor(curveColor);
        canvas.drawText(seriesTitle, right - paint.measureText(seriesTitle), top + 14f, paint);

        Path curve = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            float x = left + width * (point.x - minX) / (maxX - minX);
            float y = bottom - height * Math.min(Math.max(point.y, 0f), maxY) / maxY;
            if (i == 0) {
                curve.moveTo(x, y);
            } else {
                curve.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        canvas.drawPath(curve, paint);
    }
}
