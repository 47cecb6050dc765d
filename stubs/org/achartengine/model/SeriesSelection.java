/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.model;

public class SeriesSelection {
    private final int seriesIndex;
    private final double value;

    public SeriesSelection(int seriesIndex, double value) {
        this.seriesIndex = seriesIndex;
        this.value = value;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public double getValue() {
        return value;
    }
}
