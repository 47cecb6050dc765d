/*
 * Edits one stored weight entry, picked by the entry id and user id passed in the launching
 * intent. onCreate loads the row through PesoDal and the user's unit and body-fat settings through
 * User_Dal. It then shows the date in the device's short date pattern and the weight in kg, lb or
 * "S st P" form, and wires pickers, step buttons and mood buttons that all write back into the
 * same text fields. The fields units, mood, myCalendar and datePattern are shared between those
 * listeners. Save reads the fields back, converts the date to "yyyy-MM-dd HH:mm:ss" and the weight
 * to kg, updates the row and returns to MainActivity.
 */
package com.galvilia.weight;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import bll.Entry;
import bll.Funcoes;

import dal.PesoDal;
import dal.User_Dal;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat") public class Edit_Weight_Activity extends Activity{
	/**
	 * Row key taken from the "id_entry" extra. Loading, Save's update and Delete all use it.
	 */
	public long id_entry;
	public double weight;
	public double bodyfat;
	public String date;
	public String notes;
	/**
	 * User id read from the loaded row itself. Only onBackPressed uses it, as an extra for
	 * MainActivity.
	 */
	public int fid;
	public long iduser;
	User_Dal datasource;
	Entry entry;
	PesoDal db;
	public int mood;
	double  lastbmi ,bmiValue;
	public String weightf;
	/**
	 * User's unit setting from the user row: 0 selects kg, 1 selects lb and 2 selects the
	 * stones-and-pounds text form. Every weight branch in this class tests it.
	 */
	public int units;
	Funcoes funcoes;
	String bd_date;
	public String aux_weight;
	double last_weight;
	private EditText edit_date,edit_weight,edit_body_fat;
	TextView txt_bodyfat,txt_weight;
	static final int DATE_DIALOG_ID = 999,HEIGHT_DIALOG_ID = 100;
	private ImageButton btn_good,btn_normal,btn_bad,btn_plus,btn_minus,btn_fatminus,btn_fatplus;
	/**
	 * The "enable_bodyfat" flag from the user row. When it is 0, Save stores a body fat of 0
	 * whatever the field shows.
	 */
	public int bodyfat_settings;
	private Button bt_action_cancel , bt_action_save,btn_data;
	private EditText edit_note;
	/**
	 * Formats with two decimals under an English-language locale, so the separator is a dot and
	 * the text it writes parses back with Double.parseDouble.
	 */
	DecimalFormat df;
	Double value;
	public Double value2;
	/**
	 * The new_val fields hold the last value chosen on a dialog's pickers. aux_date holds the date
	 * as first shown, and today_date holds today in the same display pattern.
	 */
	String new_val1,new_val2,new_val3,aux_date,today_date;
	Format dateFormat;
	/**
	 * Localized short date pattern of the device. Every display, parse and comparison of edit_date
	 * uses it, so the shown text and the parser always agree.
	 */
	String datePattern;
	Date date2;
	private String[] array;
	/**
	 * Date last chosen in the date picker, with the month zero-based as DatePicker reports it.
	 */
	public int pyear,pmonth,pday;
	/**
	 * Fallback bases used when the weight or body fat field is empty. Each press moves them by 1
	 * before the 0.1 step is added.
	 */
	double counter = 0, counter1= 0;
	String pattern = "0.00", aux_bodyfat;
	/**
	 * Height comes from the "height" extra and feeds the BMI calculation in Save.
	 */
	double height, bmi_value_final;
	/**
	 * Stores the chosen date and redraws the field. Any failure while redrawing is only printed,
	 * so closing the picker never ends the activity.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
	    @Override
	    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
	    	pyear = year;
			pmonth = monthOfYear;
			pday = dayOfMonth;
	    	try {
				updateDisplay();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	};
	/**
	 * Date the picker dialogs open on. It is kept in step with the text of edit_date.
	 */
	Calendar myCalendar= Calendar.getInstance();
	/**
	 * Builds a calendar from pday, pmonth and pyear and writes it to edit_date in the device
	 * pattern. It then parses that text back into myCalendar, so the next picker opens on the
	 * chosen day.
	 */
	private void updateDisplay() {
		SimpleDateFormat df = new SimpleDateFormat(datePattern);
		GregorianCalendar aux = new GregorianCalendar();
		aux.set(Calendar.DAY_OF_MONTH, pday);
		aux.set(Calendar.MONTH, pmonth);
		aux.set(Calendar.YEAR, pyear);
		edit_date.setText(df.format(aux.getTime()));
		
			try {
				myCalendar.setTime(df.parse(edit_date.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
	}
	@SuppressLint("SimpleDateFormat") 
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  overridePendingTransition(R.anim.incoming, R.anim.outgoing);
	  // getDateFormat returns a java.text.DateFormat. The cast to SimpleDateFormat exposes the
	  // pattern string that the rest of the class reuses.
	  dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext()); 
	  datePattern = ((SimpleDateFormat)dateFormat).toLocalizedPattern() ;
	  funcoes = new Funcoes();
	  getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	  getActionBar().setCustomView(R.layout.action_header);
	  	setContentView(R.layout.edit_activity);
	  	df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "UK"));
	  	df.applyPattern(pattern);
	  	// The stored date uses "yyyy-MM-dd HH:mm:ss"; targetFormat re-renders it in the device
	  	// pattern for display.
	  	SimpleDateFormat targetFormat = new SimpleDateFormat(datePattern);
	  	SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  	edit_date = (EditText) findViewById(R.id.Eedit_Date);
	  	edit_weight = (EditText) findViewById(R.id.Eedit_Weight);
	  	edit_body_fat = (EditText) findViewById(R.id.Eedit_Body_Fat);
	  	edit_note = (EditText) findViewById(R.id.Eedit_Note);	
	  	btn_plus = (ImageButton) findViewById(R.id.EbtnWeightPlus);
	  	btn_minus = (ImageButton) findViewById(R.id.EbtnWeightMinus);
	  	btn_fatminus = (ImageButton) findViewById(R.id.EbtnFatMinus);
	  	btn_fatplus = (ImageButton) findViewById(R.id.EbtnFatPlus);	
	  	btn_normal = (ImageButton) findViewById(R.id.Ebtn_Normal);
	  	btn_good = (ImageButton) findViewById(R.id.Ebtn_Good);
	  	btn_bad = (ImageButton) findViewById(R.id.Ebtn_Bad);
	  	btn_data  = (Button) findViewById(R.id.EBtn_Date_Picker);
	  	bt_action_cancel = (Button) findViewById(R.id.ac_btn_cancel);
	  	bt_action_save = (Button) findViewById(R.id.ac_btn_add);
	  	txt_bodyfat = (TextView) findViewById(R.id.Etxt_Body_Fat);
	  	txt_weight = (TextView) findViewById(R.id.txt_Weight); 
	  	// TYPE_NULL keeps the soft keyboard away, so these three fields change only through
	  	// pickers and step buttons.
	  	edit_body_fat.setInputType(InputType.TYPE_NULL);
	  	edit_date.setInputType(InputType.TYPE_NULL);
	  	edit_weight.setInputType(InputType.TYPE_NULL);
	  	// Without extras, id_entry, height and iduser stay 0.
	  	Bundle extras = getIntent().getExtras();
			if (extras != null) {
				id_entry = extras.getLong("id_entry");
				height = extras.getDouble("height");
				iduser = extras.getLong("id_user");
			}
		funcoes = new Funcoes();
		NormalMoodClick();
		GoodMoodClick();
		BadMoodClick();
		db = new PesoDal(this);
		db.open();
		// Only the first matching row is read. Weight in the row is in kg regardless of the
		// display unit.
		Cursor cc = db.getEntriesbyIdEntry(id_entry, iduser);
		if(cc.moveToFirst()){
			fid = cc.getInt(cc.getColumnIndex("iduser"));
			mood = cc.getInt(cc.getColumnIndex("mood"));
			date = cc.getString(cc.getColumnIndex("data"));
			bodyfat = cc.getDouble(cc.getColumnIndex("bodyfat"));
			weight = cc.getDouble(cc.getColumnIndex("weight"));
			aux_bodyfat = String.format(Locale.ENGLISH, "%.2f",bodyfat);
			aux_bodyfat = aux_bodyfat.replace(",",".");
			lastbmi = cc.getDouble(cc.getColumnIndex("bmi"));
			notes = cc.getString(cc.getColumnIndex("notes"));
			// Plain Double.toString form of the stored weight, used by getConversion.
			weightf = Double.toString(weight);
			last_weight = cc.getDouble(cc.getColumnIndex("weight"));			
		
		}		
		datasource = new User_Dal(this);
		datasource.open();
		// Units and the body fat flag come from the user row. They decide the weight label and
		// which picker opens on a tap.
		Cursor cursor = datasource.getUserWeight(iduser);
		units = cursor.getInt(cursor.getColumnIndex("units"));
		// Kg and lb share the two-wheel whole.fraction picker; the stones case uses a three-wheel
		// picker.
		if (units == 0){// metric
			txt_weight.setText(getApplicationContext().getString(R.string.kg_settings));
			edit_weight.setOnClickListener(new OnClickListener(){
				@Override  
				public void onClick(View v) {
					ShowWeightPicker();
				}
			});
		}
		else if (units == 1){// imperial
			txt_weight.setText(getApplicationContext().getString(R.string.lb_settings));
			edit_weight.setOnClickListener(new OnClickListener(){
				@Override  
				public void onClick(View v) {
					ShowWeightPicker();
				}
			});
		}
		else if (units == 2){// stones
			txt_weight.setText(getApplicationContext().getString(R.string.stones_settings));
			edit_weight.setInputType(InputType.TYPE_NULL);
			edit_weight.setOnClickListener(new OnClickListener(){
				@Override  
				public void onClick(View v) {
					ShowStonesPicker();
				}
			});
		}
		bodyfat_settings = cursor.getInt(cursor.getColumnIndex("enable_bodyfat"));
		// Passes the body fat flag and every body fat control to Funcoes.hideBodyfatShit.
		funcoes.hideBodyfatShit(bodyfat_settings,edit_body_fat,btn_fatplus,btn_fatminus,txt_bodyfat);
		
		// If parsing fails, the error is printed and date2 keeps its previous value.
		try {
			date2 = originalFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		// Kg is shown as stored, to two decimals with a dot, the form ShowWeightPicker splits on
		// ".".
		if (units == 0){ //Kg
			bd_date = targetFormat.format(date2);		
			edit_body_fat.setText(aux_bodyfat);
			edit_date.setText(bd_date);
			aux_weight = String.format(Locale.ENGLISH,  "%.2f",weight);
			edit_weight.setText(aux_weight);//show current db values on controls
			edit_note.setText(notes.toString());
		}
		if (units == 1){ //lb
			bd_date = targetFormat.format(date2);
			// Stored kg is converted to pounds for display only. Save converts the text back to kg
			// before writing.
			weight =  funcoes.KgToPounds(weight);
			aux_weight = String.format(Locale.ENGLISH,  "%.2f",weight);
			edit_body_fat.setText(aux_bodyfat);
			edit_date.setText(bd_date);
			edit_weight.setText(aux_weight);
			edit_note.setText(notes.toString());			
		}
		
		if (units == 2){ //Stones
			bd_date = targetFormat.format(date2);
			funcoes.RoundTo2Decimals(weight);
			// KgtoStones returns the stone count and the pounds remainder. They are joined around
			// " st ", the marker the step buttons, the stones picker and Save all split on.
			String[] array = funcoes.KgtoStones(weight);
			edit_weight.setText(array[0] + " st " + array[1]);
			edit_date.setText(bd_date);
			edit_note.setText(notes.toString());
			edit_body_fat.setText(aux_bodyfat);
		}
	//set color of the showed mood
		MoodState(mood);		
		
		// Holds the date text as first shown, before any edit.
		aux_date = edit_date.getText().toString(); //date as loaded from db
		Log.i("aux_date do edit",aux_date);
		java.text.DateFormat dateFormat =  new SimpleDateFormat(datePattern);
		Calendar calendar = Calendar.getInstance();		                                
		System.out.println(dateFormat.format(calendar.getTime()));
		// Today is formatted in the same pattern as edit_date, so CheckDates compares two strings
		// of one format.
		today_date = dateFormat.format(calendar.getTime());  
		SimpleDateFormat df2 = new SimpleDateFormat(datePattern);
		try {
			// Points the picker's starting day at the loaded entry's date rather than today.
			myCalendar.setTime(df2.parse(edit_date.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The date button and the date field open the same picker, starting on myCalendar.
		btn_data.setOnClickListener(new OnClickListener(){
    		@SuppressWarnings("deprecation")
			@Override
    		public void onClick(View v) {
    			new DatePickerDialog(Edit_Weight_Activity.this, pDateSetListener, myCalendar
    	                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
    	                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    		}
    	});
		edit_date.setOnClickListener(new View.OnClickListener() {  
			@SuppressWarnings("deprecation")
			@Override  
			public void onClick(View view) {  
				new DatePickerDialog(Edit_Weight_Activity.this, pDateSetListener, myCalendar
		                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		     
			}  
		 });
		// For kg and lb, adds 0.1 and reformats: "72.35" becomes "72.45". For an empty field,
		// counter goes up by 1 first, so presses give "1.10", then "2.10".
		btn_plus.setOnClickListener(new OnClickListener(){
			@Override  
			public void onClick(View v) {
				
				if (units == 0 )//metric
				{
					if (edit_weight.getText().toString().length()>0)        
					{
						value = Double.parseDouble(edit_weight.getText().toString());
						edit_weight.setText(String.valueOf(df.format(value+0.1)));			
					}
					else
					{
						counter = counter + 1;
						edit_weight.setText(String.valueOf(df.format(counter+0.1)));
					}
				}
				if (units == 1 ) //imperial
				{
					if (edit_weight.getText().toString().length()>0)        
					{
						value = Double.parseDouble(edit_weight.getText().toString());
						edit_weight.setText(String.valueOf(df.format(value+0.1)));
					}
					else
					{
						counter = counter + 1;
						edit_weight.setText(String.valueOf(df.format(counter+0.1)));
					}
				}
				// Stones are stepped in kg. The text is split on "st", the stones are turned into
				// pounds (×14) and then kg (×0.45359237), and the pounds part is added. That is
				// rounded to 2 decimals, 0.05 kg is added, and it is turned back into "S st P".
				if (units == 2)
				{
					if (edit_weight.getText().toString().length()>0)        
					{
						String stone_weight = edit_weight.getText().toString();
						String arr[] = stone_weight.split("st");
				    	String part1 = arr[0];
				    	String part2 = arr[1];
				    	// Double.valueOf trims surrounding whitespace, so the spaces left around
				    	// "st" by split do no harm.
				    	Double stone_part = Double.valueOf(part1);
				    	Double libras_part = Double.valueOf(part2);
				    	Double convert_stone = stone_part*14;
				    	Double value = convert_stone*0.453592370;
				    	Double convertlibra = libras_part*0.453592370;
				    	Double valuefinal = value + convertlibra;
				    	weight = valuefinal;
				    	weight = Math.round(weight*100)/100.0d;
				    	// Example: "10 st 0" gives 140 lb, which is 63.50 kg after rounding.
				    	// Adding 0.05 makes 63.55 kg, which KgtoStones converts back for display.
				    	double valueemkg = weight + 0.05;
						String stone[] = funcoes.KgtoStones(valueemkg);
						String bs = stone[0];
						String bs2 = stone[1];
						edit_weight.setText(bs + " st " + bs2);
					}
					else
					{
						counter = counter + 1; 
						// An empty stones field gets a plain number such as "1.05" with no "st"
						// marker.
						edit_weight.setText(String.valueOf(counter+0.05));
					}
				}
			}
    	});				
    	// Mirror of the plus button: 0.1 down for kg and lb ("72.35" becomes "72.25"), and 0.05 kg
    	// down for stones, by the same round trip through kg. This handler has no empty-field
    	// branch.
    	btn_minus.setOnClickListener(new OnClickListener(){
			@Override  
			public void onClick(View v) {
				if (units == 0 )//metric
				{				
					value = Double.parseDouble(edit_weight.getText().toString());
					edit_weight.setText(String.valueOf(df.format(value-0.1)));
				}
				else if (units == 1 )//imperial
				{
					value = Double.parseDouble(edit_weight.getText().toString());
					edit_weight.setText(String.valueOf(df.format(value-0.1)));
				}
				else if (units == 2 )//stones
				{
					String stone_weight = edit_weight.getText().toString();//1st 5 lb
					String arr[] = stone_weight.split("st");
			    	String part1 = arr[0];
			    	String part2 = arr[1];
			    	Double stone_part = Double.valueOf(part1);
			    	Double libras_part = Double.valueOf(part2);
			    	Double convert_stone = stone_part*14;
			    	Double value = convert_stone*0.453592370;
			    	Double convertlibra = libras_part*0.453592370;
			    	Double valuefinal = value + convertlibra;
			    	weight = valuefinal;
			    	weight = Math.round(weight*100)/100.0d;
			    	double valueemkg = weight - 0.05;
					String stone[] = funcoes.KgtoStones(valueemkg);
					String bs = stone[0];
					String bs2 = stone[1];
					edit_weight.setText(bs + " st " + bs2);
				}
			}
    	});
    	// Same stepping as weight, by 0.1. An empty field counts from counter1, so the first press
    	// shows "1.10".
    	btn_fatplus.setOnClickListener(new OnClickListener(){
			@Override  
			public void onClick(View v) {
				if (edit_body_fat.getText().toString().length()>0)	
				{
					value2 = Double.parseDouble(edit_body_fat.getText().toString());
					edit_body_fat.setText(String.valueOf(df.format(value2+0.1)));
				}
				else
				{
					counter1 = counter1 + 1;
					edit_body_fat.setText(String.valueOf(df.format(counter1+0.1)));
				}
			}
    	});	    	
    	
    	   btn_fatminus.setOnClickListener(new OnClickListener(){
   			@Override  
   			public void onClick(View v) {
   				if (edit_body_fat.getText().toString().length()>0)        
				{
					value2 = Double.parseDouble(edit_body_fat.getText().toString());
					edit_body_fat.setText(String.valueOf(df.format(value2-0.1)));
				}
   				else
				{
					// On an empty field the base drops by 1 and then 0.1 more, so the first press
					// shows "-1.10".
					counter1 = counter1 - 1;
					edit_body_fat.setText(String.valueOf(df.format(counter1-0.1)));
				}	
    			}
    	   });
    	   // Checks run in this order, and the first failure shows a toast and stops: empty
    	   // weight, bad date format, empty body fat, body fat outside 0 to 100, weight above 450,
    	   // kg below 10, lb at or below 10, then a date rejected by CheckDates against today.
    	   // Only when every check passes does Save run.
    	   bt_action_save.setOnClickListener(new OnClickListener() {
   			@Override
   			public void onClick(View v) {    
   				  String aux_weight = edit_weight.getText().toString();
   				  String aux_fat = edit_body_fat.getText().toString();
   				  String aux_date = edit_date.getText().toString();
   				  double w= 0,fat=0;
   				  funcoes.isValidDate(getApplicationContext() , aux_date);
   				  if (aux_fat.length() > 0) {
   					   fat = Double.valueOf(aux_fat);
   	   				  }	
   				  // Only kg and lb text is parsed here. For stones w stays 0, so the weight bound
   				  // checks below never trigger in that mode.
   				  if ((aux_weight.length()>0) && (units == 0)) 
   					  {w = Double.valueOf(aux_weight);
   					  }
   				  if ((aux_weight.length()>0) && (units == 1)) 
				  {w = Double.valueOf(aux_weight);
				  }
   				  if (aux_weight.trim().equals(""))
				  	{Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptyweight), Toast.LENGTH_SHORT).show();
					
				  	}else if (!funcoes.isValidDate(getApplicationContext() , aux_date)){
				  		Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalidformat), Toast.LENGTH_SHORT).show();
				  	}			  
  				  	else if(aux_fat.trim().equals(""))
  				  	{Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptybodyfat), Toast.LENGTH_SHORT).show();
					
  				  	}else if ((fat>100) || (fat<0)){
						  Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalidformat), Toast.LENGTH_LONG).show();
					  }
					  else if( w > 450 ){
						  Toast.makeText(getApplicationContext(), getResources().getString(R.string.highweight), Toast.LENGTH_LONG).show();
					  }
					  else if((units == 0) && (w < 10) ){// metric
						  Toast.makeText(getApplicationContext(), getResources().getString(R.string.lowweight), Toast.LENGTH_LONG).show();
					  }
					  else if((units == 1) && (w <= 10) ){// imperial
						  Toast.makeText(getApplicationContext(), getResources().getString(R.string.lowweight), Toast.LENGTH_LONG).show();
					  }
					  else if(Funcoes.CheckDates(getApplicationContext(), aux_date ,today_date ) == false ){
						  Toast.makeText(getApplicationContext(), getResources().getString(R.string.datesuperior), Toast.LENGTH_LONG).show();
					  }
					  else{		        	
						  Save();							  				 
					  }        					
   			}
   		});
    	   // The body fat picker splits the field on ".", so it expects the two-part text set in
    	   // onCreate or by the step buttons.
    	   edit_body_fat.setOnClickListener(new OnClickListener(){
  			@Override  
  			public void onClick(View v) {
  				ShowBodyfatPicker();
  			}
  		});
    	   // Leaves without writing anything.
    	   bt_action_cancel.setOnClickListener(new OnClickListener(){
  			@Override  
  			public void onClick(View v) {
  			finish();	
  			
  				
  			}
  		});    	   
    	   // Resets the picker fields to today at the end of setup. They are overwritten as soon
    	   // as a date is chosen.
    	   final Calendar cal = Calendar.getInstance();
           pyear = cal.get(Calendar.YEAR);
           pmonth = cal.get(Calendar.MONTH);
           pday = cal.get(Calendar.DAY_OF_MONTH);
     }	
	/**
	 * Removes the row by id and returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP drops activities
	 * stacked above it. It is reached through the confirmation dialog.
	 */
	public void Delete(){
		db.EliminaPeso(id_entry);
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.entrydeleted), Toast.LENGTH_SHORT).show();
 	    Intent i = new Intent(this,MainActivity.class);
  	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    startActivity(i);
     	finish();
	}
	@SuppressLint("SimpleDateFormat") public void Save(){
		
		// Save assumes the checks in the save button already passed. It reparses every field from
		// its display text.
		date = edit_date.getText().toString();
		String stone_weight = edit_weight.getText().toString();//1st 5 lb
		notes = edit_note.getText().toString();
		aux_bodyfat = edit_body_fat.getText().toString();
		bodyfat = Double.valueOf(aux_bodyfat);
		
		// Converts the display date to "yyyy-MM-dd". If parsing fails, bd_date keeps the value it
		// had from onCreate.
		SimpleDateFormat originalFormat = new SimpleDateFormat(datePattern);
		SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date2 = null;
		try {
			date2 = originalFormat.parse(edit_date.getText().toString());
			bd_date = targetFormat.format(date2);		
			
		}catch (android.net.ParseException exo) {
			
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		//Transform the date into YYYY-MM-DD HH-MM-SS
		Date currentLocalTime = Calendar.getInstance().getTime();
	    // Appends the current clock time, so the stored value keeps the "yyyy-MM-dd HH:mm:ss" form
	    // that onCreate parses.
	    SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");
	    
	    String localTime = date.format(currentLocalTime);	    
	    String tempDate = bd_date + " " + localTime;
		// BMI is rounded to two decimals by scaling: 24.6789 becomes 2467.89, rounds to 2468, and
		// divides back to 24.68.
		if (units == 0){ //Kg
			weight = Double.parseDouble(edit_weight.getText().toString()); 
			bmiValue = funcoes.calculateMetricBmi(weight,height);		
			bmiValue = Math.round(bmiValue*100)/100.0d;
		}
		// Pounds are converted to kg, so the row always holds kg whatever the display unit.
		if (units == 1){ //lb
			weight =  Double.parseDouble(edit_weight.getText().toString());
			weight = funcoes.PoundsToKg(weight);
			bmiValue = funcoes.calculateMetricBmi(weight,height);		
			bmiValue = Math.round(bmiValue*100)/100.0d;
		}
		// Example: "11 st 3.5" gives 154 lb plus 3.5 lb, which is 69.853 kg plus 1.588 kg, stored
		// as 71.44.
		if (units == 2){// stones
			String arr[] = stone_weight.split("st");
	    	String part1 = arr[0];
	    	String part2 = arr[1];
	    	Double stone_part = Double.valueOf(part1);
	    	Double libras_part = Double.valueOf(part2);
	    	Double convert_stone = stone_part*14;
	    	Double value = convert_stone*0.453592370;
	    	Double convertlibra = libras_part*0.453592370;
	    	Double valuefinal = value + convertlibra;
	    	weight = valuefinal;
	    	weight = Math.round(weight*100)/100.0d;
	    	
		}
		if (bodyfat_settings == 0){ // body fat is disabled
	    	bodyfat = 0;
	    }
		// If no mood button reports itself selected, mood keeps the value from the last mood click
		// or from the loaded row.
		if( btn_good.isSelected()){
  			mood = 0;
  			
  		} else if(btn_normal.isSelected()){
  			mood = 1;

  		}else if(btn_bad.isSelected()){
  			mood = 2;
  			
  		}			
	    // Edit time in whole seconds since the epoch, narrowed to int for updateWeightSync.
	    int edit_ts = Long.valueOf(System.currentTimeMillis() / 1000).intValue();		
		db.updateWeightSync(id_entry,bodyfat,tempDate,weight,mood,iduser,notes,edit_ts); // save on db
		db.close();
		// CLEAR_TOP returns to an existing MainActivity, dropping this screen and any others above
		// it.
		Intent i = new Intent(this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    finish();				  	 
	}
	@SuppressLint("SimpleDateFormat") 
	public void OpenAlertDialogue(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	 
			// set dialog message
			alertDialogBuilder
				.setMessage(R.string.deletequestion)
				.setCancelable(false)
				.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
					@SuppressLint("SimpleDateFormat") public void onClick(DialogInterface dialog,int id) {
						
						try {
							Delete();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				  })
				.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						
					}
				});
	 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
	 
				// show it
				alertDialog.show();
	}
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:			
		    String aux_date = edit_date.getText().toString();
		    if(funcoes.isValidDate(getApplicationContext() , aux_date)) { 
			    SimpleDateFormat df = new SimpleDateFormat(datePattern);
			    try {			
					Date d = df.parse(aux_date); 
					GregorianCalendar aux = new GregorianCalendar();
					aux.setTime(d);
					return new DatePickerDialog(this, pDateSetListener, aux.get(Calendar.YEAR),
		                    aux.get(Calendar.MONTH), aux.get(Calendar.DATE)); 	
				} catch (ParseException e) {
					e.printStackTrace();
				}	
			}
		}
		return null;
	}
	 /**
	  * Highlights the good button, resets the other two backgrounds and selection, and sets mood
	  * to 0 before confirming with a toast.
	  */
	 public void GoodMoodClick(){
	    	btn_good.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					btn_good.setBackgroundColor(getResources().getColor(R.color.GreenDark));
					btn_normal.setBackgroundResource(R.drawable.button);
					btn_bad.setBackgroundResource(R.drawable.button);
					btn_bad.setSelected(false);
					btn_normal.setSelected(false);
					btn_bad.setSelected(false);
					btn_normal.setSelected(false);
					mood = 0;
				Toast.makeText(Edit_Weight_Activity.this, R.string.good,Toast.LENGTH_SHORT).show();
				}
		      });
	 }	
	 /**
	  * Same pattern for normal: highlight it, reset good and bad, and set mood to 1.
	  */
	 public void NormalMoodClick(){
	    	btn_normal.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					btn_normal.setBackgroundColor(getResources().getColor(R.color.GreenDark));
					btn_good.setBackgroundResource(R.drawable.button);
					btn_bad.setBackgroundResource(R.drawable.button);
					btn_good.setSelected(false);
					btn_bad.setSelected(false);
					mood = 1;
					Toast.makeText(Edit_Weight_Activity.this, R.string.normal,Toast.LENGTH_SHORT).show();
				}
		      });
	 }	
	 /**
	  * Same pattern for bad: highlight it, reset good and normal, and set mood to 2. It also makes
	  * the good button unfocusable.
	  */
	 public void BadMoodClick(){
	    	btn_bad.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					btn_good.setBackgroundResource(R.drawable.button);
					btn_normal.setBackgroundResource(R.drawable.button);
					btn_bad.setBackgroundColor(getResources().getColor(R.color.GreenDark));
					btn_good.setFocusable(false);
					btn_good.setSelected(false);
					btn_normal.setSelected(false);
					btn_good.setSelected(false);
					btn_normal.setSelected(false);
					mood = 2;
					Toast.makeText(Edit_Weight_Activity.this, R.string.bad,Toast.LENGTH_LONG).show();
				
				}
		      });
	 }	
	 
