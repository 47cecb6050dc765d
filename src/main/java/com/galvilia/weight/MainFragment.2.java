package com.galvilia.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import bll.Funcoes;
import bll.Singleton;
import bll.User;

import dal.PesoDal;
import dal.User_Dal;
import java.text.Format;
import java.text.SimpleDateFormat;

	/**
	 * Main dashboard screen: shows the latest weight, BMI, target, mood and body fat panels with a
	 * chart area, or a placeholder layout when the user has no entries yet. Database helpers are
	 * closed in onDestroy.
	 */
	public class MainFragment extends Fragment {

User user;
public String cookie;
long userId;
User_Dal db;
PesoDal weight_db;
SharedPreferences preferences;
SharedPreferences.Editor sharedEditor;
public int counterPref;
int enableLock = 0;
int i = 0;
int id;
String session_name = null;
String session_id = null;

LinearLayout dashboard_mood, dashboard_bmi,dash,rel_bodyfat,chartcontainer;
Button iv_bmi_box,ac_btn_accept,ac_btn_discard;
TextView txt_date,txt_weight,txt_weight_unit,txt_aim_unit,txt_diff,txt_mood,txt_missing_unit,txt_aim,txt_chartmode_text,txt_bodyfat_text,
			txt_chart_unit,txt_bodyfat_mode,txt_bodyfat_unit,txt_chartmode,txt_missing,txt_missing_text,txt_bmi,title_txt_bmi,txt_bmi_value_dialog;
ImageView iv_ball,iv_mood,iv_mood_info,iv_bodyfat_info,iv_chart_arrow,iv_chart_info,iv_chart_cup;
ListView listView;
public Dialog dialog;
double weight,target,bmi,height,min;
String bmifinal,unit_text,all;
String[] array;
int bodyfat_settings;
int selected;

RelativeLayout action,no_entries; 
LinearLayout relTarget;

Funcoes funcoes;

SimpleDateFormat dt_format;
Format dateFormat;
String datePattern;

LinearLayout chart,chart1,chart2,chart4,chart5,chart6,chart7,chart8,charts;
private Menu mymenu; MenuItem item;Spinner spn_chart;int spinner_flag;
ArrayAdapter<CharSequence> spinner_adapter;
HorizontalScrollView scrollview;ScrollView hs;
Cursor cclist;Bitmap b;
ImageButton btn_settings;View rootView,view6;
			
			
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			this.setHasOptionsMenu(true);
			
			// This local shadows the user field. The field is assigned separately further down,
			// before the session values are read.
			User user = db.getUserWithSession_on(1L);
			userId = user.getIduser();
			
			enableLock = user.getEnablelock();
			
			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			sharedEditor = preferences.edit();
			
			Cursor cc1=weight_db.getEntriesbyId(userId);
			
			// With no weight entries the dashboard is skipped entirely, and the noentries layout
			// is inflated instead.
			if(!(cc1.getCount()==0))
		{

			counterPref = preferences.getInt("counter", 0);
		
			int myCounterPref = preferences.getInt("myCounter", 0);
			// When the lock is enabled and "myCounter" is still 0 (its default), the digit lock
			// screen is started. In this branch no layout is inflated here, so the returned view
			// is whatever rootView already held.
			if(enableLock == 1 && myCounterPref == 0)
				{
					Intent i =new Intent(getActivity(),LockDigitActivity.class);
					startActivity(i);
				}else{
					
					rootView = inflater.inflate(R.layout.main_listview, container, false);
					
					funcoes =new Funcoes();
					listView =(ListView) rootView.findViewById(R.id.listmain);
					txt_weight =(TextView) rootView.findViewById(R.id.txt_actual_weight);
					txt_missing = (TextView) rootView.findViewById(R.id.txt_missing);
					txt_bmi =(TextView) rootView.findViewById(R.id.txt_bmi);	
					txt_aim =(TextView) rootView.findViewById(R.id.txt_aim);
					title_txt_bmi = (TextView) rootView.findViewById(R.id.txt_bmi_text);
					txt_date = (TextView) rootView.findViewById(R.id.txt_date);
					txt_aim_unit = (TextView) rootView.findViewById(R.id.txt_aim_unit);
					txt_mood = (TextView)rootView.findViewById(R.id.txt_mood);
					txt_weight_unit = (TextView)rootView.findViewById(R.id.txt_weight_unit);
					txt_missing_unit = (TextView) rootView.findViewById(R.id.txt_missing_unit);
					txt_chartmode = (TextView) rootView.findViewById(R.id.txt_chartmode);
					txt_chartmode_text = (TextView) rootView.findViewById(R.id.txt_chartmode_text);
					txt_chart_unit = (TextView) rootView.findViewById(R.id.txt_chartmode_unit);
					txt_bodyfat_text = (TextView) rootView.findViewById(R.id.txt_bodyfat_text);
					txt_bodyfat_mode = (TextView) rootView.findViewById(R.id.txt_bodyfatmode);
					txt_bodyfat_unit = (TextView) rootView.findViewById(R.id.txt_bodyfat_unit);
					txt_diff = (TextView) rootView.findViewById(R.id.txt_diff);
					txt_missing_text = (TextView) rootView.findViewById(R.id.txt_missing_text);
					iv_ball = (ImageView)rootView.findViewById(R.id.iv_bmi_ball);
					iv_mood = (ImageView) rootView.findViewById(R.id.iv_mood);
					iv_mood_info = (ImageView) rootView.findViewById(R.id.iv_mood_info);
					iv_chart_info = (ImageView) rootView.findViewById(R.id.iv_chart_info);
					iv_bodyfat_info = (ImageView) rootView.findViewById(R.id.iv_bodyfat_info);
					iv_chart_arrow = (ImageView) rootView.findViewById(R.id.iv_chartmode_arrow);
					iv_bmi_box = (Button) rootView.findViewById(R.id.iv_bmitext);
					ac_btn_accept = (Button)rootView.findViewById(R.id.ac_btn_accept);
					ac_btn_discard  = (Button)rootView.findViewById(R.id.ac_btn_delete);
					chartcontainer = (LinearLayout)rootView.findViewById(R.id.linearlayoutchart);

					chart = (LinearLayout)rootView.findViewById(R.id.chart);
					chart1 = (LinearLayout)rootView.findViewById(R.id.chart1);

					chart2 = (LinearLayout)rootView.findViewById(R.id.chart2);

					chart4 = (LinearLayout)rootView.findViewById(R.id.chart4);

					chart5 = (LinearLayout)rootView.findViewById(R.id.chart5);

					chart6 = (LinearLayout)rootView.findViewById(R.id.chart6);

					chart7 = (LinearLayout)rootView.findViewById(R.id.chart7);

					chart8 = (LinearLayout)rootView.findViewById(R.id.chart8);


					dash =(LinearLayout)rootView.findViewById(R.id.dashboard);
					relTarget= (LinearLayout)rootView.findViewById(R.id.relTarget);
					no_entries= (RelativeLayout)rootView.findViewById(R.layout.noentries);
					hs =(ScrollView)rootView.findViewById(R.id.ScrollView01);
					view6 =(View)rootView.findViewById(R.id.view6);
					rel_bodyfat = (LinearLayout)rootView.findViewById(R.id.dashbodyfat);
					dashboard_bmi = (LinearLayout)rootView.findViewById(R.id.dashboard_bmi);
					dashboard_mood = (LinearLayout)rootView.findViewById(R.id.dashboard_mood);

					spn_chart =(Spinner)rootView.findViewById(R.id.chart_option);


					scrollview =(HorizontalScrollView)rootView.findViewById(R.id.pscroll);


					btn_settings = (ImageButton)rootView.findViewById(R.id.btn_settings);
					action = (RelativeLayout) rootView.findViewById(R.id.action);

					charts = (LinearLayout) rootView.findViewById(R.id.linearlayoutchart);
					
					ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams) txt_weight.getLayoutParams();
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)charts.getLayoutParams(); 
					
					Resources r = getResources();
					float px;
					// height of the chart

	// action bar height
	int actionBarHeight = 40;
	TypedValue tv = new TypedValue();
	if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
	{
		actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
	}
	// In landscape the chart fills the remaining screen height. In portrait it gets a fixed 150dp.
	if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
	{
		 Display display = getActivity().getWindowManager().getDefaultDisplay();
		 Point size = new Point();
		   display.getSize(size);
		   // In landscape size.y is the display height, despite the variable name. For example,
		   // with a 720px height, density 2 and a 112px action bar: 720 - 160 - 112 - action
		   // height.
		   int width = size.y;
		   // A view's getHeight() is only measured after layout, so during onCreateView it is
		   // typically 0.
		   px = width-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics())-actionBarHeight-action.getHeight();
	}
	else
	{
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, r.getDisplayMetrics());
	}
	
					params.height=(int)px;
				
					charts.setLayoutParams(params);
					
					dt_format = new SimpleDateFormat("dd MMM\nyyyy");
					dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
					// Assumes the platform date format is a SimpleDateFormat. Any other DateFormat
					// subclass would fail this cast.
					datePattern = ((SimpleDateFormat) dateFormat).toLocalizedPattern();
					
					user = db.getUserWithSession_on(1L);
					session_name = user.getSessionName();
					session_id = user.getSessionId();
					cookie = user.getAuthToken();
					
					GetMaxMinWeight();
					GetMaxMinBodyFat();
					chartmodeVariation();
					LoadList();
					Load();
					BmiClick();
				    
				      funcoes.getArrow(getActivity(), iv_chart_cup, iv_chart_arrow, weight, target);
				      
				      GetBodyFatMode(1);
					  MoodChart();
					  GetUnit(Singleton.units);
					  SpinnerSettings();
					}
				
			} else{
				// Locks the no-entries screen to portrait. The dashboard branch never resets
				// orientation itself.
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				rootView = inflater.inflate(R.layout.noentries, container, false);
				
				
			}
			
			// The fragment instance and its fields survive configuration changes instead of being
			// recreated.
			setRetainInstance(true);
			
			return rootView;
		}

		@Override
		public void onStart(){
			super.onStart();

		PreferenceManager.getDefaultSharedPreferences(getActivity());
		

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	
		weight_db.close();
		db.close();
		// cclist may never have been assigned, so it is only closed when set.
		if(cclist!=null)
		cclist.close();
	
		
	}

	/**
	 * Relies on mymenu having been set in onCreateOptionsMenu. Calling this earlier would
	 * dereference null.
	 */
	private void resetUpdating() {
		MenuItem m = mymenu.findItem(R.id.sync);
		if (m.getActionView() != null) {
			// remove the menu item's animation
			m.getActionView().clearAnimation();
			m.setActionView(null);
		}
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_home, menu);
		this.mymenu = menu;
		
		
		item = mymenu.findItem(R.id.sync);
		
		

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Intent i;
		boolean networkOn = haveNetworkConnection();
		if(id == R.id.sync)
		{
			// Sync needs both a non-empty auth token and a network connection. Without network
			// only a toast is shown. With network but no token the user is sent to StartSession to
			// log in.
			if((cookie!=null && !cookie.isEmpty()) && networkOn)
			   {
				
				  OpenSync(cookie);
				
			} else{
				if(!networkOn)
					Toast.makeText(getActivity(), getResources().getString(R.string.internetdown), Toast.LENGTH_LONG).show();
				else{
					i = new Intent(getActivity(), StartSession.class);
					startActivity(i);
				}
			}
		}
		else
		if(id == R.id.add)
		{
			i = new Intent(getActivity(), Insert_Weight_Activity.class);
			// The user is re-read here so the current id is passed to the insert screen, not the
			// one cached at view creation.
			user = db.getUserWithSession_on(1L);
			userId = user.getIduser();
			i.putExtra("id_user", userId);
			startActivity(i);

		}
		else
		{
			return super.onOptionsItemSelected(item);
		}

		// Reached only for sync and add, marking them handled. Other items fall through to the
		// superclass.
		return true;
	}
	
	
	
	public void SpinnerSettings(){
        // A body fat setting of 1 offers the chart options that include body fat. Any other value
        // uses the list without it and hides the body fat panel.
        if(bodyfat_settings==1)
		{
        spinner_adapter =ArrayAdapter.createFromResource(getActivity(), R.array.chart_op, android.R.layout.simple_spinner_item);
        spn_chart.setAdapter(spinner_adapter);
		}
        else{
        spinner_adapter =ArrayAdapter.createFromResource(getActivity(), R.array.chart_bodyfatoff, android.R.layout.simple_spinner_item);
        rel_bodyfat.setVisibility(View.GONE);
        }
		
		// Applies to whichever adapter was chosen above. It must run before the final setAdapter
		// so the dropdown uses this layout.
		spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_chart.setAdapter(spinner_adapter);
		spn_chart.setPrompt(getActivity().getResources().getString(R.string.datatype));
		spinner_flag= spn_chart.getSelectedItemPosition();
		// A Spinner also reports its initial selection once laid out, so showViewsGraphs runs at
		// least once without user input.
		spn_chart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				spinner_flag= spn_chart.getSelectedItemPosition();
				showViewsGraphs(spinner_flag,selected);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		btn_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showDialogButtonClick();

			}
		});
	}



	public void BmiClick(){

		dashboard_bmi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.PauseDialog);
				LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				builder.setIcon(R.drawable.ic_info_black);
				View view=layoutInflater.inflate(R.layout.bmi_info,null);
				txt_bmi_value_dialog =(TextView)view.findViewById(R.id.tv_bmi_value);

				TextView tv_ideal_weight_min =(TextView)view.findViewById(R.id.tv_ideal_weight_min);
				TextView tv_ideal_weight_max =(TextView)view.findViewById(R.id.tv_ideal_weight_max);

				ImageView iv_bmi_one = (ImageView)view.findViewById(R.id.iv_bmi_one);
				ImageView iv_bmi_two = (ImageView)view.findViewById(R.id.iv_bmi_two);
				ImageView iv_bmi_three = (ImageView)view.findViewById(R.id.iv_bmi_three);
				ImageView iv_bmi_four = (ImageView)view.findViewById(R.id.iv_bmi_four);
				ImageView iv_bmi_five = (ImageView)view.findViewById(R.id.iv_bmi_five);
				ImageView iv_bmi_six = (ImageView)view.findViewById(R.id.iv_bmi_six);
				ImageView iv_bmi_seven = (ImageView)view.findViewById(R.id.iv_bmi_seven);
				ImageView iv_bmi_eight = (ImageView)view.findViewById(R.id.iv_bmi_eight);
				ImageView iv_bmi_nine = (ImageView)view.findViewById(R.id.iv_bmi_nine);
				ImageView iv_bmi_ten = (ImageView)view.findViewById(R.id.iv_bmi_ten);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ball_anime);
				// BMI bands pick which of the ten markers animates. The first two bounds are
				// exclusive and the rest inclusive, so 18.5 falls in band three, 25 in band six,
				// and anything above 40.5 in band ten.
				if(bmi<15)
					iv_bmi_one.startAnimation(animation);
				else if(bmi<16.75)
					iv_bmi_two.startAnimation(animation);
				else if(bmi<=18.5)
					iv_bmi_three.startAnimation(animation);
				else if(bmi<=19.25)
					iv_bmi_four.startAnimation(animation);
				else if(bmi<=21)
					iv_bmi_five.startAnimation(animation);
				else if(bmi<=25)
					iv_bmi_six.startAnimation(animation);
				else if(bmi<=30)
					iv_bmi_seven.startAnimation(animation);
				else if(bmi<=35)
					iv_bmi_eight.startAnimation(animation);
				else if(bmi<=40.50)
					iv_bmi_nine.startAnimation(animation);
				else
					iv_bmi_ten.startAnimation(animation);

				// String.format uses the default locale, which may write a decimal comma.
				// Replacing it keeps a dot, e.g. "22,86" becomes "22.86".
				txt_bmi_value_dialog.setText(bmifinal.replace(",","."));



				// The healthy range is BMI 18.5 to 25 times height squared. With height 1.75
				// (squared 3.0625) this gives 56.66 and 76.56 before any unit conversion.
				if(Singleton.units==0)
				{
					// Units 0 shows the computed values unconverted, with unit_text from getUnits.
					String minumum=String.format("%.2f", 18.50 * (height*height));
					minumum=minumum.replace(",", ".");
					getUnits(Singleton.units);
					tv_ideal_weight_min.setText(minumum+" "+unit_text);

					String maximum=String.format("%.2f", 25 * (height*height));
					maximum=maximum.replace(",", ".");
					tv_ideal_weight_max.setText(maximum+" "+unit_text);

					double ideal_weight = funcoes.IdealWeight(height);

					String ideal = String.format("%.2f", ideal_weight);
					ideal=ideal.replace(",", ".");


				}
				// Units 1 converts the minimum and maximum through KgToPounds before formatting.
				if(Singleton.units==1)
				{
					getUnits(Singleton.units);
					double ideal_weight = funcoes.IdealWeight(height);


					ideal_weight = funcoes.KgToPounds(ideal_weight);


					String ideal = String.format("%.2f", ideal_weight);
					ideal=ideal.replace(",", ".");

					double minumum_weight = (18.50 * (height*height));
					minumum_weight = funcoes.KgToPounds(minumum_weight);
					String minumum =String.format("%.2f", minumum_weight);
					minumum=minumum.replace(",", ".");

					getUnits(Singleton.units);
					tv_ideal_weight_min.setText(minumum+" "+unit_text);

					double maximum_weight = (25 * (height*height));
					maximum_weight = funcoes.KgToPounds(maximum_weight);
					String maximum =String.format("%.2f", maximum_weight);	
					maximum=maximum.replace(",", ".");

					tv_ideal_weight_max.setText(maximum+" "+unit_text);


				}
				// Units 2 shows stones and pounds from the two-element array returned by
				// KgtoStones. The maximum is rounded to two decimals before conversion, but the
				// minimum is not.
				if(Singleton.units == 2)
				{

					getUnits(Singleton.units);
					double ideal_weight = funcoes.IdealWeight(height);

					ideal_weight = Math.round(100.0 * ideal_weight) / 100.0;
					String[] array = funcoes.KgtoStones(ideal_weight);

					String s1 = array[0];
					String s2 = array[1];


					String ideal = s1+" "+"st"+" "+s2+" "+"lb";


					double maximum_weight = (25 * (height*height));
					maximum_weight = Math.round(100.0 * maximum_weight) / 100.0;
					String[] maximum_array = funcoes.KgtoStones(maximum_weight);

					String s3 = maximum_array[0];
					String s4 = maximum_array[1];


					String maximum = s3+" "+"st"+" "+s4+" "+"lb";

					double minumum_weight = (18.50 * (height*height));

					String[] minumum_array = funcoes.KgtoStones(minumum_weight);

					String s5 = minumum_array[0];
					String s6 = minumum_array[1];


					String minumum = s5+" "+"st"+" "+s6+" "+"lb";

					tv_ideal_weight_min.setText(minumum);
					tv_ideal_weight_max.setText(maximum);

				}


				builder.setView(view);
				builder.setNegativeButton(R.string.close,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog dialog = builder.create();

				// AlertDialog creates its buttons only when shown, so getButton before show() can
				// return null. The check further down guards that case.
				Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);



				// A transparent window background lets the custom dialog layout and its own
				// background show without the default frame.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Window window = dialog.getWindow();
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.CENTER);

				dialog.show();
				
				if(b!=null)
					b.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_button));



			}
		});


	}

	}
