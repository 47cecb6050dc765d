/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.renderer;

/** Styling only: its setters change nothing, since nothing is drawn. */
public class SimpleSeriesRenderer {

    public void setColor(int color) {
    }
}
