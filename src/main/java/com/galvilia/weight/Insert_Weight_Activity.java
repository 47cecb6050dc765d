/*
 * Adds one weight record for a user. onCreate reads the user's height, weight unit (0 kilograms, 1
 * pounds, 2 stones) and body-fat flag, fills the fields from the last stored entry, and wires
 * every button and picker. The date, weight and body-fat fields open no keyboard: their text comes
 * only from the picker dialogs, the plus and minus buttons and the date picker, so each field
 * keeps one text form ("70.00", "11 st 0.4" or the device date pattern) that the other handlers
 * parse back. The save button runs a chain of checks and then save(), which converts the weight to
 * kilograms, computes a BMI, stamps the entry, writes it through PesoDal and returns to
 * MainActivity. The fields weight, units, mood and new_val1 to new_val3 are shared by these
 * handlers, and weight changes unit between steps.
 */
package com.galvilia.weight;

import Utils.DeviceModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.UUID;
import java.util.regex.Pattern;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class Insert_Weight_Activity extends Activity {

	public String date;
	// Starts as the last stored weight in kilograms. getLastEntry overwrites it with pounds for
	// unit 1, the stone plus and minus buttons overwrite it with a rounded kilogram value, and
	// save() sets it to kilograms again before the BMI is computed.
	public double weight;
	public double text_weight;
	// Set by the mood button handlers, but save() sets it again from which mood button is
	// selected, so the handlers' values never reach the database.
	public int mood;
	double bodyfat;
	public double body_fat;
	public long fid;
	public int iduser;
	public String notes;
	// Read from the user row in onCreate. 0 and 1 use the decimal weight picker, 2 uses the stones
	// picker and the "N st L" text form. Any other value leaves the weight field with no click
	// handler.
	public int units;
	private EditText edit_date, edit_weight, edit_body_fat, edit_note;
	private ImageButton  btn_minus, btn_fatminus, btn_fatplus,btn_plus,btn_good, btn_bad, btn_normal;
	PesoDal db;
	User_Dal datasource;
	private Button bt_action_cancel, bt_action_save, btn_data;
	// Used only when a plus button finds the field empty: each press adds 1 and shows counter plus
	// 0.1, so the first press shows "1.1" and the second shows "2.1". counter1 does the same for
	// body fat.
	double counter = 0, counter1 =0;
	TextView txt_bodyfat, txt_weight_title;
	public double txt_weight =0;
	// height comes from the user row and is passed unchanged to calculateMetricBmi and on to
	// MainActivity.
	double bmi_value,last_weight ,last_bmi, height;
	// The date last picked, with the month zero-based as Calendar uses it (January is 0).
	public int pyear, pmonth, pday, unit_settings;
	String today_date,bd_date,pattern="0.00",datePattern,aux_date;
	public String aux_bodyfat;
	// Built from an English locale in onCreate and given the pattern "0.00", so it always writes a
	// dot and two decimals, the form that the pickers later split on ".".
	DecimalFormat df;
	// Copied from the user's enable_bodyfat column. When it is 0, save() stores a body fat of 0
	// whatever the field shows.
	static int bodyfat_units=0;
	// Hold the last values the picker dialogs reported. All the pickers share these fields, so a
	// value left over from one dialog can still be there when another opens.
	String new_val1,new_val2,new_val3;
	Funcoes funcoes;
	Double value;
	Double value2;
	Format dateFormat;
	static final int HEIGHT_DIALOG_ID = 100;
	// The id that onCreateDialog answers with a date picker.
	static final int DATE_DIALOG_ID = 999;

	// Stores the picked date and rewrites the date field through updateDisplay.
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			pyear = year;
			pmonth = monthOfYear;
			pday = dayOfMonth;
			updateDisplay();
		}
	};
	// The date every DatePickerDialog opens on. updateDisplay and onCreate keep it equal to the
	// text in the date field.
	Calendar myCalendar = Calendar.getInstance();
	
	// Builds a calendar from pday, pmonth and pyear, writes it to the date field in the device
	// pattern, then parses that text back into myCalendar so the next picker opens on the same
	// day.
	private void updateDisplay() {
		SimpleDateFormat df = new SimpleDateFormat(datePattern);
		GregorianCalendar aux = new GregorianCalendar();
		aux.set(Calendar.DATE, pday);
		aux.set(Calendar.MONTH, pmonth);
		aux.set(Calendar.YEAR, pyear);

		edit_date.setText(df.format(aux.getTime()));

		try {
			// Parsing the just-written text keeps myCalendar equal to what the user sees. If the
			// pattern cannot read its own output, the error is printed and myCalendar keeps its
			// old date.
			myCalendar.setTime(df.parse(edit_date.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.incoming, R.anim.outgoing);
		getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.action_header);

		// The pattern of the device's short date format becomes datePattern. Every date text on
		// this screen is written and parsed with it, and save() converts it to yyyy-MM-dd.
		dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		datePattern = ((SimpleDateFormat)dateFormat).toLocalizedPattern();

		if (TextUtils.isEmpty(datePattern)) {
			dateFormat = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());
		} else {
			dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		}

		setContentView(R.layout.novo_peso);
		Locale locale = new Locale("en","UK");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras fid stays 0, and that id is what the user and last-entry queries
			// below receive.
			fid = extras.getLong("id_user");
		}

		db = new PesoDal(this);
		datasource = new User_Dal(this);

		edit_date = (EditText) findViewById(R.id.edit_Date);
		edit_weight = (EditText) findViewById(R.id.edit_Weight);
		edit_body_fat = (EditText) findViewById(R.id.edit_Body_Fat);
		edit_note = (EditText) findViewById(R.id.edit_Note);
		txt_weight_title = (TextView) findViewById(R.id.txt_Weight);

		btn_plus = (ImageButton) findViewById(R.id.btnWeightPlus);
		btn_minus = (ImageButton) findViewById(R.id.btnWeightMinus);
		btn_fatminus = (ImageButton) findViewById(R.id.btnFatMinus);
		btn_fatplus = (ImageButton) findViewById(R.id.btnFatPlus);
		btn_normal = (ImageButton) findViewById(R.id.btn_Normal);
		btn_good= (ImageButton) findViewById(R.id.btn_Good);
		btn_bad = (ImageButton) findViewById(R.id.btn_Bad);
		btn_data = (Button) findViewById(R.id.Btn_Date_Picker);

		bt_action_cancel = (Button) findViewById(R.id.ac_btn_cancel);
		bt_action_save = (Button) findViewById(R.id.ac_btn_add);
		txt_bodyfat = (TextView) findViewById(R.id.txt_Body_Fat);
		datasource.open();
		// The columns are read from the cursor's current row with no move call in between, so
		// getUserWeight has to return the cursor already on the user's row.
		Cursor cc = datasource.getUserWeight(fid);
       height = cc.getDouble(cc.getColumnIndex("height"));
       units= cc.getInt(cc.getColumnIndex("units"));
       System.out.println("units------>"+units);
	   bodyfat_units=cc.getInt(cc.getColumnIndex("enable_bodyfat"));
		cc.close();
		datasource.close();

		bt_action_cancel.setVisibility(View.VISIBLE);
		bt_action_save.setVisibility(View.VISIBLE);

		// TYPE_NULL stops the soft keyboard, so these three fields change only through the dialogs
		// and buttons wired below.
		edit_body_fat.setInputType(InputType.TYPE_NULL);
		edit_date.setInputType(InputType.TYPE_NULL);
		edit_weight.setInputType(InputType.TYPE_NULL);

		//OnClickListener do units e chamada dos dialogs.
		if(units==0){
			txt_weight_title.setText(getApplicationContext().getString(R.string.kg_settings));
			edit_weight.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					ShowWeightPicker();
				}
			});
		}
		else if (units==1){
			txt_weight_title.setText(getApplicationContext().getString(R.string.lb_settings));
			edit_weight.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					ShowWeightPicker();
				}
			});
		}
		else if(units==2){
			txt_weight_title.setText(getApplicationContext().getString(R.string.stones_settings));
			edit_weight.setInputType(InputType.TYPE_NULL);
			edit_weight.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					ShowStonesPicker();
				}
			});
		}

		// The English locale fixes the decimal separator to a dot. Double.parseDouble in the plus
		// and minus handlers needs the dot to read the value back.
		df = (DecimalFormat)NumberFormat.getNumberInstance(locale);
		df.applyPattern(pattern);

		aux_date = edit_date.getText().toString();
		java.text.DateFormat dateFormat = new SimpleDateFormat(datePattern);
		Calendar cal = Calendar.getInstance();
		// The device-pattern text for today. The save handler passes it to CheckDates with the
		// chosen date.
		today_date = dateFormat.format(cal.getTime());

		//get today's date and set edit date text
		edit_date.setText(today_date);

		db.open();
		// If the user has no entries, moveToFirst fails and weight and body_fat stay 0, so
		// getLastEntry shows "0.00" in kilograms or pounds and "0 st 0.0" in stones.
		Cursor cc1= db.getLastEntry(fid);
		if (cc1.moveToFirst()) {
			weight = cc1.getDouble(cc1.getColumnIndex("weight"));
			bodyfat = cc1.getDouble(cc1.getColumnIndex("bodyfat"));
			body_fat = bodyfat;
			last_weight = weight;
			last_bmi= cc1.getDouble(cc1.getColumnIndex("bmi"));
			cc1.close();
		}
		db.close();

		funcoes = new Funcoes();
		// Must run after units and the last entry are loaded, because it formats weight and
		// body_fat for the selected unit.
		getLastEntry(units);
		NormalMoodClick();
		GoodMoodClick();
		BadMoodClick();
		// Puts today into the date field through updateDisplay, which also sets myCalendar.
		GetCurrentDate();
		funcoes.hideBodyfatShit(bodyfat_units, edit_body_fat, btn_fatplus, btn_fatminus, txt_bodyfat);
		
		edit_body_fat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//show bodyfatpicker
				ShowBodyfatPicker();
			}
		});

		SimpleDateFormat df2 = new SimpleDateFormat(datePattern);
		try {
			myCalendar.setTime(df2.parse(edit_date.getText().toString()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// Gaining focus opens the date picker as well as a click does, so the picker appears even
		// when focus arrives without a tap.
		edit_date.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b){
					new DatePickerDialog(Insert_Weight_Activity.this, pDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				}
			}
		});

		edit_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				//show datepicker
				new DatePickerDialog(Insert_Weight_Activity.this, pDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

			}

		});
		
        btn_data.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //show datepicker
				new DatePickerDialog(Insert_Weight_Activity.this, pDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

		btn_plus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(units==0){
					if(edit_weight.getText().toString().length()>0){
						// Adds 0.1 and reformats to two decimals, for example "70.00" becomes
						// "70.10", in kilograms or pounds alike.
						value = Double.parseDouble(edit_weight.getText().toString());
						weight = Double.valueOf(weight);
						edit_weight.setText(String.valueOf(df.format(value+0.1)));
					}
					else{
						counter++;
						edit_weight.setText(String.valueOf(counter+0.1));
					}
				}
				if(units==1){
					if(edit_weight.getText().toString().length()>0){
						value = Double.parseDouble(edit_weight.getText().toString());
						edit_weight.setText(String.valueOf(df.format(value+0.1)));
					}
					else{
						counter++;
						edit_weight.setText(String.valueOf(counter+0.1));
					}
				}
				// Stone text has the form "N st L", as written from KgToStonesAndPounds's output and
				// by the stone picker. Both parts are turned into kilograms, rounded to two
				// decimals, raised by 0.05 kg and split again by KgToStonesAndPounds, so one press
				// moves about 0.1 lb.
				// Example: "11 st 0.3" is 154.3 lb, or 69.99 kg. That becomes 70.04 kg, which
				// shows as "11 st 0.4".
				if(units==2){
					if(edit_weight.getText().toString().length()>0){
						double valueemkg = 0;
						String stone_weight= edit_weight.getText().toString();
						// Splitting "11 st 0.3" on "st" gives "11 " and " 0.3". Double.valueOf
						// ignores the surrounding spaces, so neither part needs trimming.
						String [] array= stone_weight.split("st");

						//parte da stone
						String part1 = array[0];
						String part2 =array[1];

						//converte string part1 em double
						Double stone_part = Double.valueOf(part1);

						//converte string part2 em double
						Double libras_part = Double.valueOf(part2);
						//converter stones to libras 14 libras
						Double convert_stone= stone_part * 14.0;
						//converter libras to kgs
						Double value = convert_stone * 0.45359237;
						//converter libras to kgs
						Double convertlibra =libras_part * 0.45359237;
						//soma as duas parcelas kgs
						Double valuefinal= value + convertlibra;
						weight =valuefinal;
						// Rounding to two decimals before adding 0.05 kg makes the step land on
						// the same pounds value however many decimals the stone parts carried.
						weight = Math.round(weight * 100)/100.0;;
						//converter stone part to kgs
						valueemkg = weight + 0.05;
						//converter de novo para stones e lbs
						String[] array1 =KgToStonesAndPounds(valueemkg);

						//array stones
						String first = array1[0];
						//array libras
						String second=array1[1];

						edit_weight.setText(first + " st " + second);
					}
					else{
						counter++;
						// The empty-field case writes a plain number with no "st" marker.
						edit_weight.setText(String.valueOf(counter+0.05));
					}
				}
			}
		});

		btn_minus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(units ==0){
					// There is no empty-text branch here, unlike the plus button, so the field
					// must already hold a number when minus is pressed.
					value = Double.parseDouble(edit_weight.getText().toString());
					edit_weight.setText(String.valueOf(df.format(value-0.1)));
				}
				else if(units ==1){
					value = Double.parseDouble(edit_weight.getText().toString());
					edit_weight.setText(String.valueOf(df.format(value-0.1)));
				}
				else if(units==2) {
					// Works like the stone plus button with 0.05 kg subtracted. Example: "11 st
					// 0.4" is 70.03 kg after rounding and 69.98 kg after the step, which
					// KgToStonesAndPounds turns into "11 st 0.3".
					double valueemkg = 0;
					String stone_weight= edit_weight.getText().toString();
					String [] array= stone_weight.split("st");

					//parte da stone
					String part1 = array[0];
					String part2 =array[1];

					//converte string part1 em double
					Double stone_part = Double.valueOf(part1);

					//converte string part2 em double
					Double libras_part = Double.valueOf(part2);
					//converter stones to libras 14 libras
					Double convert_stone= stone_part * 14.0;
					//converter libras to kgs
					Double value = convert_stone * 0.45359237;
					//converter libras to kgs
					Double convertlibra =libras_part * 0.45359237;
					//soma as duas parcelas kgs
					Double valuefinal= value + convertlibra;
					weight =valuefinal;
					weight = Math.round(weight * 100)/100.0;
					//converter stone para kgs
					valueemkg = weight - 0.05;

					valueemkg = Math.round(valueemkg * 100)/100.0;

					String[] array1 =KgToStonesAndPounds(valueemkg);

					//array stones
					String first = array1[0];
					//array libras
					String second=array1[1];
					edit_weight.setText(first + " st " + second);
				}
			}
		});

		btn_fatplus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(edit_body_fat.getText().toString().length()>0){
					value2 = Double.parseDouble(edit_body_fat.getText().toString());
					// The same 0.1 step as weight, written in two decimals, for example "12.50"
					// becomes "12.60".
					edit_body_fat.setText(String.valueOf(df.format(value2+0.1)));
				}
				else {
					counter1++;
					edit_body_fat.setText(String.valueOf(counter1+0.1));
				}
			}
		});

		btn_fatminus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(edit_body_fat.getText().toString().length()>0){
					value2 = Double.parseDouble(edit_body_fat.getText().toString());
					edit_body_fat.setText(String.valueOf(df.format(value2-0.1)));
				}
				else {
					counter1--;
					// From an empty field counter1 goes from 0 to -1 and the field shows "-1.10".
					// The save check rejects a negative body fat.
					edit_body_fat.setText(String.valueOf(df.format(counter1-0.1)));
				}
			}
		});


		bt_action_save.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {
				String aux_weight= edit_weight.getText().toString();
				String aux_fat = edit_body_fat.getText().toString();
				String aux_date = edit_date.getText().toString();
				double fat = 0;
				double w = 0;
				// The weight is parsed only for units 0 and 1. For stones w stays 0, so the high
				// and low weight checks below never reject a stone value.
				funcoes.isValidDate(getApplicationContext(), aux_date);


				// An empty body-fat field is not parsed, so fat stays 0 until the empty check
				// below reports it.
				if(aux_fat.length()>0){
					fat = Double.valueOf(aux_fat);
				}
				if(aux_weight.length()>0 && units == 0){
					w = Double.valueOf(aux_weight);  
				}
				if(aux_weight.length()>0 && units == 1){
					w = Double.valueOf(aux_weight);  
				}
				// The checks run in order and the first failure shows its toast and stops. save()
				// runs only when all of them pass.
				if (aux_weight.trim().equals("")) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptyweight), Toast.LENGTH_SHORT).show();
				}
				else if(!funcoes.isValidDate(getApplicationContext(), aux_date)){
					Toast.makeText(getApplicationContext(),  getResources().getString(R.string.invalidformat), Toast.LENGTH_SHORT).show();	
				}
				else if(aux_fat.trim().equals("")){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptybodyfat), Toast.LENGTH_SHORT).show();
				}
				else if(fat > 100 ||fat < 0.0){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalidformat), Toast.LENGTH_LONG).show();
				}
				else if(w>450){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.highweight), Toast.LENGTH_LONG).show();
				}
				else if(units == 0 && w<10){
					Toast.makeText(getApplicationContext(),  getResources().getString(R.string.lowweight), Toast.LENGTH_LONG).show();
				}
				else if(units == 1 && w<=10){
					Toast.makeText(getApplicationContext(),  getResources().getString(R.string.lowweight), Toast.LENGTH_LONG).show();
				}
				else if(!Funcoes.CheckDates(getApplicationContext(), aux_date, today_date)){
					Toast.makeText(getApplicationContext(),  getResources().getString(R.string.datesuperior), Toast.LENGTH_LONG).show();	
				}
				else{
					save();
				}
			}
		});

		bt_action_cancel.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.left, R.anim.right);
			}
		});
	}
	// Both data sources are closed here because save() opens datasource without closing it.
	@Override
	public void onDestroy() {
		super.onDestroy();
		db.close();
		datasource.close();
	}

	@SuppressLint("SimpleDateFormat") 
	public void save() {

		notes = edit_note.getText().toString();
		aux_bodyfat = edit_body_fat.getText().toString();
		bd_date = edit_date.getText().toString();
		// Parsed before the body-fat flag is checked. The value is replaced by 0 further down when
		// the flag is off.
		body_fat = Double.valueOf(aux_bodyfat);

		// convert string for date
		SimpleDateFormat originalFormat = new SimpleDateFormat(datePattern);
		SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			// If parsing fails, bd_date keeps the displayed text from above instead of the
			// yyyy-MM-dd form.
			date = originalFormat.parse(edit_date.getText().toString());
			bd_date = targetFormat.format(date);  
		} catch (android.net.ParseException e) {
		} catch (ParseException e) {
			e.printStackTrace();
		}

		//options mood 
		if (btn_good.isSelected()) {
			// The stored code comes from which button is selected: good 0, normal 1, bad 2, and 1
			// when none has been pressed.
			mood = 0;
		}
		else if (btn_normal.isSelected()){
			mood = 1;
		}
		else if (btn_bad.isSelected()) {
			mood = 2;
		}
		//mood Default
		else {
			mood = 1;
		}

		if (units == 0){
			weight = Double.parseDouble(edit_weight.getText().toString());
		}
		if (units == 1){
			weight = Double.parseDouble(edit_weight.getText().toString());
			// Pounds are converted through Funcoes so that the stored weight and the BMI are in
			// kilograms.
			weight 	= funcoes.PoundsToKg(weight);
		}

		if (units == 2){
			// Spaces are removed first, so "11 st 0.3" splits into "11" and "0.3", which gives
			// about 69.99 kg. Unlike the plus and minus buttons, the sum is not rounded here.
			String stone_weight= edit_weight.getText().toString().replace(" ", "");
			String [] array= stone_weight.split("st");
			String part1 = array[0];
			String part2 =array[1];
			Double stone_part = Double.valueOf(part1);
			Double libras_part = Double.valueOf(part2);
			Double value =  stone_part * 14.0 * 0.45359237;
			Double convertlibra =	libras_part *0.45359237;
			weight=value + convertlibra;
		}
		// The weight is in kilograms now, whatever the unit, and the height in metres.
		bmi_value 	= funcoes.calculateMetricBmi(weight, height);
		// Keeps two decimals, so a computed 22.857 is stored as 22.86.
		bmi_value 	= Math.round(bmi_value * 100)/100.0;

		//adicionar hora as entradas
		Date currentLocalTime = Calendar.getInstance().getTime();
		SimpleDateFormat date1 = new SimpleDateFormat("HH:mm:ss");
		String localTime = date1.format(currentLocalTime);
		// The stored date has the form "yyyy-MM-dd HH:mm:ss": the chosen day with the current
		// clock time.
		String tempDate = bd_date + " " + localTime;
		if (bodyfat_units==0){
			body_fat=0;
		}

		//adicione um epoch ao created_on e edit
		Long tsLong = System.currentTimeMillis()/1000;
		int edit_ts = tsLong.intValue();
		int creation_ts = tsLong.intValue();
		String device_name = new DeviceModel().getDeviceName();
		String uid = UUID.randomUUID().toString().toUpperCase();
		datasource.open();
		// The entry is stored under the user whose session flag is 1, not necessarily the fid
		// passed in the extras.
		long userID= datasource.getUserWithSession_on(1L).getIduser();
		db.createEntry(body_fat, tempDate, weight, mood, userID, notes, 0, creation_ts, 0, bmi_value, "", uid, device_name, edit_ts);

		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity if one is in the back stack. The user id
		// and height go with it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("iduser", userID);
		i.putExtra("height", height);
		startActivity(i);
		finish();
	}

	// Loads today's year, month and day into pyear, pmonth and pday and shows them through
	// updateDisplay.
	public void GetCurrentDate(){
		Calendar cal1 = Calendar.getInstance();
		pyear = cal1.get(Calendar.YEAR);
		pmonth = cal1.get(Calendar.MONTH);
		pday = cal1.get(Calendar.DAY_OF_MONTH);
		updateDisplay();
	}

	public void NormalMoodClick(){
		// Selects normal, highlights it and resets the other two buttons, so only one mood stays
		// selected for save() to read.
		btn_normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mood = 0;
				v.setSelected(true);
				btn_normal.setBackgroundColor(getResources().getColor(R.color.GreenDark));
				btn_good.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
				btn_bad.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
				btn_good.setSelected(false);
				btn_bad.setSelected(false);
				Toast.makeText(Insert_Weight_Activity.this, R.string.normal, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void GoodMoodClick(){
		// Selects good and clears the other two, the same as the normal handler.
		btn_good.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mood = 1;
				v.setSelected(true);
				btn_good.setBackgroundColor(getResources().getColor(R.color.GreenDark));
				btn_normal.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
				btn_bad.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
				btn_bad.setSelected(false);
				btn_normal.setSelected(false);
				Toast.makeText(Insert_Weight_Activity.this,R.string.good, Toast.LENGTH_LONG).show();
			}
		});  
	}

	public void BadMoodClick(){
		// Selects bad and clears the other two, the same as the other mood handlers.
		btn_bad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mood = 2;
				v.setSelected(true);
				btn_good.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
				btn_normal.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
				btn_bad.setBackgroundColor(getResources().getColor(R.color.GreenDark));
				btn_good.setFocusable(false);
				btn_good.setSelected(false);
				btn_normal.setSelected(false);
				Toast.makeText(Insert_Weight_Activity.this, R.string.bad, Toast.LENGTH_LONG).show();
			}
		});

	}

	// Answers the managed-dialog id DATE_DIALOG_ID with a date picker opened on the field's date,
	// but only when Funcoes accepts the field and datePattern parses it. In every other case it
	// returns null.
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch (id) {
		case DATE_DIALOG_ID:
			String aux_date = edit_date.getText().toString();
			if(funcoes.isValidDate(getApplicationContext(), aux_date)==true){ 
				SimpleDateFormat df = new SimpleDateFormat(datePattern); 
				try {
					Date d = df.parse(aux_date);
					GregorianCalendar aux = new GregorianCalendar();
					aux.setTime(d);
					return new DatePickerDialog(this, pDateSetListener, aux.get(Calendar.YEAR), aux.get(Calendar.MONTH), aux.get(Calendar.DATE));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			break;
		}
		return null;
	}

	// Returns whole stones and the remaining pounds as text. Stones are kg × 2.20462262 / 14
	// truncated, and the remainder uses 6.35 kg per stone, is converted to pounds and rounded to
	// one decimal. Example: 70.04 kg gives 11.03, so 11 stones; 70.04 − 69.85 = 0.19 kg is 0.42
	// lb, shown as 0.4.
	public static String[] KgToStonesAndPounds(double kg)	{
		Double stones = kg * 2.20462262/14;
		Integer stone= stones.intValue();
		String first= Integer.toString(stone);

		Double second_stone = stone * 6.35;
		Double all= kg-second_stone;
		Double contafinal = all *2.20462262;
		contafinal = Math.round(contafinal * 10)/10.0;
		// Double.toString always gives a dot here ("0.4", "14.0"). ShowStonesPicker splits on that
		// dot.
		String libras= Double.toString(contafinal);

		return new String[] { first, libras};
	}

	// Writes the last entry into the weight and body-fat fields in the user's unit and returns the
	// unit it was given.
	@SuppressLint("DefaultLocale")
	int getLastEntry(int unit) {

		String aux_weight;

		switch (unit) {

		case 0:

			// Locale.UK gives a dot separator. Body fat is formatted in the default locale, so its
			// commas are replaced by dots for the later Double parsing.
			aux_weight = String.format(Locale.UK,"%.2f", weight);

			edit_weight.setText(aux_weight);

			String fatFormatted1 = String.format("%.2f", body_fat);
			edit_body_fat.setText(fatFormatted1.replace(",","."));
			break;


		case 1:
			
			// weight itself now holds pounds rounded to two decimals, so any later reader of the
			// field sees pounds for this unit.
			weight = funcoes.KgToPounds(weight);
			weight = Math.round(weight * 100)/100.0;
			
			String weightlb = String.format(Locale.ENGLISH,"%.2f", weight);
			
			String fatFormatted2 = String.format("%.2f", body_fat);
			
			edit_weight.setText(weightlb);
			edit_body_fat.setText(fatFormatted2.replace(",", "."));
			break;

		case 2:
			String[] array = KgToStonesAndPounds(weight);
			String Stones= array[0];
			String libras = array[1];
			edit_weight.setText(Stones + " st " + libras);

			String fatFormatted3 = String.format("%.2f", body_fat);
			edit_body_fat.setText(fatFormatted3.replace(",", "."));
			break;

		default:
			break;
		}
		return unit;
	}

	// Opens three pickers for stones, whole pounds and tenths of a pound, filled from the "N st
	// L.D" text. OK writes the same form back. Example: "11 st 0.4" fills 11, 0 and 4 and is
	// written back as "11 st 0.4".
	public void ShowStonesPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View npickerLayout = inflater.inflate(R.layout.st_dialog, null);
		final TextView txt_first = (TextView) npickerLayout.findViewById(R.id.tv_first);
		final TextView txt_second= (TextView) npickerLayout.findViewById(R.id.tv_second);
		final TextView txt_third= (TextView) npickerLayout.findViewById(R.id.tv_third);
		NumberPicker np_sa = (NumberPicker) npickerLayout.findViewById(R.id.npicker_first);
		NumberPicker np_sb = (NumberPicker) npickerLayout.findViewById(R.id.npicker_second);
		NumberPicker np_sc = (NumberPicker) npickerLayout.findViewById(R.id.npicker_third);

		//change divider color
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(np_sa, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					pf.set(np_sb, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					pf.set(np_sc, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		//splits diferentes partes do edit text
		String weight= edit_weight.getText().toString();
		String [] array= weight.split("st");
		String first_stone = array[0].replace(" ", "");
		String second_stone= array[1].replace(" ", "");
		// The pounds part must contain a dot, or array2[1] does not exist. KgToStonesAndPounds and
		// this dialog's OK button both write one.
		String [] array2 =second_stone.split(Pattern.quote("."));
		String left_dot = array2[0];
		String right_dot = array2[1];

		//range do weight array stones
		np_sa.setMaxValue(49);
		np_sa.setMinValue(0);
		np_sa.setValue(Integer.valueOf(first_stone));
		//range do weight array libras
		np_sb.setMaxValue(13);
		np_sb.setMinValue(0);
		np_sb.setValue(Integer.valueOf(left_dot));
		//ranges do weight array libras right dot
		np_sc.setMaxValue(9);
		np_sc.setMinValue(0);
		np_sc.setValue(Integer.valueOf(right_dot));

		//initialize the text views with the edit text values
		txt_first.setText(first_stone + " st" + " ");
		txt_second.setText(left_dot);
		txt_third.setText(right_dot+"lb");

		np_sa.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,int newVal) {
				String stone = "st";
				txt_first.setText(String.valueOf(newVal + " " + stone + " "));
				// OK builds its text from the three text views, not from new_val1 to new_val3.
				new_val1 = String.valueOf(newVal);
			}
		});

		np_sb.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,int newVal) {
				txt_second.setText(String.valueOf(newVal));
				new_val2 = String.valueOf(newVal);
			}
		});

		np_sc.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,int newVal) {
				String libras = "lb";
				txt_third.setText(String.valueOf(newVal+ libras));
				new_val3 = String.valueOf(newVal);
			}
		});


		//view the picker
		builder.setView(npickerLayout);
		builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// txt_first already ends in " st ", so joining "11 st ", "0", "." and "4" gives
				// "11 st 0.4".
				String conc = txt_first.getText().toString() + txt_second.getText().toString() + "." + txt_third.getText().toString().replace("lb", "");
				edit_weight.setText(conc);
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}); 

		AlertDialog dialog1 = builder.create();
		// Sets the StonePicker window animation and makes the dialog fill the screen, centred.
		dialog1.getWindow().getAttributes().windowAnimations = R.style.StonePicker;
		Window window1 = dialog1.getWindow();
		window1.setGravity(Gravity.CENTER);
		window1.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog1.show();
	}

	// A whole-number picker from 0 to 500. The field must hold an integer for Integer.valueOf, and
	// OK writes whatever new_val1 last held, which a value change in this dialog sets.
	public void ShowLbsPicker(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View npickerLayout = inflater.inflate(R.layout.lbs_view, null);
		NumberPicker np_b = (NumberPicker) npickerLayout.findViewById(R.id.npicker_first);
		np_b.setMaxValue(500);
		np_b.setMinValue(0);
		np_b.setValue(Integer.valueOf(edit_weight.getText().toString()));


		np_b.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				new_val1 = String.valueOf(newVal);

			}
		});

		builder.setView(npickerLayout);
		builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				edit_weight.setText(new_val1);
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog dialog1 = builder.create();
		dialog1.show();

	}
	// Splits "70.05" at the dot into a whole picker and a two-digit picker, and writes
	// "whole.two-digit" back on OK. Both halves must be plain integers for Integer.valueOf.
	public void ShowWeightPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View npickerLayout = inflater.inflate(R.layout.kg_dialog, null);
		final TextView txt_first = (TextView) npickerLayout.findViewById(R.id.tv_first);
		final TextView txt_second= (TextView) npickerLayout.findViewById(R.id.tv_second);
		final TextView txt_unit = (TextView) npickerLayout.findViewById(R.id.textViewUnit);

		NumberPicker np_kga = (NumberPicker) npickerLayout.findViewById(R.id.npicker_first);
		NumberPicker np_kgb = (NumberPicker) npickerLayout.findViewById(R.id.npicker_second);

		//change divider color
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(np_kga, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					pf.set(np_kgb, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		if(units==0){
			String [] array =edit_weight.getText().toString().split(Pattern.quote("."));
			String one = array[0];
			String two = array[1];
			// set the textviews
			txt_first.setText(one);
			txt_second.setText(two);
			txt_unit.setText("Kg");
			//range do weight array stones
			np_kga.setMaxValue(250);
			np_kga.setMinValue(0);
			np_kga.setValue(Integer.valueOf(one));

			//range do weight array libras
			np_kgb.setMaxValue(99);
			np_kgb.setMinValue(0);
			np_kgb.setValue(Integer.valueOf(two));
		}
		if(units==1) {
			String [] array = edit_weight.getText().toString().split(Pattern.quote("."));
			//span it into two parts
			String one = array[0];
			String two = array[1];

			//initialize the text views with the edit text values
			txt_first.setText(one);
			txt_second.setText(two);
			txt_unit.setText("lb");

			//range do weight array stones
			np_kga.setMaxValue(250);
			np_kga.setMinValue(0);
			np_kga.setValue(Integer.valueOf(one));

			//range do weight array libras
			np_kgb.setMaxValue(9);
			np_kgb.setMinValue(0);
			np_kgb.setValue(Integer.valueOf(two));

			// The second pair of range calls for pounds is the one that stays in effect: 0 to 600
			// whole and 0 to 99 hundredths.
			np_kga.setMaxValue(600);
			np_kga.setMinValue(0);
			np_kga.setValue(Integer.valueOf(one));

			//range do weight array libras
			np_kgb.setMaxValue(99);
			np_kgb.setMinValue(0);
			np_kgb.setValue(Integer.valueOf(two));
		}
		np_kga.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				new_val1 = String.valueOf(newVal);
				if(units ==0){
					txt_first.setText(new_val1);
				}
				else if (units == 1){
					txt_first.setText(new_val1);
				}
			}
		});
		np_kgb.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// Pads single digits, so 5 becomes "05" and the result reads 70.05, not 70.5.
				new_val2 = (newVal < 10 ? "0" : "") + newVal;
				if(units==0){
					txt_second.setText(new_val2);
					txt_unit.setText(" Kg");
				}
				else if(units ==1){
					txt_second.setText(new_val2);
					txt_unit.setText(" lb");
				}
			}
		});
		builder.setView(npickerLayout);
		builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String conc = null;
				String first = txt_first.getText().toString();
				String second= txt_second.getText().toString();
				if(units ==0){
					// The unit label is in its own view, so the text views hold only digits.
					// Joining "70" and "05" gives "70.05".
					conc = (first  + "." + second).replace("Kg", "").replace(" ", "");
				}
				else if (units == 1) {
					conc = (first  + "." + second).replace("lb", "").replace(" ", "");
				}

				edit_weight.setText(conc);
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog dialog1 = builder.create();
		dialog1.show();
	}

	// The body-fat field is always written with a dot and two decimals, so "12.50" gives a 0 to
	// 100 whole picker on 12 and a 0 to 99 hundredths picker on 50.
	public void ShowBodyfatPicker(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View npickerLayout = inflater.inflate(R.layout.lbs_view, null);
		final TextView txt_first = (TextView) npickerLayout.findViewById(R.id.tv_first);
		final TextView txt_second = (TextView) npickerLayout.findViewById(R.id.tv_second);

		//get the edit text fat content
		String etFat = edit_body_fat.getText().toString();
		String [] arrFat =etFat.split(Pattern.quote("."));
		String first = arrFat[0];
		String second = arrFat[1];
		
		//set the text fields
		txt_first.setText(first);
		txt_second.setText(second);
		NumberPicker np_fa = (NumberPicker) npickerLayout.findViewById(R.id.npicker_first);

		//change the divider color dynamicly
		NumberPicker np_fb = (NumberPicker) npickerLayout.findViewById(R.id.npicker_second);
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(np_fa, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
					pf.set(np_fb, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();	
				}
				break;
			}
		}
		
		//range first  bodyfat array
		np_fa.setMaxValue(100);
		np_fa.setMinValue(0);
		np_fa.setValue(Integer.valueOf(first));

		//range do second array
		np_fb.setMaxValue(99);
		np_fb.setMinValue(0);
		np_fb.setValue(Integer.valueOf(second));

		np_fa.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				new_val1 = String.valueOf(newVal);
				txt_first.setText(new_val1);
			}
		});
		np_fb.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// Pads single digits as the weight picker does, so 5 hundredths gives "12.05".
				new_val2 = (newVal < 10 ? "0" : "") + newVal;
				txt_second.setText(new_val2);
			}
		});
		builder.setView(npickerLayout);
		builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String first= txt_first.getText().toString();
				String second= txt_second.getText().toString();
				String conc = first  + "." + second;
				edit_body_fat.setText(conc);
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog dialog1 = builder.create();
		dialog1.show();

	}

	
	@Override
	public void onBackPressed() {
		// Back discards the form and starts MainActivity with CLEAR_TASK and without the user id
		// and height extras that save() passes.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
		overridePendingTransition(R.anim.left, R.anim.right);
	}
}
