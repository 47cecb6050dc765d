/*
 * Lets the user edit the profile returned by db.getUserWithSession_on(1L): name, avatar, birthday,
 * gender, height and the unit height is shown in. onCreate binds the views, loads stored values
 * through CarregaDetalhes, lays out the height fields for the stored unit through CheckboxesUnits,
 * and wires the listeners. The three unit check boxes convert the shown height between metres and
 * feet plus inches, and metricflag records which form the fields currently hold. Height and
 * birthday take no typing: they are filled from a NumberPicker dialog (ShowHeightPicker) and from
 * a DatePickerDialog whose result passes through pyear/pmonth/pday into updateDisplay. The save
 * button validates the fields in a fixed order and only then calls saveUser, which converts the
 * birthday to yyyy-MM-dd and the height to metres, passes them to db.updateOnProfile and returns
 * to MainActivity.
 */
package com.galvilia.weight;

import Utils.RoundedBitmap;
import Utils.RoundedTransformation;
import Utils.UnitLocale;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import bll.Funcoes;
import bll.Settings_Functions;
import bll.User;

import com.squareup.picasso.Picasso;

import dal.PesoDal;
import dal.User_Dal;

import java.io.File;
import java.lang.reflect.Field;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Listeners share state through fields. height holds metres as loaded and saved. unit is the
 * selected unit index: 0 metric, 1 imperial, 2 stone, matching the check boxes in CarregaDetalhes
 * and saveUser. The EditText contents are the working copy that saveUser reads back.
 */
@SuppressLint("SimpleDateFormat")
public class EditPersonalData extends Activity {
	
	RoundedBitmap rounded;
	
	User_Dal db;
	PesoDal datasource;
	Funcoes  funcoes;
	UnitLocale unit_Locale;	
	User user;
	Settings_Functions sf;
	Locale locale;
	double height;

	
	Bitmap image;
	
	String username;
	ImageView iv_avatar;
	ImageButton btn_camera,btn_gallery;
	Button btn_import,btn_save,date;
	
	EditText et_username,et_height,et_inches,et_birthday;
	CheckBox male, female, cbstone, cbmetric, cbimperial;
	
	//format of the date
	Format dateFormat;
	//The pattern
	String datePattern;
	int vgender;
	String birthday;
	long fid;
	int gender;
	
	boolean flag;
	/**
	 * Records which form et_height and et_inches hold. 0 means metres in et_height alone. 1 and 2
	 * mean whole feet in et_height and inches in et_inches, set by the imperial and stone paths.
	 * The metric listener uses it to decide whether to convert back to metres, and the imperial
	 * and stone listeners only split metres when it is 0.
	 */
	int metricflag;
	
	/**
	 * Latest values chosen in the two height pickers, as decimal strings, written by the
	 * value-change listeners in ShowHeightPicker.
	 */
	String new_val1, new_val2, new_val3;
	
	long iduser;
	int unit;
	
	/**
	 * Receives the DatePickerDialog result. The month arrives zero-based, the same convention
	 * Calendar.MONTH uses, so it can be stored in pmonth and set back on a calendar unchanged.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int year, 
						int monthOfYear, int dayOfMonth) {
					pyear = year;
					pmonth = monthOfYear;
					pday = dayOfMonth;
					updateDisplay();
				}
			};
			/**
			 * Date the next DatePickerDialog opens on. It starts as now and is moved to the
			 * birthday field's date in onCreate and after each pick in updateDisplay.
			 */
			Calendar myCalendar = Calendar.getInstance();
			/**
			 * Last picked year, zero-based month and day. They are filled with today's date at the
			 * end of onCreate and replaced by each onDateSet.
			 */
			int pyear;
			int pmonth;
			int pday;
			TextView tv_height;
			TextView tv_feet;
			TextView tv_inches;

