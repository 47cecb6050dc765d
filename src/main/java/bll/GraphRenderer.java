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
        XYMultipleSeriesRenderer i = new XYMultipleSeriesRenderer();
        // Densities without a branch of their own, such as 160 or 420 dpi, take the xhigh styling.
        switch (con.getResources().getDisplayMetrics().densityDpi)// display const,dpi
        {
            case DisplayMetrics.DENSITY_LOW:
                i.setMargins(new int[]{65, 30, 30, 25});//margens(pixeis) top ,left,bottom,right
                i.setApplyBackgroundColor(true);
                // Only stores the localized unit label in unit_text; the renderer is unchanged. It
                // is called in every branch, so the label is set whenever a density matches.
                getUnits(con, units);
                i.setBackgroundColor(Color.parseColor("#339999"));
                i.setAxisTitleTextSize(20);//exemp labels x and y text size Kg Time
                i.setChartTitleTextSize(20);//title graph size
                i.setLabelsTextSize(30);//tamanho x e y
                i.setPointSize(6);//tamanho dos pontos
                i.setXLabelsColor(Color.WHITE);//cor x
                i.setYLabelsColor(0, Color.WHITE);//cor y
                i.setFitLegend(true);//setFitLegend(boolean b)- Sets whether or not the legend is drawn using the full graph area.
                i.setMarginsColor(Color.parseColor("#339999"));//cor margens
                i.setPanEnabled(false, false);
                i.setScale(5);
                i.setInScroll(true);
                i.setShowGridY(false);
                i.setAntialiasing(true);//graph arestas
                i.setZoomEnabled(false, false);//sem zoom
                i.setShowAxes(false);
                i.setShowGrid(false);
                i.setZoomButtonsVisible(false);
                i.setXLabels(5);//x
                i.setLabelsColor(Color.WHITE);
                i.setShowLegend(false);
                i.setPanEnabled(false);
                i.setShowGrid(false);
                break;

            // This branch sets fewer options than the others, so point size, X label count, label
            // colour, legend and zoom buttons keep library defaults here.
            case DisplayMetrics.DENSITY_HIGH:
                i.setMargins(new int[]{35, 25, 20, 25});//margens(pixeis) top ,left,bottom,right
                i.setApplyBackgroundColor(true);
                getUnits(con, units);
                i.setBackgroundColor(Color.parseColor("#339999"));

                i.setAxisTitleTextSize(19);
                i.setChartTitleTextSize(19);
                i.setLabelsTextSize(16);
                i.setXLabelsColor(Color.WHITE);//cor x
                i.setYLabelsColor(0, Color.WHITE);//cor y
                i.setFitLegend(true);
                i.setMarginsColor(Color.parseColor("#339999"));//cor margens
                i.setPanEnabled(false, false);
                i.setScale(5);
                i.setInScroll(true);
                i.setShowGridY(false);
                i.setAntialiasing(true);
                i.setZoomEnabled(false, false);
                i.setShowAxes(false);
                i.setShowGrid(false);

                break;
            default:
            case DisplayMetrics.DENSITY_XHIGH:
                i.setMargins(new int[]{65, 30, 30, 25});//margens(pixeis) top ,left,bottom,right
                i.setApplyBackgroundColor(true);
                getUnits(con, units);
                i.setBackgroundColor(Color.parseColor("#339999"));

                i.setAxisTitleTextSize(20);//exemplo labels x and y text size (Kg;time)
                i.setChartTitleTextSize(20);//title graph size
                i.setLabelsTextSize(30);//tamanho x e y
                i.setPointSize(6);//tamanho dos pontos
                i.setXLabelsColor(Color.WHITE);//cor x
                i.setYLabelsColor(0, Color.WHITE);//cor y
                i.setFitLegend(true);//setFitLegend(boolean b)- Sets whether or not the legend is drawn using the full graph area.
                i.setMarginsColor(Color.parseColor("#339999"));//cor margens
                i.setPanEnabled(false, false);
                i.setScale(5);
                i.setInScroll(true);
                i.setShowGridY(false);
                i.setAntialiasing(true);
                i.setZoomEnabled(false, false);
                i.setShowAxes(false);
                i.setShowGrid(false);
                i.setZoomButtonsVisible(false);
                i.setXLabels(5);//x
                i.setLabelsColor(Color.WHITE);
                i.setShowLegend(false);
                i.setPanEnabled(false);
                i.setShowGrid(false);

                break;
            // Unlike the low and xhigh branches, this one does not call setInScroll.
            case DisplayMetrics.DENSITY_TV:
                i.setMargins(new int[]{65, 30, 30, 65});//margens(pixeis) top ,left,bottom,right
                i.setApplyBackgroundColor(true);
                getUnits(con, units);
                i.setBackgroundColor(Color.parseColor("#339999"));

                i.setAxisTitleTextSize(20);//exemplo labels x and y text size Kg;time
                i.setChartTitleTextSize(20);//title graph size
                i.setLabelsTextSize(30);
                i.setPointSize(6);
                i.setXLabelsColor(Color.WHITE);
                i.setYLabelsColor(0, Color.WHITE);
                i.setFitLegend(true);
                i.setMarginsColor(Color.parseColor("#339999"));//cor margens
                i.setPanEnabled(false, false);
                i.setScale(5);
                i.setShowGridY(false);
                i.setAntialiasing(true);
                i.setZoomEnabled(false, false);
                i.setShowAxes(false);
                i.setShowGrid(false);
                i.setZoomButtonsVisible(false);
                i.setXLabels(5);//x
                i.setLabelsColor(Color.WHITE);
                i.setShowLegend(false);
                i.setPanEnabled(false);
                i.setShowGrid(false);

                break;
            // DENSITY_HIGH is 240, so this matches 480 dpi. It calls neither setScale nor
            // setInScroll.
            case DisplayMetrics.DENSITY_HIGH * 2://xxhdpi 480
                i.setMargins(new int[]{65, 40, 30, 65});//margens(pixeis) top ,left,bottom,right
                i.setApplyBackgroundColor(true);
                getUnits(con, units);
                i.setBackgroundColor(Color.parseColor("#339999"));

                i.setAxisTitleTextSize(20);//exemplo labels x and y text size Kg;time
                i.setChartTitleTextSize(20);//title graph size
                i.setLabelsTextSize(30);//tamanho x e y
                i.setPointSize(6);//tamanho dos pontos
                i.setXLabelsColor(Color.WHITE);//cor x
                i.setYLabelsColor(0, Color.WHITE);//cor y
                i.setFitLegend(true);//setFitLegend(boolean b)- Sets whether or not the legend is drawn using the full graph area.
                i.setMarginsColor(Color.parseColor("#339999"));//cor margens
                i.setPanEnabled(false, false);
                i.setShowGridY(false);
                i.setAntialiasing(true);
                i.setZoomEnabled(false, false);
                i.setShowAxes(false);
                i.setShowGrid(false);
                i.setZoomButtonsVisible(false);
                i.setXLabels(5);//x
                i.setLabelsColor(Color.WHITE);
                i.setShowLegend(false);
                i.setPanEnabled(false);
                i.setShowGrid(false);
                break;
        }

        // Pads the data by 10 kg on each side, e.g. max 82.5 and min 70 give an axis from 60 to
        // 92.5. Unit values outside 0 to 2 keep the library's default Y range.
        if (units == 0)//Kg
        {
            System.out.println("max" + max_weight);
            System.out.println("min" + min_weight);
            i.setYAxisMax(max_weight + 10);//ymax
            i.setYAxisMin(min_weight - 10);//ymin
        }

        // The same 10 kg padding, converted to pounds.
        if (units == 1)//lb
        {

            System.out.println("max_ antes" + max_weight);
            Double max, min;
            max=funcoes.KgToPounds(max_weight + 10);
            min = funcoes.KgToPounds(min_weight - 10);
            System.out.println("max" + max);

            i.setYAxisMax(max);//ymax
            i.setYAxisMin(min);//ymin
        }

        // The stone axis is fixed at 5 to 40 whatever the data.
        if (units == 2)//st
        {
            i.setYAxisMax(40);//ymax
            i.setYAxisMin(5);//ymin
        }
        // Runs after the density switch, so in landscape it overrides that switch's 5 X labels and
        // disabled panning.
        int or = con.getResources().getConfiguration().orientation;
        if (or == Configuration.ORIENTATION_LANDSCAPE) {
            //inicializar como true
            i.setClickEnabled(true);

            //defini numero de pontos
            i.setXLabels(7);
            // The array is {minX, maxX, minY, maxY}: X from -1 to 250, Y from -2 to 50. Only X
            // panning is enabled below.
            i.setPanLimits(new double[]{-1, 250, -2, 50});
            i.setPanEnabled(true, false);


        }

        return i;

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
