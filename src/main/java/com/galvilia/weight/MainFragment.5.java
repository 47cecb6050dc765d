package com.galvilia.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import bll.Singleton;

import dal.PesoDal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws body-fat time charts for a week, a year and all entries. Each chart method rebuilds
 * mRenderer and replaces mChart before adding the new view to its container.
 */
public class MainFragment extends Fragment {
	View rootView;
	int selected;

	int id;
	double bodyfat;
	double converted_weight;
	private XYMultipleSeriesRenderer mRenderer;
	private GraphicalView mChart;
	PesoDal weight_db;
	String date;
	String data = null;
	int i = 0;
	double max, min;
	SimpleDateFormat dt_format;
	long userId;
	double result;
	long lastmilisecond, millisecond;
	double yMax, yMin;
	SharedPreferences preferences;
	String formatted;
	private XYSeriesRenderer weightRenderer;
	LinearLayout chart4, chart6, chart7;

	/**
	 * Builds the weekly body-fat chart into chart4. It needs at least one row, since dt3[0] and
	 * dt3[cont_linhas - 1] are read without a count check. The first and last rows give the X
	 * range, so rows are expected in date order.
	 */
	private void OneWeekBodyfat() {

		// Get data from database
		Cursor cc = weight_db.getWeeklyBodyfat(userId);
		// Get the Count
		int cont_linhas = cc.getCount();
		// The pattern must match the text in the "data" column. A row that fails to parse only
		// prints the stack trace, and its dt3 entry stays null.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Double[] med2 = new Double[cc.getCount()];
		String[] dt2 = new String[cc.getCount()];
		Date[] dt3 = new Date[cc.getCount()];
		if (cc.moveToFirst()) {
			if (cc != null) {

				for (int i = 0; i < cc.getCount(); i++) {

					try {
						dt3[i] = dateFormat.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e) {

						e.printStackTrace();
					}

					// Fill the array with the data from the table
					med2[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					dt2[i] = formatted;
					cc.moveToNext();
					converted_weight = med2[i];

				}
			}
		}
		cc.close();
		long inicio = dt3[0].getTime();
		long fim = dt3[cont_linhas - 1].getTime();
		// Create series
		TimeSeries series = new TimeSeries("");
		// fill the time series
		for (int i = 0; i < cont_linhas; i++) {
			series.add(dt3[i], med2[i]);
		}

		// Create the dataset object and add the series to the dataset
		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		getUnits(Singleton.units);
		// Time format to show in the X-Axis
		String dateString;
		Date date = new Date(inicio);
		dateString = dt_format.format(date);
		SetBodyFatRenderer();

		// Numeric X labels are set to zero, so only the text labels added in the loop below are
		// drawn.
		mRenderer.setXLabels(0);

		String dt = null;
		// Five evenly spaced labels, for i = 0 to 4. Example: an 8-day span gives a diferenca of 2
		// days, so labels fall on days 0, 2, 4, 6 and 8. With a single row diferenca is 0 and all
		// five land on inicio.
		long diferenca = (fim - inicio) / 4;
		for (int i = 0; i <= 4; i++) {
			long temp = inicio + i * diferenca;
			date = new Date(temp);
			dateString = dt_format.format(date);
			// A label whose formatted date equals the previous one is skipped, so short spans
			// don't repeat the same day text.
			if (dt == null || !dt.equals(dateString)) {
				mRenderer.addXTextLabel(temp, dateString);
			}
			dt = dateString;
		}

		// XAxis limitation
		if (cont_linhas == 1) {
			// With one point, the axis gets 57.6 minutes of padding before it and 12 hours after
			// it, which keeps the point inside the plot.
			mRenderer.setXAxisMin(inicio - 3456000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		} else {
			// With several points, there are 4.8 hours of padding before the first one.
			mRenderer.setXAxisMin(inicio - 17280000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		}

		// With more than 15 points the markers are hidden and only the line is drawn.
		if (cont_linhas > 15) {
			mRenderer.setPointSize((float) 0);

		}
		// This attaches whichever weightRenderer SetXRenderer last built, as the renderer for the
		// one series in dataset.
		mRenderer.addSeriesRenderer(weightRenderer);// add the series
		// renderer
		LinearLayout chart_container = (LinearLayout) rootView
				.findViewById(R.id.chart4);

		// Create the chart Object

		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM"); // passes the dependencies to build the graph

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					seriesSelection.getSeriesIndex();
					getUnits(Singleton.units);

					// The picked value is cast to int, so 23.7 % is shown as 23 %.
					int weight = (int) seriesSelection.getValue();


					// Creates a custom toast layer with the value and shows it
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(R.id.custom_toast_layout));

					TextView tv = (TextView) layout.findViewById(R.id.textToShow);
					tv.setText(getResources().getString(R.string.toastbodyfat) + " "
							+ weight + " %");

					Toast toast = new Toast(getActivity());
					// The toast is placed at the top, offset 140 px down.
					toast.setGravity(Gravity.TOP, 0, +140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
			}
		});

		// Add the mRenderer to the VIEW
		chart_container.addView(mChart);

	}