			// shows the picked date in the birthday field
			private void updateDisplay() {
				// Builds the picked date on a fresh calendar and writes it in datePattern, the
				// same format CarregaDetalhes loads the field in and saveUser parses it with.
				SimpleDateFormat df = new SimpleDateFormat(datePattern);
				GregorianCalendar aux = new GregorianCalendar();
				aux.set(Calendar.DATE,pday);
				aux.set(Calendar.MONTH,pmonth);
				aux.set(Calendar.YEAR,pyear);
				et_birthday.setText(df.format(aux.getTime()) );

				// Re-parsing the text just written moves myCalendar to the picked day, so
				// reopening the picker starts there; a ParseException is only printed and leaves
				// myCalendar unchanged.
				try {

				myCalendar.setTime( df.parse(et_birthday.getText().toString()) );
				} 		
				catch (ParseException e) {
						e.printStackTrace();
				}	 
			}
			static final int DATE_DIALOG_ID = 999;
			static final int HEIGHT_DIALOG_ID = 100;
			@SuppressLint("SimpleDateFormat")
			@Override//open a dialog and request for the date. 
			protected Dialog onCreateDialog(int id) {
				// Only DATE_DIALOG_ID builds a dialog, and only when the birthday text passes
				// funcoes.isValidDate and parses with datePattern; the dialog opens on that date.
				// Any other id, an invalid date or a parse failure returns null.
				switch (id) {
					case DATE_DIALOG_ID:
						String aux_date = et_birthday.getText().toString();	

						boolean validate_date = funcoes.isValidDate(getApplicationContext(), aux_date);

						if(validate_date){
							SimpleDateFormat df = new SimpleDateFormat(datePattern);
							try {
								Date d = df.parse(aux_date);
								GregorianCalendar aux = new GregorianCalendar();

								aux.setTime(d);

								return new DatePickerDialog(this, pDateSetListener, aux.get(GregorianCalendar.YEAR),
										aux.get(GregorianCalendar.MONTH), aux.get(GregorianCalendar.DAY_OF_MONTH));
							} catch (ParseException e) {
							e.printStackTrace();
							}
						}
				}
				return null;
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				
				setContentView(R.layout.add_profile);
				
				// The theme must provide an action bar for getActionBar to return one. The up
				// arrow enabled here is handled in onOptionsItemSelected.
				ActionBar actionBar = getActionBar();
		        actionBar.setDisplayHomeAsUpEnabled(true);
				
				btn_import = (Button)findViewById(R.id.btn_import);
				et_birthday = (EditText)findViewById(R.id.etbirthday);
				et_username = (EditText)findViewById(R.id.et_username);
				et_inches = (EditText)findViewById(R.id.edinches);
				et_height = (EditText)findViewById(R.id.Eheightvalue);
				btn_camera = (ImageButton)findViewById(R.id.btn_camera);
				btn_gallery = (ImageButton)findViewById(R.id.btn_gallery);
				btn_save = (Button)findViewById(R.id.btn_save);
				date = (Button)findViewById(R.id.btn_date);
				iv_avatar = (ImageView)findViewById(R.id.iv_avatar);
				male = (CheckBox) findViewById(R.id.cb_male);
				female = (CheckBox) findViewById(R.id.cb_female);
				cbstone = (CheckBox) findViewById(R.id.cbstone);
				tv_height =(TextView)findViewById(R.id.tv_height);
				tv_feet =(TextView)findViewById(R.id.textViewfeet);
				tv_inches =(TextView)findViewById(R.id.textViewinches);
				
				// datePattern comes from the device's short date format. It must be set before
				// CarregaDetalhes and the parses below, which all build a SimpleDateFormat from
				// it.
				dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		        datePattern = ((SimpleDateFormat)dateFormat).toLocalizedPattern();
							
				cbimperial = (CheckBox)findViewById(R.id.cbimperial);
				cbmetric = (CheckBox)findViewById(R.id.cbmetric);
				// TYPE_NULL keeps the keyboard from editing height directly, so the value is set
				// only through the picker dialog opened by the click listener below.
				et_height.setInputType(InputType.TYPE_NULL);
				sf = new Settings_Functions();
				
				locale = new Locale("en", "UK");
				
				rounded = new RoundedBitmap();
				
				datasource = new PesoDal(this);
				funcoes = new Funcoes();
				db = new User_Dal(this);
				unit_Locale = new  UnitLocale(); 
				
				db.open();
				datasource.open(); 		
				
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					fid = extras.getLong("id_user");
				}
				
				btn_import.setVisibility(View.GONE);
				
				// CarregaDetalhes has to run before CheckboxesUnits because it loads unit and
				// height from the stored profile. CheckboxesUnits then overwrites the raw height
				// text with the form that unit needs.
				CarregaDetalhes();
				
				CheckboxesUnits(unit);
	
				addGenderListener();

				et_inches.setInputType(InputType.TYPE_NULL);
				
				// The picker opens only while one of the three unit boxes is checked. After a
				// click on any unit box, that box alone is checked.
				et_height.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
			
