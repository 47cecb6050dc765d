/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
