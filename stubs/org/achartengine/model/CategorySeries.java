/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.model;

public class CategorySeries {
    private final String title;

    public CategorySeries(String title) {
        this.title = title;
    }
}