/**
 * Highlights the button for mood 0, 1 or 2 and returns its argument unchanged. Any other value
 * changes nothing.
 */
int MoodState(int number) {
	    switch(number) {
	    case 0:
	    	btn_good.setBackgroundColor(getResources().getColor(R.color.GreenDark));
	        break;
	    case 1:
	    	btn_normal.setBackgroundColor(getResources().getColor(R.color.GreenDark));
	        break;
	    case 2:
	    	btn_bad.setBackgroundColor(getResources().getColor(R.color.GreenDark));
	        break;
		    }
	    return number;
		}
/**
 * Only argument 1 has an effect: it writes weightf, the stored weight as plain Double.toString
 * text, into the weight field. The argument is returned unchanged.
 */
int getConversion(int number) {
	    switch(number) {
	    case 1:
			edit_weight.setText(weightf);
	        break;
	   
	    }
	    return number;
		}

@Override
public void onBackPressed()
{
  Intent i;
  i = new Intent(this,MainActivity.class);
  i.putExtra("iduser", fid);
  i.putExtra("height", height);
  startActivity(i);
  finish();
  overridePendingTransition(R.anim.left,R.anim.right);
}
@Override
public void onDestroy(){
	super.onDestroy();
	datasource.close();
	db.close();
}
/**
 * Opens a three-wheel picker for "S st P.D" text. The stones wheel runs 0 to 49, whole pounds 0 to
 * 13 and tenths 0 to 9.
 */
