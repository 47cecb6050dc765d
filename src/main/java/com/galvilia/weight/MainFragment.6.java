package com.galvilia.weight;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import bll.Funcoes;
import bll.Singleton;

import dal.PesoDal;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Fragment whose body fat charts use AChartEngine renderers, with sizes chosen by exact screen
 * density bucket. Any density without a case keeps the library defaults for the values set only
 * per case.
 */
public class MainFragment extends Fragment {

	//Declaring variables 
	
	RelativeLayout action;
	LinearLayout chart , chart1, chart2, chart4, chart5, chart6, chart7, chart8, charts;
	int i = 0;
	double fat_max, fat_min, max_bodyfat, min_bodyfat, bodyfat;
	String unit_text, session_name = null, session_id = null;
	PesoDal weight_db;
	Funcoes funcoes;
	long userId ;
	TextView txt_bodyfat_mode, txt_bodyfat_text;
	SharedPreferences.Editor sharedEditor;
	MenuItem item;
	private Menu mymenu;
	private XYSeriesRenderer weightRenderer;
    private XYMultipleSeriesRenderer mRenderer;
    int spinner_flag;

	
	
	//Function of charts renderer & settings
    public void SetBodyFatRenderer(){
    	
    	weightRenderer = new XYSeriesRenderer();
    	
    	//Function of each density
		switch (getResources().getDisplayMetrics().densityDpi ) {
		
		case DisplayMetrics.DENSITY_LOW:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(19);
			weightRenderer.setChartValuesTextSize(19);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			// A second spacing call replaces the 19 set above, so the spacing ends at 5.5.
			weightRenderer.setChartValuesSpacing((float) 5.5);
			break;
		
		case DisplayMetrics.DENSITY_TV:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(24);
			weightRenderer.setChartValuesTextSize(24);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
			
		case DisplayMetrics.DENSITY_XXHIGH:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(40);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
		case DisplayMetrics.DENSITY_XHIGH:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(24);
			weightRenderer.setChartValuesTextSize(24);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(19);
			weightRenderer.setChartValuesTextSize(19);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
			break;
			
			
			}

		
		//General parameter to renderer
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
		
     // Creating the multiple series renderer
	mRenderer = new XYMultipleSeriesRenderer();
	
	
	//Function of each density
		switch (getResources().getDisplayMetrics().densityDpi ) {
		case DisplayMetrics.DENSITY_TV:

			mRenderer.setMargins(new int[] { 65, 35, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setPointSize(6);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			break;
		
		case DisplayMetrics.DENSITY_XHIGH:

			mRenderer.setMargins(new int[] { 65, 50, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setPointSize(6);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setShowGrid(false);
			break;
			
		case DisplayMetrics.DENSITY_LOW:

			mRenderer.setMargins(new int[] { 30, 50, 20, 10 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(13);
			mRenderer.setChartTitleTextSize(13);
			// No point size is set for low density, so the renderer default applies.
			mRenderer.setLabelsTextSize(13);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setShowGrid(false);
			break;
		
		case DisplayMetrics.DENSITY_HIGH:

			mRenderer.setMargins(new int[] { 25, 35, 5, 25 }); 
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points

			mRenderer.setPointSize(3);
			mRenderer.setAxisTitleTextSize(19);
			mRenderer.setChartTitleTextSize(19);
			mRenderer.setLabelsTextSize(15);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			
			
			break;
		case DisplayMetrics.DENSITY_XXHIGH:

			mRenderer.setMargins(new int[] { 65, 60, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setPointSize(6);
			
			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			// This replaces the 6 set above, so extra-extra-high density draws points at size 8.
			mRenderer.setPointSize((float) 8);
			mRenderer.setShowGrid(false);
			break;
		
		
		case DisplayMetrics.DENSITY_560:
			Log.d("DENSITY_XXXHIGH", "aqui");
			mRenderer.setMargins(new int[] { 65, 80, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			
			// This is replaced by 8 further down in the same case.
			mRenderer.setPointSize((float) 19);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false,false);
			
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			mRenderer.setPointSize((float) 8);
			break;	
		
			}
		
		   //General parameters of render
		   mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			
			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);

		
		
		// These later calls win over the shared block above. Zoom buttons end up visible and the
		// grid is shown in WhiteSmoke.
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setLabelsColor(Color.WHITE);
		mRenderer.setShowLegend(false);
		// 3 matches no case in GetBodyFatMode, so this call changes no field and no text view.
		GetBodyFatMode(3);
		mRenderer.setXLabels(0);
		// The Y axis runs from fat_min to fat_max + 10. For example, fat_min 20 and fat_max 30
		// give an axis from 20 to 40.
		mRenderer.setYAxisMax(fat_max + 10);
		mRenderer.setYAxisMin(fat_min);
		mRenderer.setClickEnabled(true);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setYLabelsPadding(10); 
		mRenderer.setZoomEnabled(false,false);
		mRenderer.setShowTickMarks(false);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(getResources().getColor(R.color.WhiteSmoke));
		mRenderer.setPanEnabled(false,false); 
		mRenderer.setYLabels(4);
	
     
    }
	
/**
 * Fills the body fat change text for mode 0 (weekly) or mode 1 (monthly). Any other value changes
 * nothing and is returned unchanged.
 */
int GetBodyFatMode(int dashboard_settings){
	
	// Setting Mode Settings
			switch (dashboard_settings) { 
				
			case 0: {
				Cursor cc1 = weight_db.GetMax7daysBodyfat(userId);
				// Only the first row is read: column 0 is taken as the maximum and column 1 as the
				// minimum. With no rows, both text views keep their previous text.
				if (cc1.moveToFirst() && cc1 != null) {
					max_bodyfat = cc1.getFloat(0);
					min_bodyfat = cc1.getFloat(1);

					cc1.moveToNext();

					// For example, 25.40 - 24.10 gives 1.30.
					bodyfat = max_bodyfat - min_bodyfat;
					funcoes.RoundTo2Decimals(bodyfat);
					String resultfinal = String.format("%.2f", bodyfat); 
					// String.format uses the default locale, which may give "1,30". Replacing the
					// comma forces "1.30".
					resultfinal = resultfinal.replace(",", ".");
					txt_bodyfat_mode.setText(resultfinal);
					txt_bodyfat_text.setText(R.string.weeklybodyfat);
					cc1.close();
				}
				break;
			}
			case 1: {
				Cursor cc2 = weight_db.GetMax30daysBodyfat(userId);
				// The array has one slot per row. Rows are read by the "bodyfat" column name, in
				// cursor order.
				Double [] body_array  = new Double[cc2.getCount()];
				if (cc2.moveToFirst() && cc2 != null) {
					for(int i=0; i < cc2.getCount(); i++){
						body_array [i] = cc2.getDouble(cc2.getColumnIndex("bodyfat"));
					    cc2.moveToNext(); 
					}
					}
				// The first row counts as max and the last as min, so the sign depends on the
				// cursor's order. With fewer than two rows, max_bodyfat and min_bodyfat keep
				// earlier values, which start at 0.0.
				if(cc2.getCount() > 1){
					max_bodyfat = body_array[0];
					min_bodyfat = body_array[cc2.getCount()-1];
				}
					
				cc2.close();
					
				bodyfat = max_bodyfat - min_bodyfat;
				
				funcoes.RoundTo2Decimals(bodyfat);
				String resultfinal = String.format("%.2f", bodyfat); 
			    resultfinal = resultfinal.replace(",", ".");
			    Log.i("bodyfat dashboard", resultfinal);
			    // A "+" is added only for a positive change. A negative result already carries "-"
			    // from the format, and zero shows "0.00".
			    if(max_bodyfat > min_bodyfat){
			    	txt_bodyfat_mode.setText("+" + resultfinal);
			    }else{
			    	txt_bodyfat_mode.setText(resultfinal);
			    }
			    
				txt_bodyfat_text.setText(R.string.monthlybodyfat);
				break;
			}
			}
			
			return dashboard_settings;
}

/**
 * 0 selects metric, 1 imperial and 2 stone. Any other value leaves unit_text unchanged. The
 * argument is returned as is.
 */
int getUnits(int units){
	
	// Setting Units (KG, LBS or ST)
			switch (units) {
			case 0:			
				unit_text = getResources().getString(R.string.metric_unit); 
				break;
			case 1:
				unit_text = getResources().getString(R.string.imperial_unit); 
				break;
			case 2:
				unit_text = getResources().getString(R.string.stone_unit); 
				break;
			}
			
			
			return units;
}

/**
 * Saves the chosen range under "flag" and shows exactly one of chart4 to chart7. chart, chart1,
 * chart2 and chart8 are always hidden. A flag outside 0 to 3 is neither saved nor drawn.
 */
int GetBodyfatGraphs(int flag){
	
	switch(flag){
		// commit() writes synchronously, so the choice is stored before the chart is drawn.
		case 0: sharedEditor.putInt("flag", 0); 
				sharedEditor.commit();
				spinner_flag = 1;
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.VISIBLE);
				chart5.setVisibility(View.GONE);
				chart6.setVisibility(View.GONE);
				chart7.setVisibility(View.GONE);
				chart8.setVisibility(View.GONE);
				OneWeekBodyfat();
				break;
				
		case 1: sharedEditor.putInt("flag", 1); 
				sharedEditor.commit();
				spinner_flag = 1;
				
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.GONE);
				chart5.setVisibility(View.VISIBLE);
				chart6.setVisibility(View.GONE);
				chart7.setVisibility(View.GONE);
				chart8.setVisibility(View.GONE);
				OneMonthBodyfat();
				break;
				
		case 2: sharedEditor.putInt("flag", 2); 
				sharedEditor.commit();
				spinner_flag = 1;
				
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.GONE);
				chart5.setVisibility(View.GONE);
				chart6.setVisibility(View.VISIBLE);
				chart7.setVisibility(View.GONE);
				chart8.setVisibility(View.GONE);
				
				OneYearBodyfat();
				break;
				
		case 3: sharedEditor.putInt("flag", 3); 
				sharedEditor.commit();
				spinner_flag = 1;
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.GONE);
				chart5.setVisibility(View.GONE);
				chart6.setVisibility(View.GONE);
				chart7.setVisibility(View.VISIBLE);
				chart8.setVisibility(View.GONE);
				
				AllBodyfat();
				break;		 
	 }
	 return flag;
}
	

	
	//Creating function for Sync
	public void OpenSync(String cookie) {
		
		// mymenu must already be set, or this throws. cookie must be non-null because equals is
		// called on it.
		item  = mymenu.findItem(R.id.sync);
		
		// Without a session cookie the login screen is opened, otherwise pending entries are sent
		if(cookie.equals("null=") || cookie.equals("=") ){
			Intent i = new Intent(getActivity(),
				StartSession.class);
		startActivity(i);
		}else{
		// Pending entries are queued before the URL data task starts.
		addDrupalEntries(session_name, session_id);
		new getUrlData("")
		.execute( cookie);
		}
	}

/**
 * The upload task receives the session_name and session_id fields, not the parameters. It starts
 * only when getNid(0, userId) returns at least one row.
 */
public void addDrupalEntries(String sessionname, String sessionid) {

	Cursor cc = weight_db.getNid(0, userId);
	if (cc.getCount() > 0) {
		new addWeightTask().execute(session_name, session_id);
	}
	cc.close();
}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		
		
		int orientation = getActivity()
				.getResources().getConfiguration().orientation;
		 // Getting main chart
	    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) charts.getLayoutParams();
		Resources r = getResources();
		
		//Obtaining action bar height from the theme
		TypedValue tv = new TypedValue();
		// This is a 40 px fallback for when the theme does not resolve actionBarSize.
		int actionBarHeight = 40;
		if (getActivity().getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true))
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, getResources().getDisplayMetrics());
		}

		
		float px;
		
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			
			//Getting screen size
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// size.y is the display's vertical extent, here used as the available height.
			int width = size.y; 
								
						
			// The chart gets what remains after 80 dp, the action bar, the action layout and the
			// status bar. For example, at density 3: 1080 - 240 - 168 - 150 - 72 = 450 px.
			// action.getHeight() is 0 if that view has not been laid out yet.
			px = width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics()) - actionBarHeight - action.getHeight() - getStatusBarHeight();
	    		
	    
		}else{
		// In portrait the height is fixed at 150 dp, for example 450 px at density 3.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, r.getDisplayMetrics());
		}
        params.height = (int) px;
        
	    charts.setLayoutParams(params);
	}
	
	
	public int getStatusBarHeight() { 
		
		int result = 0;
	      // Returns 0 when the platform has no status_bar_height dimension.
	      int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
}
