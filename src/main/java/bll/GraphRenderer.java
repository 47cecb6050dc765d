package bll;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.galvilia.weight.R;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Builds an AChartEngine renderer for the weight chart. Styling depends on screen density, the Y
 * range depends on the unit, and landscape adds panning.
 */
public class GraphRenderer {
    public static final int TEXT_SIZE_XHDPI = 24;
    public static final int TEXT_SIZE_HDPI = 19;
    public static final int TEXT_SIZE_MDPI = 18;
    public static final int TEXT_SIZE_LDPI = 13;
    String unit_text;
    Funcoes funcoes;

    /**
     * Always returns a new renderer; mRenderer is not touched. For units 0 and 1, max_weight and
     * min_weight are unboxed, so they must not be null then.
     */
    public XYMultipleSeriesRenderer SetRenderer(XYMultipleSeriesRenderer mRenderer, Context con, int units, Double max_weight, Double min_weight) {
        funcoes=new Funcoes();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // Densities without a branch of their own, such as 160 or 420 dpi, take the xhigh styling.
        switch (con.getResources().getDisplayMetrics().densityDpi)// display const,dpi
        {
            case DisplayMetrics.DENSITY_LOW:
                renderer.setMargins(new int[]{65, 30, 30, 25});//margens(pixeis) top ,left,bottom,right
                renderer.setApplyBackgroundColor(true);
                // Only stores the localized unit label in unit_text; the renderer is unchanged. It
                // is called in every branch, so the label is set whenever a density matches.
                getUnits(con, units);
                renderer.setBackgroundColor(Color.parseColor("#339999"));
                renderer.setAxisTitleTextSize(20);//exemp labels x and y text size Kg Time
                renderer.setChartTitleTextSize(20);//title graph size
                renderer.setLabelsTextSize(30);//tamanho x e y
                renderer.setPointSize(6);//tamanho dos pontos
                renderer.setXLabelsColor(Color.WHITE);//cor x
                renderer.setYLabelsColor(0, Color.WHITE);//cor y
                renderer.setFitLegend(true);//setFitLegend(boolean b)- Sets whether or not the legend is drawn using the full graph area.
                renderer.setMarginsColor(Color.parseColor("#339999"));//cor margens
                renderer.setPanEnabled(false, false);
                renderer.setScale(5);
                renderer.setInScroll(true);
                renderer.setShowGridY(false);
                renderer.setAntialiasing(true);//graph arestas
                renderer.setZoomEnabled(false, false);//sem zoom
                renderer.setShowAxes(false);
                renderer.setShowGrid(false);
                renderer.setZoomButtonsVisible(false);
                renderer.setXLabels(5);//x
                renderer.setLabelsColor(Color.WHITE);
                renderer.setShowLegend(false);
                renderer.setPanEnabled(false);
                renderer.setShowGrid(false);
                break;

            // This branch sets fewer options than the others, so point size, X label count, label
            // colour, legend and zoom buttons keep library defaults here.
            case DisplayMetrics.DENSITY_HIGH:
                renderer.setMargins(new int[]{35, 25, 20, 25});//margens(pixeis) top ,left,bottom,right
                renderer.setApplyBackgroundColor(true);
                getUnits(con, units);
                renderer.setBackgroundColor(Color.parseColor("#339999"));

                renderer.setAxisTitleTextSize(TEXT_SIZE_HDPI);
                renderer.setChartTitleTextSize(TEXT_SIZE_HDPI);
                renderer.setLabelsTextSize(16);
                renderer.setXLabelsColor(Color.WHITE);//cor x
                renderer.setYLabelsColor(0, Color.WHITE);//cor y
                renderer.setFitLegend(true);
                renderer.setMarginsColor(Color.parseColor("#339999"));//cor margens
                renderer.setPanEnabled(false, false);
                renderer.setScale(5);
                renderer.setInScroll(true);
                renderer.setShowGridY(false);
                renderer.setAntialiasing(true);
                renderer.setZoomEnabled(false, false);
                renderer.setShowAxes(false);
                renderer.setShowGrid(false);

                break;
            default:
            case DisplayMetrics.DENSITY_XHIGH:
                renderer.setMargins(new int[]{65, 30, 30, 25});//margens(pixeis) top ,left,bottom,right
                renderer.setApplyBackgroundColor(true);
                getUnits(con, units);
                renderer.setBackgroundColor(Color.parseColor("#339999"));

                renderer.setAxisTitleTextSize(20);//exemplo labels x and y text size (Kg;time)
                renderer.setChartTitleTextSize(20);//title graph size
                renderer.setLabelsTextSize(30);//tamanho x e y
                renderer.setPointSize(6);//tamanho dos pontos
                renderer.setXLabelsColor(Color.WHITE);//cor x
                renderer.setYLabelsColor(0, Color.WHITE);//cor y
                renderer.setFitLegend(true);//setFitLegend(boolean b)- Sets whether or not the legend is drawn using the full graph area.
                renderer.setMarginsColor(Color.parseColor("#339999"));//cor margens
                renderer.setPanEnabled(false, false);
                renderer.setScale(5);
                renderer.setInScroll(true);
                renderer.setShowGridY(false);
                renderer.setAntialiasing(true);
                renderer.setZoomEnabled(false, false);
                renderer.setShowAxes(false);
                renderer.setShowGrid(false);
                renderer.setZoomButtonsVisible(false);
                renderer.setXLabels(5);//x
                renderer.setLabelsColor(Color.WHITE);
                renderer.setShowLegend(false);
                renderer.setPanEnabled(false);
                renderer.setShowGrid(false);

                break;
            // Unlike the low and xhigh branches, this one does not call setInScroll.
            case DisplayMetrics.DENSITY_TV:
                renderer.setMargins(new int[]{65, 30, 30, 65});//margens(pixeis) top ,left,bottom,right
                renderer.setApplyBackgroundColor(true);
                getUnits(con, units);
                renderer.setBackgroundColor(Color.parseColor("#339999"));

                renderer.setAxisTitleTextSize(20);//exemplo labels x and y text size Kg;time
                renderer.setChartTitleTextSize(20);//title graph size
                renderer.setLabelsTextSize(30);
                renderer.setPointSize(6);
                renderer.setXLabelsColor(Color.WHITE);
                renderer.setYLabelsColor(0, Color.WHITE);
                renderer.setFitLegend(true);
                renderer.setMarginsColor(Color.parseColor("#339999"));//cor margens
                renderer.setPanEnabled(false, false);
                renderer.setScale(5);
                renderer.setShowGridY(false);
                renderer.setAntialiasing(true);
                renderer.setZoomEnabled(false, false);
                renderer.setShowAxes(false);
                renderer.setShowGrid(false);
                renderer.setZoomButtonsVisible(false);
                renderer.setXLabels(5);//x
                renderer.setLabelsColor(Color.WHITE);
                renderer.setShowLegend(false);
                renderer.setPanEnabled(false);
                renderer.setShowGrid(false);

                break;
            // DENSITY_HIGH is 240, so this matches 480 dpi. It calls neither setScale nor
            // setInScroll.
            case DisplayMetrics.DENSITY_HIGH * 2://xxhdpi 480
                renderer.setMargins(new int[]{65, 40, 30, 65});//margens(pixeis) top ,left,bottom,right
                renderer.setApplyBackgroundColor(true);
                getUnits(con, units);
                renderer.setBackgroundColor(Color.parseColor("#339999"));

                renderer.setAxisTitleTextSize(20);//exemplo labels x and y text size Kg;time
                renderer.setChartTitleTextSize(20);//title graph size
                renderer.setLabelsTextSize(30);//tamanho x e y
                renderer.setPointSize(6);//tamanho dos pontos
                renderer.setXLabelsColor(Color.WHITE);//cor x
                renderer.setYLabelsColor(0, Color.WHITE);//cor y
                renderer.setFitLegend(true);//setFitLegend(boolean b)- Sets whether or not the legend is drawn using the full graph area.
                renderer.setMarginsColor(Color.parseColor("#339999"));//cor margens
                renderer.setPanEnabled(false, false);
                renderer.setShowGridY(false);
                renderer.setAntialiasing(true);
                renderer.setZoomEnabled(false, false);
                renderer.setShowAxes(false);
                renderer.setShowGrid(false);
                renderer.setZoomButtonsVisible(false);
                renderer.setXLabels(5);//x
                renderer.setLabelsColor(Color.WHITE);
                renderer.setShowLegend(false);
                renderer.setPanEnabled(false);
                renderer.setShowGrid(false);
                break;
        }

        // Pads the data by 10 kg on each side, e.g. max 82.5 and min 70 give an axis from 60 to
        // 92.5. Unit values outside 0 to 2 keep the library's default Y range.
        if (units == 0)//Kg
        {
            System.out.println("max" + max_weight);
            System.out.println("min" + min_weight);
            renderer.setYAxisMax(max_weight + 10);//ymax
            renderer.setYAxisMin(min_weight - 10);//ymin
        }

        // The same 10 kg padding, converted to pounds.
        if (units == 1)//lb
        {

            System.out.println("max_ antes" + max_weight);
            Double max, min;
            max=funcoes.KgToPounds(max_weight + 10);
            min = funcoes.KgToPounds(min_weight - 10);
            System.out.println("max" + max);

            renderer.setYAxisMax(max);//ymax
            renderer.setYAxisMin(min);//ymin
        }

        // The stone axis is fixed at 5 to 40 whatever the data.
        if (units == 2)//st
        {
            renderer.setYAxisMax(40);//ymax
            renderer.setYAxisMin(5);//ymin
        }
        // Runs after the density switch, so in landscape it overrides that switch's 5 X labels and
        // disabled panning.
        int orientation = con.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //inicializar como true
            renderer.setClickEnabled(true);

            //defini numero de pontos
            renderer.setXLabels(7);
            // The array is {minX, maxX, minY, maxY}: X from -1 to 250, Y from -2 to 50. Only X
            // panning is enabled below.
            renderer.setPanLimits(new double[]{-1, 250, -2, 50});
            renderer.setPanEnabled(true, false);


        }

        return renderer;

    }

    /**
     * 0 is metric, 1 imperial, 2 stone. Any other value leaves unit_text as it was. Returns units
     * unchanged.
     */
    int getUnits(Context con, int units) {
        switch (units) {
            case 0://metric
                unit_text = con.getResources().getString(R.string.metric_unit);//"Kg";
                break;
            case 1://imperial
                unit_text = con.getResources().getString(R.string.imperial_unit);
                break;
            case 2: //stone
                unit_text = con.getResources().getString(R.string.stone_unit);//"St";
                break;
        }
        return units;
    }

}
