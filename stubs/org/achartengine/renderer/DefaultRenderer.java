/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Holds the series renderers; the other setters only style drawing and change nothing. */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setShowLabels(boolean show) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setLabelsColor(int color) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setStartAngle(float angle) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setScale(float scale) {
    }

    public void setApplyBackgroundColor(boolean apply) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setMargins(int[] margins) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setFitLegend(boolean fit) {
    }

    public void setAntialiasing(boolean antialiasing) {
    }

    public void setShowAxes(boolean show) {
    }

    public void setShowGrid(boolean show) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setAxesColor(int color) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setSelectableBuffer(int buffer) {
    }
}
