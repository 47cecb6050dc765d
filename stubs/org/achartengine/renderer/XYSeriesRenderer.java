/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** Styling only: its setters change nothing, since nothing is drawn. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

    public void setPointStyle(PointStyle style) {
    }

    public void setFillPoints(boolean fill) {
    }

    public void setLineWidth(float width) {
    }

    public void setChartValuesSpacing(float spacing) {
    }

    public void setChartValuesTextSize(float size) {
    }
}