						if(cbmetric.isChecked())
						{
							ShowHeightPicker();
						}
						else if (cbimperial.isChecked())
						{
							ShowHeightPicker();
						}
						else if (cbstone.isChecked())
						{
							ShowHeightPicker();
						}
					}
				});	
								
				// The inches field opens the same picker. It is hidden by the metric listener and
				// shown by the feet-and-inches paths.
				et_inches.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowHeightPicker();
					}
				});	
				
				// Seeds myCalendar from the birthday text CarregaDetalhes wrote, so the first
				// picker opens on the stored birthday. If the text does not parse, myCalendar
				// stays at the current time.
				SimpleDateFormat df = new SimpleDateFormat(datePattern);
														
				try {
					myCalendar.setTime( df.parse(et_birthday.getText().toString()) );
				} 		
				catch (ParseException e) {
						e.printStackTrace();
				}

				et_birthday.setInputType(InputType.TYPE_NULL);
				
				// A first tap on an unfocused EditText only gives it focus and fires no click. The
				// focus listener opens the picker for that tap, and the click listener below
				// covers later taps.
				et_birthday.setOnFocusChangeListener(new OnFocusChangeListener() {
					public void onFocusChange(View view, boolean b) {	    			 
						  if(b){
			                	new DatePickerDialog(EditPersonalData.this, pDateSetListener,myCalendar.get(Calendar.YEAR),
										 myCalendar .get(Calendar.MONTH),myCalendar .get(Calendar.DAY_OF_MONTH)).show();
						  }	                    
					  }		
				});
				
				et_birthday.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						new DatePickerDialog(EditPersonalData.this, pDateSetListener,myCalendar.get(Calendar.YEAR),
								 myCalendar .get(Calendar.MONTH),
								 myCalendar .get(Calendar.DAY_OF_MONTH)).show();				

					}
				});

				cbmetric.setOnClickListener( new OnClickListener()
				{
					public void onClick(View v)
					{

											
						double other_heightm =0.0 ;
						
						int aux_inches = 0;	double aux_feet = 0;

						
						if (et_height.getText().toString().length()>0) {
							
							other_heightm = Double.parseDouble(et_height.getText().toString());
							}
						
						
						
						// Switching to metres: when metricflag is 1 or 2 the fields hold feet and
						// inches, which funcoes.FeetToMeters turns back into metres. Both branches
						// need an integer in et_inches and a number in et_height.
						if(metricflag==1)
						{		
							aux_inches = Integer.valueOf( et_inches.getText().toString()) ;
							aux_feet = Double.valueOf(et_height.getText().toString()) ;
						   
							Double heightm = funcoes.FeetToMeters(aux_feet, aux_inches);
							
							// Locale.ENGLISH forces a dot as decimal separator, e.g. 1.7526
							// becomes "1.75". ShowHeightPicker splits the metric text on that dot.
							String aux_height = String.format(Locale.ENGLISH, "%.2f", heightm);
							
							et_height.setText(aux_height);
					
																						
						}
						if(metricflag==2)
						{			
							
							
							aux_inches = Integer.valueOf( et_inches.getText().toString()) ;
							aux_feet = Double.valueOf(et_height.getText().toString()) ;
						   
							Double heightm = funcoes.FeetToMeters(aux_feet, aux_inches);
							
							String aux_height = String.format(Locale.ENGLISH, "%.2f", heightm);
							
							et_height.setText(aux_height);
							
																						
						}	
						
						// The metric layout shows metres in et_height alone, so the feet and
						// inches widgets are hidden.
						et_inches.setVisibility(View.GONE);
				   		tv_feet.setVisibility(View.GONE);
				   		tv_inches.setVisibility(View.GONE);	
				   			
				   		tv_height.setText(R.string.heightm);
				   		
				   		cbimperial.setChecked(false);
				   		cbstone.setChecked(false);
				   		
						// metricflag 0 marks the fields as holding metres, so a later imperial or
						// stone click splits them again.
						metricflag = 0;
						
						
						// A click on an already checked box unchecks it. Re-checking it keeps
						// metric selected, so the box behaves like a radio button.
						if (!cbmetric.isChecked())
						{
							cbmetric.setChecked(true);
						}
					}
				});
				
				cbimperial.setOnClickListener( new OnClickListener()
				{
					public void onClick(View v)
					{					
						flag	= true;																		
						double other_height =0.0 ;
						int heightInt[];	
						
						if (et_height.getText().toString().length()>0) {
							
							other_height = Double.parseDouble(et_height.getText().toString());
							}
						
						//convert metres to feet and inches when coming from metric
							if (metricflag == 0)
							{
								et_inches.setVisibility(View.VISIBLE);
								tv_inches.setVisibility(View.VISIBLE);
								tv_feet.setVisibility(View.VISIBLE);
								
								// MeterstoFeet returns whole feet at index 0 and inches at index
								// 1. Both are written to the two fields as plain integers, the
								// form ShowHeightPicker and saveUser parse.
								heightInt = Funcoes.MeterstoFeet(other_height);
								int feet = heightInt [0];
								int inches = heightInt [1];
								
								et_height.setText(String.valueOf(feet));
								et_inches.setText(String.valueOf(inches));

								tv_height.setText(R.string.heighft);

							}	

							cbmetric.setChecked(false);
							cbstone.setChecked(false);
							// Imperial and stone share the feet-and-inches layout. Switching
							// between them, with metricflag already 1 or 2, leaves the numbers
							// untouched and only changes metricflag.
							metricflag= 1;
							
							
							
							// Re-checking keeps imperial selected when the click would have
							// unchecked it.
							if (!cbimperial.isChecked())
							{
								cbimperial.setChecked(true);
							}
							
					} 
				});
				
				cbstone.setOnClickListener( new OnClickListener()
				{
					public void onClick(View v)
					{					
												
						double other_height =0.0 ;
						int heightInt[];	
							
						//convert metres to feet and inches when coming from metric
							if (metricflag == 0)
							{
								// The height text is only read when the fields hold metres. An
								// empty field converts as 0 metres.
								if (et_height.getText().toString().length()>0) {
									
									other_height = Double.parseDouble(et_height.getText().toString());
									}
								
								et_inches.setVisibility(View.VISIBLE);
								tv_inches.setVisibility(View.VISIBLE);
								tv_feet.setVisibility(View.VISIBLE);
								
								heightInt = Funcoes.MeterstoFeet(other_height);
								int feet = heightInt [0];
								int inches = heightInt [1];
								
								et_height.setText(String.valueOf(feet));
								et_inches.setText(String.valueOf(inches));

								tv_height.setText(R.string.heighft);

							}
							
							// metricflag 2 tells the metric listener that the fields hold feet and
							// inches to convert back.
							metricflag = 2;		
							cbmetric.setChecked(false);
							cbimperial.setChecked(false);
							
							if (!cbstone.isChecked())
							{
								cbstone.setChecked(true);
							}
							
					} 
				});
				
		
							
							
				
				// Request code 0 marks the camera result in onActivityResult, which reads the
				// returned thumbnail from the result extras.
				btn_camera.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			            startActivityForResult(i, 0);
			            
			        }
				});
				
				// Request code 1 marks the gallery result; onActivityResult resolves the picked
				// Uri to a file path.
				btn_gallery.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
			        	//Create an Intent to start the image picker activity.
			            Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			            startActivityForResult(i, 1);
		                
		            }
				});
		
				// Checks run in order, and the first failing one shows a toast and stops. saveUser
				// runs only when none fails, so it is reached only after the birthday text passed
				// funcoes.isValidDate and the height text is non-empty.
				btn_save.setOnClickListener(new View.OnClickListener() {
					boolean validate_date = funcoes.isValidDate(getApplicationContext(), birthday);
					
						public void onClick(View v) {
							
							double aux_height, aux_inches, aux_feet, fat;
							aux_inches = aux_feet = fat = 0.0;
							aux_height = 0.0;
							
							String strValue2 = et_height.getText().toString();
							String strValue3 = et_inches.getText().toString();
							String strValue4 = et_birthday.getText().toString();
														
							boolean validate_date = funcoes.isValidDate(getApplicationContext(), strValue4);
							
							// aux_inches is read only in imperial mode, so the inch range check
							// below applies to imperial and not to stone.
							if (cbimperial.isChecked())
							{	
								if (strValue3.length()>0)
									aux_inches = Double.valueOf(strValue3) ;
							}
							
							// aux_feet holds the height text as a number in every unit: metres for
							// metric, feet otherwise.
							if(strValue2.length()>0)
								aux_feet = Double.valueOf(strValue2) ;
							
							// aux_height is only filled when the text is longer than four
							// characters. The later comparison with 7 therefore never applies to
							// short entries such as "6" or "1.75".
							if(strValue2.length()>4)
								aux_height = Double.valueOf(strValue2) ;
							
							if(strValue2.trim().equals("")){
								Toast.makeText(getApplicationContext(), getString(R.string.emptyheight), Toast.LENGTH_LONG).show();	
								
							}
							else if(cbimperial.isChecked()&& strValue3.trim().equals(""))
							{
								Toast.makeText(getApplicationContext(),getString(R.string.emptyheight), Toast.LENGTH_LONG).show();
								
							}
							else if(cbmetric.isChecked()&& aux_feet > 2.5)
							{					
								Toast.makeText(getApplicationContext(),getString(R.string.invalidmetricheight), Toast.LENGTH_LONG).show();
								
							}
							else if(cbmetric.isChecked()&& aux_feet < 1.0)
							{									
								Toast.makeText(getApplicationContext(),getString(R.string.invalidmetricheight), Toast.LENGTH_LONG).show();
							}
								
							else if(strValue2.trim().equals("0"))
							{
								Toast.makeText(getApplicationContext(),getString(R.string.emptyheight), Toast.LENGTH_LONG).show();
								
							}
							else if(cbimperial.isChecked()&& aux_height > 7)
							{
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalidfeet), Toast.LENGTH_LONG).show();
								
							}
							
							else	if(!validate_date )
							{	
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalidformat), Toast.LENGTH_SHORT).show();									
								
							}
							
							else if(fat < 0)
							{
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.lowbodyfat), Toast.LENGTH_LONG).show();
								
							}
							else if(cbimperial.isChecked()&& aux_feet > 10)
								{
									Toast.makeText(getApplicationContext(),getResources().getText(R.string.invalidfeet), Toast.LENGTH_LONG).show();
									
								}
							
							else if(cbimperial.isChecked()&& aux_inches > 12)
								{
									Toast.makeText(getApplicationContext(),getResources().getText(R.string.invalidinch), Toast.LENGTH_LONG).show();
								}
							else
							{
									saveUser();						
								
							}
							
					}
				});
				// The date button opens the picker on myCalendar, the same as tapping the birthday
				// field.
				date.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View v) {
							new DatePickerDialog(EditPersonalData.this, pDateSetListener,myCalendar.get(Calendar.YEAR),
				 					myCalendar .get(Calendar.MONTH),myCalendar .get(Calendar.DAY_OF_MONTH)).show();	
						}		
				});
				// Today's date becomes the starting pick. These values are only read by
				// updateDisplay after onDateSet has overwritten them.
				final Calendar cal = Calendar.getInstance();
				pyear = cal.get(Calendar.YEAR);
				pmonth = cal.get(Calendar.MONTH);
				pday = cal.get(Calendar.DAY_OF_MONTH);	
			}
			/**
			 * Back closes the screen without saving; edits only persist through saveUser.
			 */
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				finish();
			}
			
			
			@Override        
			public boolean onCreateOptionsMenu(Menu menu) {
			    MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.menu_settings, menu);
			    return super.onCreateOptionsMenu(menu);
			}   
			
			/**
			 * Up (android.R.id.home) closes the screen without saving and reports the item as
			 * handled; every other item returns the superclass result. super is also called once
			 * before the switch for every item.
			 */
			@Override
		    public boolean onOptionsItemSelected(MenuItem item) {

		        super.onOptionsItemSelected(item);
		        boolean return_bool = true;
		        switch (item.getItemId()) {
		            case android.R.id.home:
		                finish();
		                break;
		            default:
		                return_bool = super.onOptionsItemSelected(item);
		                break;
		        }
		        return return_bool;
		    }
			
			
			/**
			 * Loads the profile into fields and views. The stored birthday is read as yyyy-MM-dd
			 * and shown in datePattern; text of seven characters or fewer, such as an empty value,
			 * falls back to today's date. A null photo shows the default avatar. unit 0, 1 or 2
			 * checks the matching box; gender 0 checks female and any other value checks male.
			 */
			@SuppressLint("SimpleDateFormat")
			private void CarregaDetalhes(){
				
				user = db.getUserWithSession_on(1L);
				iduser = user.getIduser();
				username = user.getName();
				image = user.getFoto();
				gender = user.getGender();
				height = user.getHeight();
				birthday = user.getSettingsBirthday();
				unit = user.getUnit();
				
				SimpleDateFormat sdf_original  = new SimpleDateFormat(datePattern); //original
		        SimpleDateFormat sdf_bdformat  = new SimpleDateFormat("yyyy-MM-dd"); //bd format
		        

		        
		        // A failed parse is only printed. The birthday field is then left as laid out, and
		        // birthday keeps the stored text.
		        if(birthday.length()>7){
					try {
						Date date = sdf_bdformat.parse(birthday);		
						birthday = sdf_original.format(date); 
						et_birthday.setText( birthday );
						
					} catch (ParseException e) {
						e.printStackTrace();
					}			
				}
				else{
			
					SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
					String currentDateandTime = sdf.format(new Date());
					
					et_birthday.setText(currentDateandTime);
					
				}
												
				et_username.setText(username);

				if(image==null){
					Bitmap avatar = BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.ic_default_avatar); 
					iv_avatar.setImageBitmap(avatar );
				}else{
						
					iv_avatar.setImageBitmap(image);
				}
				
				// This raw metre value is replaced right after by CheckboxesUnits, in the form the
				// stored unit needs.
				et_height.setText(String.valueOf(height));
				
			   	 if (unit == 0)
			   	 {
			   		 cbmetric.setChecked(true);
			   	 }
			   	 else if (unit == 1)
			   	 {
			   		cbimperial.setChecked(true);
			   	 }
			   	 else if (unit == 2)
				  {
					  cbstone.setChecked(true);
				  }
						  
				if (gender == 0)
				{
				 	male.setChecked(false);
				  	female.setChecked(true);
				}
				else
				{
					female.setChecked(false);
					male.setChecked(true);
				}

			}

			
			@Override 
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			     // Both branches only change the displayed avatar. saveUser later hands
			     // AddOtherUser.loadBitmapFromView(iv_avatar) to the update, so the avatar passes
			     // through iv_avatar.
			     switch(requestCode) { 
			     case 0: 
			        if(resultCode == RESULT_OK){
			        	
			            // The camera returns a thumbnail in the "data" extra. It is scaled to 100
			            // by 100 pixels with filtering before rounded.getRoundedBitmap.
			            Bitmap bmp = (Bitmap) data.getExtras().get("data");
			            if(bmp != null){			            	
			            	Bitmap resized = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			            	iv_avatar.setImageBitmap(rounded.getRoundedBitmap(resized));
			            }
			        }
			        break; 
			     case 1: 
			        if(resultCode == RESULT_OK && data!=null){  
			           	Uri selectedImage = data.getData();
			            // The MediaStore DATA column gives the picked image's file path. The
			            // cursor is read at its first row, so the query must return at least one.
			            String[] filePathColumn = { MediaStore.Images.Media.DATA };

			            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			            cursor.moveToFirst();

			            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			            String picturePath = cursor.getString(columnIndex);
			            cursor.close();

			            File f = new File(picturePath);
						 // Picasso loads the file asynchronously, resizes and center-crops it to
						 // 250 by 250, applies RoundedTransformation and sets the result on
						 // iv_avatar when done.
						 Picasso.with(getApplicationContext())
						    .load(f)
						    .resize(250,250)
						    .centerCrop()
						    .transform(new RoundedTransformation(125, 0))
						    .into(iv_avatar);
			        }
			        break; 
			        
			     } 

			     super.onActivityResult(requestCode, resultCode, data); 
			}
			
			
			/**
			 * Lays out height for a unit index and returns the index unchanged. 0 shows metres
			 * with two decimals, e.g. 1.7 becomes "1.70", so ShowHeightPicker finds a dot with
			 * digits after it. 1 and 2 split the metres into feet and inches, show the inch
			 * widgets and set metricflag to the same value, so a later metric click converts back.
			 * Other values change nothing.
			 */
			int CheckboxesUnits (int number)
		    {
		    	switch (number)
		    	{
		    		case 0:

		    			cbmetric.setChecked(true);								
		    			et_height.setText(String.format(Locale.ENGLISH,"%.2f", height));
		    			
		    			tv_height.setText(R.string.heightm);

						break;
		    	
		 	
					case 1:	

							
						cbimperial.setChecked(true);
						tv_height.setText(R.string.heighft);

						//split the height in metres into feet and inches
						System.out.println("height feet" + height);
						int[] arr = funcoes.MeterstoFeet(height);	
						String feetLb = String.valueOf(arr[0]);
						String inchesLb = String.valueOf(arr[1]);								
						et_inches.setVisibility(View.VISIBLE);								
						tv_feet.setVisibility(View.VISIBLE);								
						tv_inches.setVisibility(View.VISIBLE);								
						metricflag =1;					
						et_height.setText(feetLb);
						et_inches.setText(inchesLb);
						
					break;
					
					case 2:

							
						cbstone.setChecked(true);
						
						tv_height.setText(R.string.heighft);
			
																			   
			
						//split the height in metres into feet and inches
						int[] array = funcoes.MeterstoFeet(height);	
						String feet = String.valueOf(array[0]);
						String inches = String.valueOf(array[1]);								
						et_inches.setVisibility(View.VISIBLE);								
						tv_feet.setVisibility(View.VISIBLE);								
						tv_inches.setVisibility(View.VISIBLE);								
						metricflag =2;					
						et_height.setText(feet);
						et_inches.setText(inches);
						
										
					break;
					}
		    	return number;
		    }
			
			/**
			 * Reads every field back, passes the values to db.updateOnProfile, then opens
			 * MainActivity and finishes this screen. Height always goes out in metres: metric text
			 * is parsed as it is, while imperial and stone go through funcoes.FeetToMeters.
			 */
			public void saveUser()
			{
				//getting the values for adding the profile

				//saving image to database
	        	Bitmap user_icone = AddOtherUser.loadBitmapFromView(iv_avatar);	        	
	        	
	        	String userName = et_username.getText().toString();
	        	
	        	String original = et_birthday.getText().toString();
	        	
	        	SimpleDateFormat sdf_original  = new SimpleDateFormat(datePattern); //original
	        	SimpleDateFormat sdf_bdformat  = new SimpleDateFormat("yyyy-MM-dd"); //bd format
	        	
	        	// If the birthday text does not parse, date stays null and the format call below
	        	// throws. This method therefore expects the isValidDate check in the save listener
	        	// to have passed.
	        	Date date = null;
				try {
					date = sdf_original.parse(original);
				} catch (ParseException e) {
					e.printStackTrace();
				}
	        	
				String birthday = sdf_bdformat.format(date);
	        	
	        	username = et_username.getText().toString();

	        	// Seconds since the epoch, narrowed to int with intValue.
	        	int user_ts = Long.valueOf(System.currentTimeMillis()/1000).intValue();
	        	
	        	
	        	if (cbmetric.isChecked())
	        	{
	        		unit = 0;
	        		height = Double.parseDouble(et_height.getText().toString());
	        	}
	        	else if (cbimperial.isChecked())
	        	{
	        		unit = 1;	        	
				
					String feetLb = et_height.getText().toString();
					String inchesLb = et_inches.getText().toString();
			
					// The combined "feet.inches" parse is replaced on the next line by
					// FeetToMeters. Both parses need numeric text in both fields.
					Double heightm = Double.valueOf(feetLb + "."+inchesLb);
					heightm = funcoes.FeetToMeters(Double.valueOf(feetLb),Integer.valueOf(inchesLb));
					
					
					height = heightm;
	        	}
	        	else if (cbstone.isChecked())
	        	{
	        		unit = 2;	        	
					
					String feetLb = et_height.getText().toString();
					String inchesLb = et_inches.getText().toString();
			
					// With empty inches, e.g. "5" and "", the text "5." parses as 5.0 and is
					// stored without conversion. Otherwise FeetToMeters gives metres as in the
					// imperial branch.
					Double heightm = Double.valueOf(feetLb + "."+inchesLb);
					
					if (et_inches.getText().toString().length()>0) {
						
						heightm = funcoes.FeetToMeters(Double.valueOf(feetLb),Integer.valueOf(inchesLb));
						}
					
					height = heightm;
	        	}
	        		

	        	// gender comes from the field set by CarregaDetalhes or the gender listeners, not
	        	// from re-reading the check boxes.
	        	db.updateOnProfile(iduser, user_icone, userName, birthday, gender,  unit, height, user_ts);
	        		        	
	        			        
	        	Intent i = new Intent(EditPersonalData.this,MainActivity.class);
				startActivity(i);
				finish();
			}
			
			/**
			 * Makes the male and female boxes act as a radio pair. Checking one sets gender (1
			 * male, 0 female, the values CarregaDetalhes reads) and unchecks the other. A click on
			 * the box already checked re-checks it, so a selection remains.
			 */
			public void addGenderListener()
			{
				
				  	male.setOnClickListener(new View.OnClickListener() {
				  		
						@Override
						public void onClick(View v) {
							
							if(male.isChecked()) {
				 		 		gender = 1;
	
				 		 		female.setChecked(false);
				  			}
							
							 if (!male.isChecked())
				        	    {
				        		
				                male.setChecked(true);
				        	    }
						} 
					});
				  	female.setOnClickListener(new View.OnClickListener() {
				  		
						@Override
						public void onClick(View v) {
							
				  			if(female.isChecked()) {
	
				 		 		gender = 0;
				 		 		male.setChecked(false);
				  			}
							
							 if (!female.isChecked())
				        	    {
				                female.setChecked(true);
				        	    } 
						} 
					});
		    }
			
			/**
			 * Opens a two-picker dialog seeded from the height fields and writes the choice back
			 * only on OK. Metric uses 0 to 2 whole metres and 0 to 99 hundredths; feet-and-inches
			 * uses 0 to 9 feet and 0 to 11 inches. The pickers update the labels txt_first and
			 * txt_second, and OK reads those labels, not the pickers.
			 */
			@SuppressLint({ "InflateParams", "DefaultLocale" }) 
		    public void ShowHeightPicker()
		    {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater =(LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				final View view = inflater.inflate(R.layout.kg_dialog, null);
				
				final TextView txt_first = (TextView) view.findViewById(R.id.tv_first);
				final TextView txt_second = (TextView) view.findViewById(R.id.tv_second);
				final TextView txt_unit = (TextView) view.findViewById(R.id.textViewUnit);
				final TextView txt_dot = (TextView) view.findViewById(R.id.textViewDot);
					
				final NumberPicker np = (NumberPicker)view.findViewById(R.id.npicker_first);
				final NumberPicker np2 = (NumberPicker)view.findViewById(R.id.npicker_second);

				// replace the pickers' selection divider drawable through reflection
				Field[] pickerFields = NumberPicker.class.getDeclaredFields();
				
			    // Looks up NumberPicker's private mSelectionDivider field by name to swap the
			    // divider drawable on both pickers. If the field is absent, the loop ends and the
			    // default divider stays; errors are only printed.
			    for (Field pf : pickerFields) {
			        if (pf.getName().equals("mSelectionDivider")) {
			            pf.setAccessible(true);
			            try {
							pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
							pf.set(np2, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
							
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
				
			  			
			    String height = et_height.getText().toString();
			  			
			    if(unit == 0 && height !=null && !height.isEmpty() ){
			    			
			    	
			    }

			    //if metric, split the metres into whole and decimal parts
			    if(cbmetric.isChecked())
				{	
					// split takes a regex, so Pattern.quote makes the dot literal: "1.75" gives
					// "1" and "75". The text must contain a dot with digits after it, which
					// CheckboxesUnits, the metric listener and the OK handler all produce.
					String[] split = height.split(Pattern.quote("."));
					
					String first = split[0];		
					String second = split[1]; 	
					
					np.setMaxValue(2);
			    	np.setMinValue(0);
			        np.setValue(Integer.valueOf(first));
			        
			        np2.setMaxValue(99);
			    	np2.setMinValue(0);
			        np2.setValue(Integer.valueOf(second));

			    	txt_first.setText(first);
					txt_second.setText(second);
					
					txt_unit.setText("m");
				}
				//if imperial, add feet and inches
				else if(cbimperial.isChecked()||cbstone.isChecked())
				{
					// Both fields are parsed as integers, so they must hold whole numbers. The
					// MeterstoFeet split and the OK handler both write them that way.
					txt_dot.setText(R.string.feet);
					
					String first = et_height.getText().toString().trim();
					String second = et_inches.getText().toString().trim();
					
					np.setMaxValue(9);
			    	np.setMinValue(0);
			        np.setValue(Integer.valueOf(first));
			        
			        np2.setMaxValue(11);
			    	np2.setMinValue(0);
			        np2.setValue(Integer.valueOf(second));

			    	txt_first.setText(first);
					txt_second.setText(second);		
					
					
					txt_unit.setText(R.string.inches);					
					
				}
				
				np.setOnValueChangedListener(new OnValueChangeListener() {
			        
				    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				    
				    	new_val1 = String.valueOf(newVal);
				    	if(cbmetric.isChecked())
						{
				    		txt_first.setText(new_val1);
						} 
						else if(cbimperial.isChecked()|| cbstone.isChecked() )
						{
							txt_first.setText(new_val1);		
						} 			    		
				    	
				    }
				});

				 np2.setOnValueChangedListener(new OnValueChangeListener() {
				        
					    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					    	
					    	new_val2 = String.valueOf(newVal);
					    	if(cbmetric.isChecked())
							{
					    		// Hundredths are padded to two digits, e.g. 5 becomes "05", so OK
					    		// produces "1.05" rather than "1.5".
					    		txt_second.setText((newVal < 10 ? "0" : "") + new_val2);
					    	} 
							else if(cbimperial.isChecked()|| cbstone.isChecked())
							{
								txt_second.setText(new_val2);				
							} 
					    }
					});
			
				 	builder.setView(view);
					  builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener()
					           {
								public void onClick(DialogInterface dialog, int id)
								{						
									// The labels carry the chosen values. If neither picker moved,
									// they still hold the text seeded above, so OK writes the
									// original value back.
									String first = txt_first.getText().toString();
									String second = txt_second.getText().toString();
						
									
									if(cbmetric.isChecked())
									{
										String conc = first + "." + second;												
										et_height.setText(conc);
									} 
									else if(cbimperial.isChecked()|| cbstone.isChecked() )
									{
										et_height.setText(first);
										et_inches.setText(second);
									} 	
									
									dialog.dismiss();
								
									
								}
					            
							});
					  builder.setNegativeButton(R.string.cancel,
					            	
								new DialogInterface.OnClickListener()
					            {
	
									public void onClick(DialogInterface dialog, int id)
									{
										dialog.cancel();
									}
					              	
					            });
					  	AlertDialog alertDialog = builder.create();
					  	alertDialog.show();
		    }
	
		}