public void ShowStonesPicker(){	
	AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Weight_Activity.this);
	LayoutInflater layoutInflater  = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	final View view = layoutInflater.inflate(R.layout.st_dialog, null);
	final TextView txt_first = (TextView) view.findViewById(R.id.tv_first);
	final TextView txt_second = (TextView) view.findViewById(R.id.tv_second);
	final TextView txt_third = (TextView) view.findViewById(R.id.tv_third);
	final NumberPicker np= (NumberPicker) view.findViewById(R.id.npicker_first);
	final NumberPicker np2= (NumberPicker) view.findViewById(R.id.npicker_second);
	final NumberPicker np3= (NumberPicker) view.findViewById(R.id.npicker_third);
		// The divider drawable is a private field of NumberPicker, reached by reflection. If no
		// field of that name exists, the loop ends and the wheels keep their default divider.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
	    for (Field pf : pickerFields) {
	        if (pf.getName().equals("mSelectionDivider")) {
	            pf.setAccessible(true);
	            try {
					pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					pf.set(np2, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					pf.set(np3, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (NotFoundException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					}
	            break;
	        }
	    }
	    //Get the two values splitted
	    final String weight = edit_weight.getText().toString();//1st 5 lb
		// Example: "10 st 5.2" splits into "10 " and " 5.2". With spaces removed, those are "10"
		// and "5.2", which split on the dot into "5" and "2". The pounds part must contain a dot.
		String split[] = weight.split("st");
    	String first_stone = split[0].replace(" ", "");
    	String part2 = split[1].replace(" ", "");
    	String split_dot[] = part2.split(Pattern.quote("."));
    	String left_dot = split_dot[0];
    	String right_dot = split_dot[1];
	    //set values
	    np.setMaxValue(49);
	    np.setMinValue(0);
	    np.setValue(Integer.valueOf(first_stone));
	    np2.setMaxValue(13);
	    np2.setMinValue(0);
	    np2.setValue(Integer.valueOf(left_dot));
	    np3.setMaxValue(9);
	    np3.setMinValue(0);
	    np3.setValue(Integer.valueOf(right_dot));
	    
	    //set default values
	    txt_first.setText(first_stone + " st " );
     	txt_second.setText(left_dot);
     	txt_third.setText(right_dot + "lb");
     	
     	np.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(final NumberPicker picker,
					final int oldVal, final int newVal) {				
				//Display the newly selected number from picker
				String stone = "st";
				txt_first.setText(String.valueOf(newVal + " " + stone + " " ));
				new_val1 = String.valueOf(newVal);
			}
		});
     	np2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(final NumberPicker picker,
					final int oldVal, final int newVal) {				
				//Display the newly selected number from picker
				txt_second.setText(String.valueOf(newVal));
				new_val2 = String.valueOf(newVal);
			}
		});
     	np3.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(final NumberPicker picker,
					final int oldVal, final int newVal) {				

				String libras = "lb";
				txt_third.setText(String.valueOf(newVal + libras ));
				new_val3 = String.valueOf(newVal);
			}
		});
	    	builder.setView(view);
	    	builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
	    		String conc;
	    		// Rebuilds the text from the three labels. With "lb" removed, "10 st " + "5" + "."
	    		// + "2" gives "10 st 5.2", the form the step buttons and Save split on "st".
	    		conc = (txt_first.getText().toString() + txt_second.getText().toString() +"." + txt_third.getText().toString().replace("lb", ""));
	    		edit_weight.setText(conc);
	    		dialog.dismiss();
	    		}
	        	})
	    	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
	    		dialog.cancel();
	    		} 
	    	});
	    	final AlertDialog alertDialog = builder.create();
			
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.StonePicker;
			Window window = alertDialog.getWindow();			
			window.setGravity(Gravity.CENTER);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// show the dialog
			alertDialog.show();

}
/**
 * Opens a whole.fraction picker for kg or lb. The field must hold text with a dot, such as
 * "72.35", which becomes the wheels 72 and 35.
 */
