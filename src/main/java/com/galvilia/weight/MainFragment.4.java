package com.galvilia.weight;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import bll.Funcoes;
import bll.Singleton;

import dal.PesoDal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.util.MathHelper;

/**
 * Draws and manages the weight and body fat charts and the list of weight entries.
 */
public class MainFragment extends Fragment {

	private GraphicalView mChart;
	private XYMultipleSeriesRenderer mRenderer;
	private XYSeriesRenderer weightRenderer;
	Funcoes funcoes;
	LinearLayout chart_container;
	LinearLayout chart, chart1, chart2, chart5, chart8;
	double weight, converted_weight, bodyfat;
	SimpleDateFormat dt_format;
	String data, formatted, unit_text;
	PesoDal weight_db;
	long millisecond, lastmilisecond;
	int count, i = 0;
	TextView txt_diff;
	long delete_id;
	long userId;
	double min, max, result;
	double yMin, yMax, height;
	int id;
	int aux;
	String date;
	boolean loadingMore;
	ListView listView;
	View v, rootView;

	public void SetListviewClickListener(){

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {

				TextView txt_id = (TextView) v.findViewById(R.id.txt_id);

				TextView view = (TextView) v.findViewById(R.id.txt_diff);
				final String entry_id = txt_id.getText().toString();
				// The hidden txt_id text must be numeric, or parseInt throws
				// NumberFormatException.
				delete_id = Integer.parseInt(entry_id);

				// The edit screen receives the user id, height and the clicked entry id.
				Intent i = new Intent(getActivity(), EditList_Screen_Activity.class);
				i.putExtra("id_user", userId);
				i.putExtra("height", height);
				i.putExtra("id_entry", delete_id);

				startActivity(i);

			}

		});
		// hook for loading more entries when the list is scrolled to the end
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
				// lastInScreen equals totalItemCount once the final row is visible. For example,
				// first row 20 with 10 visible out of 30.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if (lastInScreen == totalItemCount) {
					if (!loadingMore) {

					}
				}
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	public void  AllDayOpenChart() {

		Cursor cc = weight_db.getallGraphEntries(userId);
		count = cc.getCount();
		// This pattern must match the stored "data" column. A row that fails to parse only prints
		// the error and leaves its date null.
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The arrays are sized to the cursor and shadow the fields result, date and data.
		Double[] result = new Double[cc.getCount()];
		Date[] date = new Date[cc.getCount()];

		String[] data = new String[cc.getCount()];

		if (cc.moveToFirst()) {
			if (cc != null) {
				for (int i = 0; i < count; i++) {
					try {
						date[i] = source.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// Units 0 keeps kg, and units 1 converts to pounds rounded to 2 decimals.
					// Units 2 keeps kg in the series, and only the Y labels show stones. The
					// cursor advances only inside these branches, so units must be 0, 1 or 2.
					if (Singleton.units == 0) {
						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						converted_weight = result[i];

					} else if (Singleton.units == 1) {

						result[i] = funcoes.RoundTo2Decimals(funcoes
								.KgToPounds(cc.getDouble(cc
										.getColumnIndex("weight"))));

						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					} else if (Singleton.units == 2) {

						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					}

				}

				cc.close();
				// moveToFirst succeeded, so count is at least 1 and date[0] and date[count - 1]
				// exist. These locals shadow the fields of the same name.
				long millisecond = date[0].getTime();
				long lastmilisecond = date[count - 1].getTime();
				TimeSeries timeSeries = new TimeSeries("");
				XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
				dataset.addSeries(timeSeries);
				SetXRenderer();

				getUnits(Singleton.units);
				Date aux_date = new Date(millisecond);
				dt_format.format(aux_date);
				SetRenderer();
				if (Singleton.units == 2) {

					mRenderer.setYLabels(0);
					int a = 0;
					double frequency = 3;
					// Four stone labels are spread evenly from min to max. For example, min 60 and
					// max 90 give a step of 10 and labels at 60, 70, 80 and 90.
					double steps = (max - min) / frequency;
					for (int j = 0; j <= frequency; j++) {
						double te = min + (j * steps);

						if (a == 0) {
							String[] auxLabels = funcoes.KgtoStones(te);
							String stones = auxLabels[0];
							String lbs = auxLabels[1];
							mRenderer.addYTextLabel(te,
									  stones + "st" + " " + lbs);
						}

					}
				}

				for (int i = 0; i < count; i++) {
					timeSeries.add(date[i], result[i]);
				}

				mRenderer.setXLabels(0);
				String aux = null;
				int range = 4;
				// The four X labels split the span between the first and last entry evenly. For
				// example, entries 8 days apart give a step of 2 days and labels at days 0, 2, 4
				// and 6. With a single entry the step is 0, so the loop starts at 1 and only one
				// label is drawn.
				long step = (lastmilisecond - millisecond) / range;

				int a = 0;
				if (count == 1){
					a = 1;
				}
				for (int i = a; i < range; i++) {

					long temp = millisecond + (i * step);
					Date aux_date1 = new Date(temp);
					String x = dt_format.format(aux_date1);
					// Consecutive positions that format to the same text add only one label, so
					// entries close together in time do not repeat a date label.
					if (aux == null || !aux.equals(x)) {
						mRenderer.addXTextLabel(temp, x);
					}

					aux = x;
				}
				if (count == 1){
					// With one entry the axis opens 3,456,000 ms (57.6 minutes) before it. It
					// always ends 43,200,000 ms (12 hours) after the last entry. Both products fit
					// in an int.
					mRenderer.setXAxisMin(millisecond-3456000L);
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}else{
					mRenderer.setXAxisMin(millisecond-(3600000*4));
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}

				if (count > 15) {
					// Above 15 entries the points shrink to size 0 and only the line shows.
					mRenderer.setPointSize(0);
				}

				mRenderer.setInScroll(true);
				mRenderer.setShowLegend(false);
				mRenderer.addSeriesRenderer(weightRenderer);
				LinearLayout chart_container = (LinearLayout) rootView.findViewById(R.id.chart8);
				mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
						mRenderer, "dd\n MMM");
				mChart.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The selection is null when the click does not hit a point, and then no
						// toast is shown.
						SeriesSelection series_selection = mChart
								.getCurrentSeriesAndPoint();

						if (series_selection != null) {
							// Shows the selected point's weight in a toast.

							series_selection.getSeriesIndex();
							getUnits(Singleton.units);

							// The cast truncates, so a point at 72.9 shows as 72.
							int peso = (int) series_selection.getValue();

							LayoutInflater layoutInflater = (LayoutInflater) getActivity()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);

							View view = layoutInflater.inflate(
									R.layout.custom_toast,
									(ViewGroup) rootView.findViewById(
											R.id.custom_toast_layout));
							TextView text = (TextView) view
									.findViewById(R.id.textToShow);

							if (Singleton.units == 0 || Singleton.units == 1) {

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ peso
										+ " "
										+ unit_text);
							} else if (Singleton.units == 2) {

								String[] series = funcoes
										.KgtoStones(series_selection
												.getValue());
								String stones = series[0] + " st ";
								String lbs = series[1] + " lb ";

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ stones + lbs);

							}
							Toast toast = new Toast(getActivity());
							// The toast sits at the top, offset 140 pixels down.
							toast.setGravity(Gravity.TOP, 0, 140);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(view);
							toast.show();

						}
					}
				});
				// Each call appends another chart view; the container is not cleared here.
				chart_container.addView(mChart);
			}

		}
	}

	private void addImageView(LinearLayout layout) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.ic_launcher);
		layout.addView(imageView);
	}

	/**
	 * time selects the window and container. 0 is seven days in chart1, 1 is 30 days in chart2, 2
	 * is one year in chart, and 3 is all entries in chart8. Any other value leaves cc null.
	 */
	private void SetGraph(int time) {
		weight_db.open();
		int time_now = time;
		Cursor cc = null;
		Cursor cc_limits = null;
		// get the entries from DB and the max and min weight(need limits to set layout)

			if (time_now == 0) {
			   cc = weight_db.getSevendaysWeight(userId);
			   // The number is the day count passed for the limits: 7, 31, 365, and 2000 for the
			   // all-entries view.
			   cc_limits = weight_db.getMaxMinWeight(7, userId);
				if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					// The limits come back in kg and are converted only for pounds. Stones keeps
					// kg, like the series.
					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					// When every entry in the window has the same weight, only the min field is
					// reset. yMin and yMax keep the shared value.
					if (yMax == yMin) {
						min = 0;
						System.out.println("min" + yMin);

					}
				}


			} else if (time_now == 1) {

				 cc = weight_db.getLast30daysWeight(userId);
				cc_limits = weight_db.getMaxMinWeight(31, userId);
					if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					if (yMax == yMin) {
						min = 0;
						System.out.println("min" + yMin);

					}

				}

			} else if (time_now == 2) {
				cc = weight_db.getOneYearWeight(userId);
				cc_limits = weight_db.getMaxMinWeight(365, userId);

					if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					if (yMax == yMin) {
						min = 0;
						System.out.println("min" + yMin);

					}
				}

			} else if (time_now == 3) {
				cc = weight_db.getallGraphEntries(userId);
				cc_limits = weight_db.getMaxMinWeight(2000, userId);
					if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					if (yMax == yMin) {
						min = 0;

					}
				}

			}

		count = cc.getCount();
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Double[] result = new Double[cc.getCount()];
		Double[] bodyfat = new Double[cc.getCount()];
		String[] data = new String[cc.getCount()];
		Date[] date = new Date[cc.getCount()];
		if (cc.moveToFirst()) {
			if (cc != null) {
				for (int i = 0; i < cc.getCount(); i++) {
					bodyfat[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					System.out.println("bodyfat target" + bodyfat[i]);
					try {
						date[i] = source.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					if (Singleton.units == 0) {
						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						converted_weight = result[i];

					} else if (Singleton.units == 1) {

						result[i] = funcoes.RoundTo2Decimals(funcoes
								.KgToPounds(cc.getDouble(cc
										.getColumnIndex("weight"))));

						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					} else if (Singleton.units == 2) {

						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					}

				}

				cc.close();
				cc_limits.close();
				long millisecond = date[0].getTime();
				long lastmilisecond = date[count-1].getTime();
				TimeSeries timeSeries = new TimeSeries("");
				XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
				dataset.addSeries(timeSeries);
				SetXRenderer();

				getUnits(Singleton.units);
				Date aux_date = new Date(millisecond);
				dt_format.format(aux_date);
				SetRenderer();
				if (Singleton.units == 2) {
					mRenderer.setYLabels(4);
					mRenderer.clearYTextLabels();
					// In stones, labels are rebuilt from rounded ticks between the current axis
					// limits. Old text labels are cleared first so they do not stack. Tick values
					// are kg, matching the series.
					for (Double i : MathHelper.getLabels(mRenderer.getYAxisMin(), mRenderer.getYAxisMax(), 4)) {
						double te = i + 0;
						String[] auxLabels = funcoes.KgtoStones(te);
						String stones = auxLabels[0];
						String lbs = auxLabels[1];
						mRenderer.addYTextLabel(i, stones + "st" + " " + lbs);
					}
				}

				for (int i = 0; i < count; i++) {
					timeSeries.add(date[i], result[i]);
				}

				mRenderer.setXLabels(0);
				String aux = null;
				int range = 3;
				// The step is a third of the span, so in kg or lb the loop below places labels at
				// 0 to 4 steps. With a 9 day span that is days 0, 3, 6, 9 and 12. In stones only
				// steps 0 to 2 are labelled.
				long step = (lastmilisecond - millisecond) / range;

				if (Singleton.units == 0 || Singleton.units == 1) {
					int a = 0;
					if (count == 1){
						a = 1;
					}
					for (int i = a; i <= 4; i++) {

						long temp = millisecond + (i * step);
						Date aux_date1 = new Date(temp);
						String x = dt_format.format(aux_date1);
						if (aux == null || !aux.equals(x)) {
							mRenderer.addXTextLabel(temp, x);
						}

						aux = x;
					}
				} else if (Singleton.units == 2) {


					for (int i = 0; i < range; i++) {

						long temp = millisecond + (i * step);
						Date aux_date1 = new Date(temp);
						String x = dt_format.format(aux_date1);
						if (aux == null || !aux.equals(x)) {
							mRenderer.addXTextLabel(temp, x);
						}

						aux = x;
					}

				}
				if (count == 1){
					mRenderer.setXAxisMin(millisecond-3456000L);
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}else{
					mRenderer.setXAxisMin(millisecond-(3600000*4));
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}

				if (count > 15) {
					mRenderer.setPointSize(0);
				}
				// Antialiasing is turned off only when there are more than 1000 entries.
				if(count >1000)
				{
					mRenderer.setAntialiasing(false);
				}

				mRenderer.setInScroll(true);
				mRenderer.setShowLegend(false);
				mRenderer.addSeriesRenderer(weightRenderer);
				if (time_now == 0) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart1);
				} else if (time_now == 1) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart2);
				} else if (time_now == 2) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart);
				} else if (time_now == 3) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart8);
				}

				mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
						mRenderer, "dd\n MMM");
				mChart.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						SeriesSelection series_selection = mChart
								.getCurrentSeriesAndPoint();

						if (series_selection != null) {
							// Shows the selected point's weight in a toast.

							series_selection.getSeriesIndex();
							getUnits(Singleton.units);

							int peso = (int) series_selection.getValue();

							LayoutInflater layoutInflater = (LayoutInflater) getActivity()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);

							View view = layoutInflater.inflate(
									R.layout.custom_toast,
									(ViewGroup) getActivity().findViewById(
											R.id.custom_toast_layout));
							TextView text = (TextView) view
									.findViewById(R.id.textToShow);

							if (Singleton.units == 0 || Singleton.units == 1) {

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ peso
										+ " "
										+ unit_text);
							} else if (Singleton.units == 2) {

								String[] series = funcoes
										.KgtoStones(series_selection
												.getValue());
								String stones = series[0] + " st ";
								String lbs = series[1] + " lb ";

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ stones + lbs);

							}
							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.TOP, 0, 140);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(view);
							toast.show();

						}
					}
				});
				chart_container.addView(mChart);
			}

		}

	}

	/**
	 * Draws the last 30 days of body fat into chart5, using SetBodyFatRenderer with weightRenderer
	 * for the series.
	 */
	private void OneMonthBodyfat() {
		Cursor cc = weight_db.getLast30daysWeight(userId);
		int count = cc.getCount();
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Double[] result = new Double[cc.getCount()];

		String[] data = new String[cc.getCount()];
		Date[] date = new Date[cc.getCount()];


		if (cc.moveToFirst()) {
			if (cc != null) {
				for (int i = 0; i < cc.getCount(); i++) {
					try {
						date[i] = source.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					result[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					data[i] = formatted;
					cc.moveToNext();
					converted_weight = result[i];

				}

			}

		}
		cc.close();
		// date[0] needs at least one row in the cursor.
		long millisecond = date[0].getTime();
		long lastmilisecond = date[count-1].getTime();
		TimeSeries timeSeries = new TimeSeries("");
		for (int i = 0; i < count; i++) {
			timeSeries.add(date[i], result[i]);

		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(timeSeries);
		getUnits(Singleton.units);
		Date aux_date = new Date(millisecond);
		dt_format.format(aux_date);
		SetBodyFatRenderer();
		mRenderer.setXLabels(0);
		String aux = null;
		int range = 4;
		// The loop runs i = 0..4 with a quarter-span step, so the last label lands on the last
		// entry. A 30 day span gives labels every 7.5 days.
		long step = (lastmilisecond - millisecond) / range;
		int a = 0;
		if (count == 1){
			a = 1;
		}
		for (int i = a; i <= 4; i++) {

			long temp = millisecond + (i * step);
			Date aux_date1 = new Date(temp);
			String x = dt_format.format(aux_date1);
			if (aux == null || !aux.equals(x)) {
				mRenderer.addXTextLabel(temp, x);
			}

			aux = x;
		}
		if (count == 1){
			mRenderer.setXAxisMin(millisecond-3456000L);
			mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
		}else{
			// With several entries, the body fat axis opens 17,280,000 ms (4.8 hours) before the
			// first one.
			mRenderer.setXAxisMin(millisecond-17280000L);
			mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
		}

		if (count > 15) {
			mRenderer.setPointSize(0);
		}
		mRenderer.addSeriesRenderer(weightRenderer);
		LinearLayout chart_container = (LinearLayout) rootView.findViewById(R.id.chart5);
		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM");
		mChart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SeriesSelection series_selection = mChart
						.getCurrentSeriesAndPoint();

				if (series_selection != null) {
					series_selection.getSeriesIndex();
					getUnits(Singleton.units);

					int bodyfat = (int) series_selection.getValue();

					LayoutInflater layoutInflater = (LayoutInflater) getActivity()
							.getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);

					View view = layoutInflater.inflate(
							R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(
									R.id.custom_toast_layout));
					TextView text = (TextView) view
							.findViewById(R.id.textToShow);

					text.setText(getResources().getString(
							R.string.toastbodyfat)
							+ " " + bodyfat + " %");
					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.TOP, 0, 140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(view);
					toast.show();

				}

			}
		});
		chart_container.addView(mChart);

	}

}