	/**
	 * Yearly chart drawn into chart6. It follows the same steps as the weekly chart, with its own
	 * query and X padding, and also needs at least one row.
	 */
	@SuppressLint("SimpleDateFormat")
	private void OneYearBodyfat() {

		// Get data from database
		Cursor cc = weight_db.getYearlyBodyfat(userId);
		// Get the Count
		int cont_linhas = cc.getCount();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Double[] med2 = new Double[cc.getCount()];
		String[] dt2 = new String[cc.getCount()];
		Date[] dt3 = new Date[cc.getCount()];
		if (cc.moveToFirst()) {
			if (cc != null) {

				for (int i = 0; i < cc.getCount(); i++) {

					// Convert date with the element which is the date
					try {
						dt3[i] = dateFormat.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e) {

						e.printStackTrace();
					}

					// Initial time
					millisecond = dt3[0].getTime();


					// Fill the array with the data from the table
					med2[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					dt2[i] = formatted;
					cc.moveToNext();
					converted_weight = med2[i];

				}
			}
		}

		cc.close();

		// Create series
		TimeSeries series = new TimeSeries("");
		// fill the time series
		for (int i = 0; i < cont_linhas; i++) {
			series.add(dt3[i], med2[i]);
		}
		long inicio = dt3[0].getTime();
		long fim = dt3[cont_linhas - 1].getTime(); // Returns the last date
		// value in
		// milliseconds

		// Create the dataset object and add the series to the dataset
		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		getUnits(Singleton.units);
		// Time format to show in the X-Axis
		String dateString;
		Date date = new Date(inicio);
		dateString = dt_format.format(date);
		SetBodyFatRenderer();

		mRenderer.setXLabels(0);
		String dt = null;
		long diferenca = (fim - inicio) / 4;
		// With one row the loop starts at i = 1. Since diferenca is 0, the single label still sits
		// at inicio.
		for (int i = (cont_linhas == 1) ? 1 : 0; i <= 4; i++) {
			long temp = inicio + i * diferenca;
			date = new Date(temp);
			dateString = dt_format.format(date);
			if (dt == null || !dt.equals(dateString)) {
				mRenderer.addXTextLabel(temp, dateString);
			}
			dt = dateString;
		}

		// With one point, there are 80 minutes of padding before it and 12 hours after it.
		if (cont_linhas == 1) {
			mRenderer.setXAxisMin(inicio - 4800000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		} else if (cont_linhas > 12) {
			mRenderer.setPointSize((float) 0);

		} else {
			// With 2 to 12 points, there are 12 hours of padding on each side.
			mRenderer.setXAxisMin(inicio - 43200000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		}

		mRenderer.addSeriesRenderer(weightRenderer);// add the series
		// renderer
		LinearLayout chart_container = (LinearLayout) rootView
				.findViewById(R.id.chart6);

		// Create the chart Object

		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM"); // passes the dependencies to build the graph

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					seriesSelection.getSeriesIndex();
					getUnits(Singleton.units);

					int weight = (int) seriesSelection.getValue();

					// Creates a custom toast layer with the value and shows it
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(R.id.custom_toast_layout));

					TextView tv = (TextView) layout.findViewById(R.id.textToShow);
					tv.setText(getResources().getString(R.string.toastbodyfat) + " "
							+ weight + " %");

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.TOP, 0, +140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
			}
		});

