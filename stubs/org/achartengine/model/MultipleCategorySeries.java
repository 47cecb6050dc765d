/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
    private final String title;
    private final List<String[]> categories = new ArrayList<String[]>();
    private final List<double[]> values = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
        this.title = title;
    }

    public void add(String[] categories, double[] values) {
        this.categories.add(categories);
        this.values.add(values);
    }
}