public void ShowWeightPicker(){
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	LayoutInflater layoutInflater  = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	final View view = layoutInflater.inflate(R.layout.kg_dialog, null);
	final TextView txt_first = (TextView) view.findViewById(R.id.tv_first); 
	final TextView txt_second = (TextView) view.findViewById(R.id.tv_second);
	final TextView txt_unit = (TextView) view.findViewById(R.id.textViewUnit);	
	final NumberPicker np= (NumberPicker) view.findViewById(R.id.npicker_first);
	final NumberPicker np2= (NumberPicker) view.findViewById(R.id.npicker_second);	

		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
	    for (Field pf : pickerFields) {
	        if (pf.getName().equals("mSelectionDivider")) {
	            pf.setAccessible(true);
	            try {
					pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					pf.set(np2, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (NotFoundException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
	            break;
	        }
	    }
	    //Get the two values splitted
	    String etWeight = edit_weight.getText().toString();
	    String arrWeight[] = etWeight.split(Pattern.quote("."));
	    if (units == 0){
	    	String one = arrWeight[0];
	    	String two = arrWeight[1];
	    	txt_first.setText(one);
		    txt_second.setText(two);
		    txt_unit.setText("Kg");
		    //set values
		    np.setMaxValue(250);
		    np.setMinValue(0);
		    np.setValue(Integer.valueOf(one));
		    np2.setMaxValue(99);
		    np2.setMinValue(0);
		    np2.setValue(Integer.valueOf(two));    	
	    }    
		if (units == 1){
			 String one = arrWeight[0];
		    	String two = arrWeight[1];
		    	    
		    txt_first.setText(one);
		    txt_second.setText(two);
		    txt_unit.setText("lb");
		    //set values
		    np.setMaxValue(250);
		    np.setMinValue(0);
		    np.setValue(Integer.valueOf(one));
		    np2.setMaxValue(9);
		    np2.setMinValue(0);
		    np2.setValue(Integer.valueOf(two)); 
		    
		    
		    np.setMaxValue(600);
		    np.setMinValue(0);
		    np.setValue(Integer.valueOf(one));
		    np2.setMaxValue(99);
		    np2.setMinValue(0);
		    np2.setValue(Integer.valueOf(two));    	
		}		
     	
     	np.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(final NumberPicker picker,
					final int oldVal, final int newVal) {				
				//Display the newly selected number from picker
		
				new_val1 = String.valueOf(newVal);	
				if (units == 0){
					txt_first.setText(new_val1 );
				}else if (units == 1){
					txt_first.setText(new_val1 );
				}
			}
		});
     	np2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(final NumberPicker picker,
					final int oldVal, final int newVal) {
				
				//Display the newly selected number from picker	
				new_val2 = (newVal < 10 ? "0" : "") + newVal;
				if (units== 0){
				txt_second.setText(new_val2);
				txt_unit.setText(" Kg");
				}else if (units == 1){
				txt_second.setText(new_val2);
				txt_unit.setText(" lb");
				}
			}
		});
    
    	builder.setView(view);
    	builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
    		String conc = null;
				String first = txt_first.getText().toString();
				String second = txt_second.getText().toString();
				if (units == 0){
					// The fraction is joined as its two digits, so whole 72 with fraction 5 gives
					// "72.05" and with fraction 50 gives "72.50". The unit text and spaces are
					// stripped so the result parses as a double.
					conc =((first +"." + second).replace("Kg", "").replace(" ", ""));
				}else if (units == 1){
					conc =((first+"." + second).replace("lb", "").replace(" ", ""));
				}
	    		
	    		edit_weight.setText(conc);
	    		dialog.dismiss();
    		}
       	})
    	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
    		dialog.cancel();
    		} 
    	});
    	AlertDialog weight = builder.create();
    	weight.show();
}
/**
 * Opens a whole.fraction picker for body fat. The labels are hidden but still carry the chosen
 * parts, and OK joins them: "18.50" becomes the wheels 18 and 50 and returns as "18.50".
 */
