/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine.util;

import java.util.ArrayList;
import java.util.List;

public class MathHelper {

    /** count evenly spaced values from start to end, both included. */
    public static List<Double> getLabels(double start, double end, int count) {
        List<Double> labels = new ArrayList<Double>();
        for (int i = 0; i < count; i++) {
            labels.add(count == 1 ? start : start + i * (end - start) / (count - 1));
        }
        return labels;
    }
}
