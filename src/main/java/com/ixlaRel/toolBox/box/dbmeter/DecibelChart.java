/*
 * Wraps a ChartView and turns each new (x, y) reading into a scrolling single-curve chart.
 * setSeriesTitle must come before setChartSettings, because setChartSettings passes the title on
 * together with the axes, colours and range.
 */
package com.ixlaRel.toolBox.box.dbmeter;

import android.content.Context;
import android.graphics.PointF;

import org.chart.ChartView;

import java.util.List;

/**
 * Feeds the readings to a ChartView as one curve. Once x passes maxX, the last maxX of x stays in
 * view and older points are dropped.
 */
public class DecibelChart {
    private final ChartView chartView;
    private String seriesTitle = "";
    private int maxX;
    private int maxY;

    public DecibelChart(Context context) {
        chartView = new ChartView(context);
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setChartSettings(int maxX, int maxY, String chartTitle, String xTitle,
            String yTitle, int axesColor, int labelsColor, int curveColor, int gridColor) {
        this.maxX = maxX;
        this.maxY = maxY;
        chartView.setTitles(chartTitle, xTitle, yTitle, seriesTitle);
        chartView.setColors(axesColor, labelsColor, curveColor, gridColor);
        chartView.setRange(0, maxX, maxY);
    }

    public ChartView getChartView() {
        return chartView;
    }

    public void addPoint(float x, float y) {
        List<PointF> points = chartView.getPoints();
        points.add(new PointF(x, y));
        // Points must arrive in rising x, since old ones are dropped from the front. Example: maxX
        // 100 and x 105 give minX 5, so points below x 5 go and the view spans 5 to 105. While
        // maxX is positive the new point itself is never removed.
        if (x > maxX) {
            float minX = x - maxX;
            while (points.get(0).x < minX) {
                points.remove(0);
            }
            chartView.setRange(minX, x, maxY);
        } else {
            chartView.invalidate();
        }
    }
}
