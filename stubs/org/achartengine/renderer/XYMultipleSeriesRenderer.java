/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.renderer;

import android.graphics.Paint.Align;

/** Keeps the Y axis range, which the app reads back; the other setters only style drawing. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private double yAxisMin;
    private double yAxisMax;

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void addXTextLabel(double x, String text) {
    }

    public void addYTextLabel(double y, String text) {
    }

    public void clearYTextLabels() {
    }

    public void setPointSize(float size) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setMarginsColor(int color) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setShowGridY(boolean show) {
    }

    public void setShowGridX(boolean show) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setXLabels(int count) {
    }

    public void setYLabels(int count) {
    }

    public void setGridColor(int color) {
    }

    public void setShowTickMarks(boolean show) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setYLabelsAlign(Align align) {
    }

    public void setXLabelsAlign(Align align) {
    }

    public void setXAxisMin(double min) {
    }

    public void setXAxisMax(double max) {
    }

    public void setPanLimits(double[] limits) {
    }
}