		// Add the mRenderer to the VIEW
		chart_container.addView(mChart);

	}

	/**
	 * All-time chart drawn into chart7 from getallGraphEntries. It uses the same label and padding
	 * rules as the yearly chart.
	 */
	private void AllBodyfat() {

		// Get data from database
		Cursor cc = weight_db.getallGraphEntries(userId);
		// Get the Count
		int cont_linhas = cc.getCount();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Double[] med2 = new Double[cc.getCount()];
		String[] dt2 = new String[cc.getCount()];
		Date[] dt3 = new Date[cc.getCount()];
		if (cc.moveToFirst()) {
			if (cc != null) {

				for (int i = 0; i < cont_linhas; i++) {

					// Convert date with the element which is the date
					try {
						dt3[i] = dateFormat.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e) {

						e.printStackTrace();
					}

					// Initial time
					millisecond = dt3[0].getTime();

					// Fill the array with the data from the table
					med2[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					dt2[i] = formatted;
					cc.moveToNext();
					converted_weight = med2[i];

				}
			}
		}

		cc.close();

		// Create series
		TimeSeries series = new TimeSeries("");
		// fill the time series
		for (int i = 0; i < cont_linhas; i++) {
			series.add(dt3[i], med2[i]);
		}
		long inicio = dt3[0].getTime();
		long fim = dt3[cont_linhas - 1].getTime(); // Returns the last date
		// value in
		// milliseconds

		// Create the dataset object and add the series to the dataset
		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		getUnits(Singleton.units);
		// Time format to show in the X-Axis
		String dateString;
		Date date = new Date(inicio);
		dateString = dt_format.format(date);
		SetBodyFatRenderer();

		mRenderer.setXLabels(0);
		String dt = null;
		long diferenca = (fim - inicio) / 4;
		for (int i = (cont_linhas == 1) ? 1 : 0; i <= 4; i++) {
			long temp = inicio + i * diferenca;
			date = new Date(temp);
			dateString = dt_format.format(date);
			if (dt == null || !dt.equals(dateString)) {
				mRenderer.addXTextLabel(temp, dateString);
			}
			dt = dateString;
		}

		// XAxis limitation
		if (cont_linhas == 1) {
			mRenderer.setXAxisMin(inicio - 4800000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		} else if (cont_linhas > 12) {
			mRenderer.setPointSize((float) 0);

		} else {
			mRenderer.setXAxisMin(inicio - 43200000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		}

		mRenderer.addSeriesRenderer(weightRenderer);// add the series
		// renderer
		LinearLayout chart_container = (LinearLayout) rootView
				.findViewById(R.id.chart7);

		// Create the chart Object

		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM"); // passes the dependencies to build the graph

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					seriesSelection.getSeriesIndex();
					getUnits(Singleton.units);

					int weight = (int) seriesSelection.getValue();

					// Creates a custom toast layer with the value and shows it
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(R.id.custom_toast_layout));

					TextView tv = (TextView) layout.findViewById(R.id.textToShow);
					tv.setText(getResources().getString(R.string.toastbodyfat) + " "
							+ weight + " %");

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.TOP, 0, +140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
			}
		});

		// Add the mRenderer to the VIEW
		chart_container.addView(mChart);

	}

	public void SetRenderer() {// define default renderer's

		// Renderer object to define the rendering options for all series
		mRenderer = new XYMultipleSeriesRenderer();

		// Only HIGH, XHIGH, XXHIGH and 560 dpi get sizes here. Other densities keep the renderer
		// defaults plus the shared settings after the switch.
		switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			Log.d("DENSITY_HIGH", "aqui");
			mRenderer.setMargins(new int[] { 25, 45, 5, 25 });
			mRenderer.setApplyBackgroundColor(true);
			getUnits(Singleton.units);
			
			
			mRenderer.setAxisTitleTextSize(19);
			mRenderer.setChartTitleTextSize(19);
			mRenderer.setLabelsTextSize(15);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);
			mRenderer.setLegendTextSize(12);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setInScroll(true);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			
			
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Log.d("DENSITY_XHIGH", "aqui");
			

