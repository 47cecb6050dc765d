/*
 * Draws a time-based line chart of weight readings returned by db.getSevendaysWeight for user 1.
 * onCreate builds the dataset and renderer, applies setRendererStyling, and then adds the chart
 * view to the chart layout. getWeightDataset reads the "weight" and "data" columns. It parses each
 * date text with the pattern yyyy-MM-dd HH:mm:ss and turns each row into one point of a single
 * series. getWeightRenderer supplies the one matching series style.
 */
package com.galvilia.weight;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import dal.PesoDal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphView extends Activity {

	
	PesoDal db;
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer;
	private GraphicalView mChartView;

	private LinearLayout chartL;
	
	String[] labels =  {"Good","Normal","Bad"};
	 static int[] Mycolors = new int[] {Color.parseColor("#33CCCC"),Color.parseColor("#C9BA66"),Color.parseColor("#CC6666")};
		static int count = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_chart);
		
		db = new PesoDal(getApplicationContext());
		db.open();
		
		// getWeightDataset opens its own PesoDal and stores it in db, replacing the connection
		// opened just above.
		mDataset = getWeightDataset(getApplicationContext());
		mRenderer = getWeightRenderer();
		setRendererStyling();

		// On a fresh instance mChartView is null, so the view is created here; the else branch
		// repaints an existing view.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);

		
			// The "dd\n MMM" pattern prints the day on one line and the short month on the next
			// under each x-axis tick.
			mChartView = ChartFactory.getTimeChartView(getApplicationContext(), mDataset, mRenderer,
					"dd\n MMM");
			// Touches within 100 pixels of a point count as selecting it.
			mRenderer.setSelectableBuffer(100);
			
			
			
			layout.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}
	}

	
	@Override
	public void onStart()
	{
	
		super.onStart();
	}
	
	public static final String TYPE = "type";

	private void setRendererStyling() {
		mRenderer.setApplyBackgroundColor(true);
		// Alpha 100 out of 255 makes the dark grey background partly see-through.
		mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));
		mRenderer.setShowGridX(true);
		
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLegendTextSize(15);
		
		// Margins in pixels, in AChartEngine's order: top, left, bottom, right.
		mRenderer.setMargins(new int[] { 20, 30, 15, 0 });
		
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(5);
		mRenderer.setPanEnabled(false);
		
		
	}


	private XYMultipleSeriesDataset getWeightDataset(Context context) {
		
		 db = new PesoDal(context);
			db.open();
			String fk_user = "1";
			
		 
			// The user id is fixed at 1, parsed from the string above.
			Cursor cursor = db.getSevendaysWeight(Long.parseLong(fk_user));
		    int count = cursor.getCount();

	
		  
		    double[] weights = new double[count];
		    Date[] x = new Date[count];
		
		    SimpleDateFormat dateFormat = new SimpleDateFormat(
			                "yyyy-MM-dd HH:mm:ss");
		    
		    // From the cursor's start position, moveToNext lands on the first row; with no rows it
		    // returns false and the series stays empty.
		    if (cursor.moveToNext()) {
		    	for(int i=0;i<count;i++){
		    		weights[i]=cursor.getDouble(cursor.getColumnIndex("weight"));
		    		String date = cursor.getString(cursor.getColumnIndex("data")); 
		            
		    		try {
		    			// A date text not matching the pattern prints a stack trace and leaves
		    			// x[i] null, and that null date is added to the series unchanged.
		    			x[i] = dateFormat.parse(cursor.getString(cursor.getColumnIndex("data")));
		    			
		    		} catch (ParseException e) {
						e.printStackTrace();
					}
		    		System.out.println("teste da base de dados "+date);
		    	
		    		cursor.moveToNext();
		    	}
		    
	
		    }
		   
		    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			
			// All rows go into this one series, in cursor order, pairing x[i] with weights[i].
			TimeSeries firstSeries = new TimeSeries("Systolic");
		
		for (int i = 0; i < x.length; i++) {
			firstSeries.add(x[i], weights[i]);
			
		
		}
	
		dataset.addSeries(firstSeries);
	
		return dataset;
	}

	
	/**
	 * Series 0 gets filled white circle points; the axes are dark grey and the labels light grey.
	 */
	private XYMultipleSeriesRenderer getWeightRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		XYSeriesRenderer r = new XYSeriesRenderer();
	
		r.setColor(Color.WHITE);
		
	//CSS for the point style	
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		
		renderer.addSeriesRenderer(r);
		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.LTGRAY);
		return renderer;
		
	}
	
	
	 
}
