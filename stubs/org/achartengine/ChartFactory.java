/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String format) {
        return new GraphicalView(context);
    }

    public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries dataset,
            DefaultRenderer renderer) {
        return new GraphicalView(context);
    }
}
