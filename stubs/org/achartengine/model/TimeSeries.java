/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();

    public TimeSeries(String title) {
        this.title = title;
    }

    public void add(Date x, double y) {
        points.add(new double[]{x.getTime(), y});
    }
}