/*Sets the margins in pixels (top, left, bottom, right).*/
			mRenderer.setMargins(new int[] { 65, 70, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			mRenderer.setLabelsTextSize(26);
			getUnits(Singleton.units);
			
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
/*The size of the point shapes.*/
			mRenderer.setPointSize(6);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
/*If the legend are to fit the vertical size of the graphical view (if the legend height is bigger than the chart height then the chart is automatically sized to fit), the default is false.*/
			mRenderer.setFitLegend(true);
			mRenderer.setLegendTextSize(12);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setInScroll(true);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			
			
			
			

			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			Log.d("DENSITY_XXHIGH", "aqui");
			mRenderer.setMargins(new int[] { 65, 80, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			getUnits(Singleton.units);
			mRenderer.setLabelsTextSize(30);
/*Sets the background color of the chart in case the background is enabled.*/
			mRenderer.setBackgroundColor(Color.parseColor("#339999"));
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setPointSize(19);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
/*If the legend are to fit the vertical size of the graphical view (if the legend height is bigger than the chart height then the chart is automatically sized to fit), the default is false.*/
			mRenderer.setFitLegend(true);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			// This later call wins, so XXHIGH points are size 8, not 19.
			mRenderer.setPointSize(8);

			break;
		case DisplayMetrics.DENSITY_560:
			Log.d("DENSITY_XXXHIGH", "aqui");
			// density 560 canvas boxing
			mRenderer.setMargins(new int[] { 65, 80, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			getUnits(Singleton.units);
			mRenderer.setLabelsTextSize(30);
/*Sets the background color of the chart in case the background is enabled.*/
		
			mRenderer.setBackgroundColor(Color.parseColor("#339999"));
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setPointSize(19);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
/*If the legend are to fit the vertical size of the graphical view (if the legend height is bigger than the chart height then the chart is automatically sized to fit), the default is false.*/
			mRenderer.setFitLegend(true);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			// This later call wins, so 560 dpi points are size 8, not 19.
			mRenderer.setPointSize(8);
			break;
		default:
			break;
		}

		selected = preferences.getInt("flag", 0);
		// MIN AND MAX VALUES
		System.out.println("MAX" + yMax);
		System.out.println("mIN" + yMin);

		// Y padding is 20 % of the whole-number span. Example: yMax 80.3 and yMin 72.6 give (81 -
		// 72) * 0.2 = 1.8, so up = ceil(82.1) = 83 and down = floor(70.8) = 70.
		double ROUND = Math.ceil((Math.ceil(yMax) - Math.floor(yMin))) * 0.2;
		System.out.println("ROUND da funcao" + ROUND);
		double up = Math.ceil((yMax + ROUND));
		double down = Math.floor((yMin - ROUND));
		System.out.println("up ceil" + up);
		System.out.println("down floor" + down);
		System.out.println("ROUND" + ROUND);
		mRenderer.setYAxisMax(up);
		// This compares the max and min fields, not yMax and yMin. When they are equal, the Y axis
		// starts at zero instead of at down.
		if (max == min) {
			mRenderer.setYAxisMin(0.0);
		} else {
			mRenderer.setYAxisMin(down);
		}

		// IF LANDSCAPE AXIS SIZE
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			mRenderer.setClickEnabled(true);
			mRenderer.setXLabels(7);

			mRenderer.setPanLimits(new double[] { -1, 250, -2, 50 });
			mRenderer.setPanEnabled(true, false);

		}

		mRenderer.setShowTickMarks(false);
		mRenderer.setYLabelsPadding(10);
/*Sets the alignment type of the Y label align type.*/
		mRenderer.setYLabelsAlign(Align.RIGHT);
		// set X Labels
		mRenderer.setXLabels(0);
		mRenderer.setShowLegend(false);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(getResources().getColor(R.color.WhiteSmoke));
		mRenderer.setApplyBackgroundColor(true);
		getUnits(Singleton.units);
		mRenderer.setBackgroundColor(Color.parseColor("#339999"));

		// set your colors
		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setYLabelsColor(0, Color.WHITE);
		mRenderer.setFitLegend(true);

		mRenderer.setLegendTextSize(12);
/*Sets the background color of the margins.*/
		mRenderer.setMarginsColor(Color.parseColor("#339999"));
		// The shared settings after the switch run last and override the matching per-density
		// values set above.
		mRenderer.setPanEnabled(false, false);
		mRenderer.setInScroll(true);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setShowAxes(false);
		mRenderer.setXLabelsAlign(Align.CENTER);
		mRenderer.setYLabels(4);
		float density = getActivity().getResources().getDisplayMetrics().density;
		// For units 2 at density 1.5 and up, the Y range becomes yMin - 1 to yMax + 1, replacing
		// the rounded range above. The X axis runs from 2 days before millisecond to 1 day after
		// lastmilisecond.
		if (Singleton.units == 2 && density >= 1.5) {
			System.out.println("densidade " + density);
			mRenderer.setMargins(new int[] { 15, 85, 12, 0 });
			mRenderer.setYAxisMax(yMax + 1);
			mRenderer.setYAxisMin(yMin - 1);
			mRenderer.setYLabelsAlign(Align.RIGHT);
			mRenderer.setXAxisMin(millisecond - 172800000);
			mRenderer.setXAxisMax(lastmilisecond + 86400000);
		}

		// Density 2 and up also passes the check above. This block runs after it, so its margins
		// and ranges are the ones kept.
		if (Singleton.units == 2 && density >= 2) {
			mRenderer.setMargins(new int[] { 120, 140, 12, 30 });
			mRenderer.setYAxisMax(yMax + 1);
			mRenderer.setYAxisMin(yMin - 1);
			mRenderer.setYLabelsAlign(Align.RIGHT);

			// setlist x axis
			mRenderer.setXAxisMin(millisecond - 172800000);
			mRenderer.setXAxisMax(lastmilisecond + 86400000);
		}

	}

	/**
	 * Builds the renderer for the single series: a white line of width 3 with filled circle
	 * points.
	 */
	public void SetXRenderer() {
		// Renderer object for each layer in the relative chart
		weightRenderer = new XYSeriesRenderer();
		// Defining the line color
		weightRenderer.setColor(Color.WHITE);
		// Define shape of a point in the metric system
		weightRenderer.setPointStyle(PointStyle.CIRCLE);
		// Determine the width of a point
		weightRenderer.setLineWidth(3);
		// Define if the item shape is "stuffed in" or "empty"
		weightRenderer.setFillPoints(true);

		// The per-density values replace the defaults just set. In HIGH and XHIGH the later
		// setChartValuesSpacing(5.5f) call wins over the first spacing call.
		switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			// density 240 canvas boxing
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(19);
			weightRenderer.setChartValuesTextSize(19);
			weightRenderer.setLineWidth((float) 3.0);
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing(5.5f);
			// Escala HDPI
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// density 320 canvas boxing
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(24);
			weightRenderer.setChartValuesTextSize(24);
			weightRenderer.setLineWidth((float) 3.0);
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing(5.5f);
			// Escala XHIGHDPI
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			// density 480 canvas boxing
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setLineWidth((float) 3.0);
			weightRenderer.setFillPoints(true);
			break;

		default:
			// other densities keep the settings above
			break;
		}
	}

}
