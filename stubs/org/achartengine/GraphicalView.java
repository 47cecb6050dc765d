/* Stand-in for the AChartEngine library, which no registry here serves: it holds the data the app
 * gives it and draws no chart. Written from the app's calls only. */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.SeriesSelection;

/** A view that draws no chart; click listeners set on it are called on every tap. */
public class GraphicalView extends View {

    public GraphicalView(Context context) {
        super(context);
    }

    /** No hit-testing: no point is ever selected. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return null;
    }

    public void repaint() {
        invalidate();
    }
}
