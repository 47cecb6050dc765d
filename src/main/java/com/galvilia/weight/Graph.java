/*
 * Shows one user's three percentage totals as a doughnut chart, with each value also printed as
 * text and the session user's photo beside it. onCreate takes the user id from the launching
 * Intent and reads one TOTAL per row from db.getChartHumorVariation. It fills the text views and
 * hands the values to buildMoodChart, which pairs them by index with the mood_chart string array.
 * buildCategoryRenderer gives each slice its own colour. onStart loads the avatar through
 * User_Dal, and the home button closes the screen with a slide animation.
 */
package com.galvilia.weight;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bll.Funcoes;
import bll.User;

import dal.PesoDal;
import dal.User_Dal;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class Graph  extends Activity{
	
	
	private LinearLayout chartL;
	
	private GraphicalView mChartView;
	
	 private CategorySeries mSeries = new CategorySeries(""); 
	 private DefaultRenderer mRenderer = new DefaultRenderer(); 
	long fid;
	double height;
	PesoDal db;
	User_Dal uDb;
	User user;
	Funcoes funcoes;
	
	String[] array;
	
	 public static final int TEXT_SIZE_LDPI = 13;
		static public final int TEXT_SIZE_MDPI = 18;
		static public final int TEXT_SIZE_HDPI = 19;
		static public final int TEXT_SIZE_XHDPI = 24;
		
		TextView txtgood,txtnormal,txtbad;
		ImageView ivAvatar;
		
		static int[] COLORS = new int[] {Color.parseColor("#33CCCC"),Color.parseColor("#C9BA66"),Color.parseColor("#CC6666")};
		static int count = 3;
		/**
		 * Slice colours in value order: index 0 colours the first TOTAL, index 2 the third;
		 * buildMoodChart copies the first count of them.
		 */
		static int[] Mycolors = new int[] {Color.parseColor("#33CCCC"),Color.parseColor("#C9BA66"),Color.parseColor("#CC6666")};
@Override
protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	
	overridePendingTransition(R.anim.incoming, R.anim.outgoing);
	setContentView(R.layout.chart);
	
	getActionBar().setDisplayHomeAsUpEnabled(true);
	
	db = new PesoDal(getApplicationContext());
	db.open();
	
	funcoes = new Funcoes();
	
	txtgood = (TextView) findViewById(R.id.tv_good_value);
	txtnormal = (TextView) findViewById(R.id.tv_normal_value);
	txtbad = (TextView) findViewById(R.id.tv_bad_value);
	ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
	
	
	// Without extras, fid stays 0 and height stays 0.0, so the query runs for id 0.
	Bundle extras = getIntent().getExtras();
	if(extras!=null)
	{
	 fid  = extras.getLong("iduser");
	 System.out.println("user id "+fid);
	 height = extras.getDouble("height");
	  System.out.println("id mood"+fid);
	}
	
	
// These names label the doughnut slices, matched to values by index.
array= getResources().getStringArray(R.array.mood_chart);
	 
	 Cursor cc = db.getChartHumorVariation(fid);
	 
	 chartL = (LinearLayout) findViewById(R.id.chart);
	 // One slot per cursor row, filled in query order.
	 double values [] = new double[cc.getCount()];
	 
	
	 System.out.println("counter"+cc.getCount());
	 
	 // moveToFirst returns false on an empty cursor, so the reading loop is skipped; otherwise
	 // moveToNext steps one row per pass.
	 if (cc.moveToFirst()) {
		 for (int i = 0; i < values.length; i++) {
			 values[i] = funcoes.RoundTo2Decimals(cc.getDouble(cc.getColumnIndex("TOTAL")));
			 System.out.println("values"+values[i]);
			 
			 cc.moveToNext();
			 
			 // Each pass rewrites all three texts from the first three slots with a "%" suffix;
			 // values 50.0, 30.0 and 20.0 show as "50.0%", "30.0%" and "20.0%".
			 txtgood.setText(String.valueOf(values[0])+"%");
			 txtnormal.setText(String.valueOf(values[1]+"%"));
			 txtbad.setText(String.valueOf(values[2]+"%"));
		 }
	 }
	 // Labels are switched on only when all three totals are nonzero.
	 if(values[0]!=0 && values[1]!=0 && values[2]!=0){
		 mRenderer.setShowLabels(true);
	 }
	 
		buildMoodChart(getApplicationContext(),chartL,values);
	
	 
	 
}
	
	
	private void buildMoodChart(Context context, LinearLayout layout, double[] values) {
	
		// Clearing the layout first means a rebuild replaces the old chart instead of stacking a
		// second one.
		layout.removeAllViews();

		int[] colors = new int[count];
		for (int i = 0; i < count; i++) {
			colors[i] = Mycolors[i];
		}
 
		// The renderer holds one SimpleSeriesRenderer per colour in array order, so slice i is
		// drawn in colors[i].
		DefaultRenderer renderer = buildCategoryRenderer(colors);
		renderer.setShowLabels(false);
		renderer.setLabelsTextSize(40);
		renderer.setLabelsColor(getResources().getColor(R.color.green_app));
		renderer.setInScroll(true);
		// Slices start at 90 degrees instead of the library default.
		renderer.setStartAngle(90);
		renderer.setPanEnabled(false);
		renderer.setScale(1.4f);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
	    // Margins in pixels, in AChartEngine's order: top, left, bottom, right.
	    renderer.setMargins(new int[] { 20, 60, 20, 15 });
	    renderer.setZoomEnabled(false);
	    renderer.setPanEnabled(false);
	   
		
		MultipleCategorySeries series = new MultipleCategorySeries("");
		
		series.add(array, values);
		mChartView = ChartFactory.getDoughnutChartView(context			  , series, renderer);
		layout.addView(mChartView);

	}
	
	/**
	 * Adds one SimpleSeriesRenderer per entry of colors, in order; an empty array gives a renderer
	 * with no series renderers.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
	    DefaultRenderer renderer = new DefaultRenderer();
	    
	    for (int color : colors) {
	      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	      r.setColor(color);
	      renderer.addSeriesRenderer(r);
	    }
	    
	    return renderer;
	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// the actions just defined in the menu inflates to the action bar.

		getMenuInflater().inflate(R.menu.menu_settings, menu);

		return super.onCreateOptionsMenu(menu);

	}

	// this code is executed on the select of any action defined in the menu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		// The action bar up arrow closes this screen and plays the left/right exit animation.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left, R.anim.right);
			return true;

		default:

			return super.onOptionsItemSelected(item);

		}

	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		uDb = new User_Dal(getApplicationContext());
		uDb.open();
		
		// Loads the user whose session flag matches 1L; that user's photo bitmap becomes the
		// avatar.
		user = uDb.getUserWithSession_on(1L);
		
		Bitmap avatar = user.getFoto();
		
		 ivAvatar.setImageBitmap(avatar);
		
  	}
	
	/**
	 * Closes the PesoDal connection opened in onCreate after the Activity's own teardown.
	 */
	public void OnDestroy()
	{
		super.onDestroy();
		db.close();
	}
	@Override
	public void onBackPressed(){
		// Calls finish() after the default back handling.
		super.onBackPressed();
		 finish();
		 
	}
}