public void ShowBodyfatPicker(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater  = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		final View view = layoutInflater.inflate(R.layout.lbs_view, null);
		final TextView txt_first = (TextView) view.findViewById(R.id.tv_first);
		final TextView txt_second = (TextView) view.findViewById(R.id.tv_second);
		
		txt_first.setVisibility(View.GONE);
		txt_second.setVisibility(View.GONE);
		
		final NumberPicker np= (NumberPicker) view.findViewById(R.id.npicker_first);
		final NumberPicker np2= (NumberPicker) view.findViewById(R.id.npicker_second);	
		String etFat = edit_body_fat.getText().toString();
	    String arrFat[] = etFat.split(Pattern.quote("."));
	    String one = arrFat[0];
	    String two = arrFat[1];
	    txt_first.setText(one);
	    txt_second.setText(two);
	    	Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		    for (Field pf : pickerFields) {
		        if (pf.getName().equals("mSelectionDivider")) {
		            pf.setAccessible(true);
		            try {
		            	pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
		            	pf.set(np2, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (NotFoundException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					}
		            break;
		        }
		    }
		    //set values
		    np.setMaxValue(100);
		    np.setMinValue(0);
		    np.setValue(Integer.valueOf(one));
		    np2.setMaxValue(99);
		    np2.setMinValue(0);
		    np2.setValue(Integer.valueOf(two));
		    np.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(final NumberPicker picker,
						final int oldVal, final int newVal) {				
					//Display the newly selected number from picker				
					new_val1 = String.valueOf(newVal);
					txt_first.setText(new_val1 );
				}
			});
	     	np2.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(final NumberPicker picker,
						final int oldVal, final int newVal) {
					
					//Display the newly selected number from picker	
					new_val2 = (newVal < 10 ? "0" : "") + newVal;
					txt_second.setText(new_val2);	
				}
			});
	    	
	    	builder.setView(view);
	    	builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
	    		String conc = null;
					String first = txt_first.getText().toString();
					String second = txt_second.getText().toString();			
		    		conc =((first +"." + second));
		    		edit_body_fat.setText(conc);
		    		dialog.dismiss();
	    		}
	       	})
	    	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
	    		dialog.cancel();
	    		} 
	    	});
	    	AlertDialog weight = builder.create();
	    	weight.show();
	}	 
}
