/*
 * Builds a new user profile, either blank or pre-filled from intent extras, and stores it through
 * User_Dal.createUser. onCreate binds the views, fills the fields from the extras or from
 * defaults, opens both data sources and attaches every listener. Height is kept as text, either
 * metres in et_height or feet in et_height plus inches in et_inches; flagar records which form is
 * shown, the unit checkboxes convert between the forms, and ShowHeightPicker edits them through
 * two NumberPickers. The birthday is shown in the device's localized date pattern, edited through
 * DatePickerDialog and mirrored in myCalendar. saveUser turns the birthday into yyyy-MM-dd and the
 * height into metres, snapshots the avatar ImageView, writes the user and opens MainActivity.
 */
package com.galvilia.weight;

import Utils.RoundedBitmap;
import Utils.UnitLocale;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import bll.Funcoes;
import bll.Settings_Functions;
import bll.User;

import dal.PesoDal;
import dal.User_Dal;

import java.lang.reflect.Field;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class AddOtherUser extends Activity{
	
	/**
	 * The session, cookie and mail strings are filled only from intent extras, so for a blank
	 * profile they stay null when passed to createUser.
	 */
	String session_on, session_id, session_name, cookie, authtoken, mail, birthday, username, new_val1, new_val2, session_onString, datePattern;
	UnitLocale unit_Locale;
	User_Dal db;
	User user;
	Bitmap photo, image;
	ImageView iv_avatar;
	ImageButton btn_camera, btn_gallery;
	EditText et_birthday, et_username, et_inches, et_height, et_feet;
	Button date, btn_save, btn_import;
	Format dateFormat;
	CheckBox male, female, cbimperial, cbmetric, cbstone;
	TextView tv_height, tv_feet, tv_inches;
	Funcoes funcoes; 
	Locale locale;
	Settings_Functions sf;
	PesoDal datasource;
	
	/**
	 * unit is 0 for metric, 1 for imperial and 2 for stone, as saveUser sets it. flagar records
	 * which of these the height fields currently show, so the unit handlers know whether a
	 * metre-to-feet conversion is due. gender is 1 for male and 0 for female, as set by
	 * addGenderListener.
	 */
	int pyear, pmonth, pday, imperial, metric, gender, fid, session_type, unit, vgender, flagar;
	double height;
	boolean flag;
	
	RoundedBitmap rounded;
	
	static final int DATE_DIALOG_ID = 999;
	static final int HEIGHT_DIALOG_ID = 100;
	/**
	 * Shared by every DatePickerDialog this screen opens. It stores the chosen date, with the
	 * month zero-based as DatePicker reports it, and hands it to updateDisplay.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
            pyear = year;
            pmonth = monthOfYear;
            pday = dayOfMonth;
            updateDisplay();
        }
    };
    
    /**
     * The date each picker opens at. onCreate and updateDisplay keep it in step with the birthday
     * field by parsing that field's text.
     */
    Calendar myCalendar = Calendar.getInstance();
    
    public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
    
    /** Updates the date in the birth date EditText */
    private void updateDisplay() {
    	// Writes pday/pmonth/pday into the field using datePattern, then parses the field back
    	// into myCalendar so the next picker opens on the chosen date. For example, year 1990,
    	// month 6, day 3 displays as 03/07/1990 under a dd/MM/yyyy pattern.
    	SimpleDateFormat df = new SimpleDateFormat(datePattern);
    	GregorianCalendar aux = new GregorianCalendar();
		aux.set(Calendar.DAY_OF_MONTH, pday);
		aux.set(Calendar.MONTH, pmonth);
		aux.set(Calendar.YEAR, pyear);
		et_birthday.setText(df.format(aux.getTime()));
		try {
			myCalendar.setTime(df.parse(et_birthday.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * Creates the date picker dialog used to set the birth date
     */
    protected Dialog onCreateDialog(int id) {
    	
    	// Only DATE_DIALOG_ID yields a dialog, and only when the current field text is a valid,
    	// parseable date. Any other id, or a parse failure, falls through to return null.
    	switch (id) {
    	case DATE_DIALOG_ID:
    		String aux_date = et_birthday.getText().toString();
    		
    		if(funcoes.isValidDate(getApplicationContext(), aux_date)){
    			SimpleDateFormat df = new SimpleDateFormat(datePattern);
    			
    			Date d;
				try {
					d = df.parse(aux_date);
					GregorianCalendar aux = new GregorianCalendar();
					aux.setTime(d);
					return new DatePickerDialog(this, pDateSetListener, aux.get(Calendar.YEAR), aux.get(Calendar.MONTH), aux.get(Calendar.DAY_OF_MONTH));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
    		}
    	}
		return null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.add_profile);
    	Bundle extras = getIntent().getExtras();
    	ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	
    	// Initial declarations
    	
    	btn_import = (Button) findViewById(R.id.btn_import);
    	et_birthday = (EditText) findViewById(R.id.etbirthday);
    	et_username = (EditText) findViewById (R.id.et_username);
    	et_inches = (EditText) findViewById(R.id.edinches);
    	et_height = (EditText) findViewById(R.id.Eheightvalue);
    	btn_camera = (ImageButton) findViewById(R.id.btn_camera);
    	btn_gallery = (ImageButton) findViewById (R.id.btn_gallery);
    	btn_save = (Button) findViewById (R.id.btn_save);
    	date = (Button) findViewById(R.id.btn_date);
    	iv_avatar = (ImageView) findViewById (R.id.iv_avatar);
    	male = (CheckBox) findViewById(R.id.cb_male);
    	female = (CheckBox) findViewById(R.id.cb_female);
    	tv_height = (TextView) findViewById(R.id.tv_height);
    	tv_feet = (TextView) findViewById(R.id.textViewfeet);
    	tv_inches = (TextView) findViewById(R.id.textViewinches);
    	// datePattern comes from the device's short date format through toLocalizedPattern. Every
    	// parse and format on this screen uses this pattern, so the field, the pickers and
    	// saveUser all read the same text the same way.
    	dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
    	datePattern = ((SimpleDateFormat) dateFormat).toLocalizedPattern();
    	
    	// Only dateFormat is reassigned here; datePattern keeps the localized value that the rest
    	// of the screen uses.
    	if (TextUtils.isEmpty(datePattern)) {
    		dateFormat = DateFormat.getMediumDateFormat(getApplicationContext());
    	} else {
    		dateFormat = new SimpleDateFormat ("dd-MM-yyyy");
    	}
    	
    	cbimperial = (CheckBox) findViewById(R.id.cbimperial);
    	cbmetric = (CheckBox) findViewById(R.id.cbmetric);
    	cbstone = (CheckBox) findViewById(R.id.cbstone);
    	
    	System.out.println ("date pattern" + datePattern);
    	sf=new Settings_Functions();
    	locale = new Locale("en", "UK");
    	// TYPE_NULL keeps the soft keyboard from editing the height fields, so their values change
    	// only through the picker dialog and the unit handlers.
    	et_height.setInputType(InputType.TYPE_NULL);
    	et_inches.setInputType(InputType.TYPE_NULL);
    	rounded = new RoundedBitmap();
    	datasource = new PesoDal(this);
    	funcoes = new Funcoes();
    	db = new User_Dal(this);
    	unit_Locale =  new UnitLocale();
    	    	
    	//Adds an user with data imported from Gene
    	
    	if(extras != null){
    		
    		// When extras are present the "photo" byte array must be among them; it is decoded
    		// straight into the avatar.
    		byte[] byteArray = getIntent().getByteArrayExtra("photo");
			photo = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			fid 		 = extras.getInt   ("iduser");
			authtoken	 = extras.getString("cookie");
			session_name = extras.getString("session_name");
			session_id	 = extras.getString("session_id");
			session_type = extras.getInt   ("session_type");
			session_on	 = extras.getString("session_on");
			height 	 	 = extras.getDouble("height");
			unit	 	 = extras.getInt   ("unit");
			gender	 	 = extras.getInt   ("gender");
			birthday	 = extras.getString ("birthday");
			
			// The birthday extra must be in yyyy-MM-dd form. It is re-rendered in datePattern for
			// display, so 1990-07-03 becomes 03/07/1990 under a dd/MM/yyyy pattern.
			SimpleDateFormat targetFormat = new SimpleDateFormat(datePattern);
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
			
			Date date = null;
			
			try {
				date = originalFormat.parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			birthday = targetFormat.format(date);
			et_birthday.setText(birthday);

			username 	 = extras.getString ("username");
			mail 		 = extras.getString ("mail");
			et_username.setText(username);
			iv_avatar.setImageBitmap(photo);
			et_inches.setInputType(InputType.TYPE_NULL);
    		et_birthday.setInputType(InputType.TYPE_NULL);
				
			et_birthday.setText(birthday);
			addGenderListener();
			
			btn_import.setVisibility(View.GONE);
			
			// The unit extra picks which checkbox is checked and how height, given in metres, is
			// shown. flagar is set to match, so the later unit switches convert from the right
			// form.
			if (unit == 0){
				
				cbmetric.setChecked(true);
				flagar = 0;
				et_inches.setVisibility(View.GONE);
				tv_feet.setVisibility(View.GONE);
				tv_inches.setVisibility(View.GONE);
				// Locale.ENGLISH forces '.' as the decimal separator, which ShowHeightPicker
				// relies on when it splits the metric text.
				et_height.setText(String.format(Locale.ENGLISH, "%.2f", height));
				tv_height.setText(R.string.heightm);
				cbimperial.setChecked(false);
				cbstone.setChecked(false);
			
			} else if (unit == 1) {
			    
				cbimperial.setChecked(true);
				et_inches.setVisibility(View.VISIBLE);
				tv_inches.setVisibility(View.VISIBLE);
				tv_feet.setVisibility(View.VISIBLE);
				// Imperial and stone both show height as whole feet in et_height and inches in
				// et_inches.
				int[] array = Funcoes.MeterstoFeet(height);
				int part1 = array[0];
				int part2 = array[1];
				et_height.setText(String.valueOf(part1));
				et_inches.setText(String.valueOf(part2));
				tv_height.setText(R.string.heighft);
				flagar = 1;
				cbstone.setChecked(false);
				cbmetric.setChecked(false);
				
			} else if (unit == 2) {
			
				cbstone.setChecked(true);
				et_inches.setVisibility(View.VISIBLE);
				tv_inches.setVisibility(View.VISIBLE);
				tv_feet.setVisibility(View.VISIBLE);
				int[] array = Funcoes.MeterstoFeet(height);
				int part1 = array[0];
				int part2 = array[1];
				et_height.setText(String.valueOf(part1));
				et_inches.setText(String.valueOf(part2));
				tv_height.setText(R.string.heighft);
				flagar = 2;
				cbimperial.setChecked(false);
				cbmetric.setChecked(false);
				
			}
			
    	} else {
    		
    		// A blank profile starts with today's date, height 0.00 and female plus metric
    		// checked. The gender field's default of 0 already matches female.
    		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
			String currentDateandTime = sdf.format(new Date());		

			et_birthday.setText(currentDateandTime);
			et_height.setText("0.00");
			female.setChecked(true);
			addGenderListener();
			cbmetric.setChecked(true);
			
    	}
    	
    	// Both data sources are opened before any listener can trigger saveUser.
    	db.open();
		datasource.open();
    			
		et_height.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if (cbmetric.isChecked() == true){
					ShowHeightPicker();
    			} else if (cbimperial.isChecked() == true){
    				ShowHeightPicker();
    			} else if (cbstone.isChecked() == true){
    				ShowHeightPicker();
    			}
			}
		});
		
		// A View keeps a single click listener, so this registration replaces the one above. It
		// opens the picker whichever unit is checked.
		et_height.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowHeightPicker();
			}
		});
		
    	et_inches.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ShowHeightPicker();
			}
		});
    	
    	/** Opens the profile import screen */
    	
    	btn_import.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ImportProfileActivity.class);
				startActivity(i);
			}
		});
    	
		//sets the calendar to the date shown in the birth date field
		SimpleDateFormat df = new SimpleDateFormat(datePattern);
		
		try {
			myCalendar.setTime(df.parse(et_birthday.getText().toString()));
		} catch (ParseException e) {
		e.printStackTrace();
		}
		
		et_birthday.setInputType(InputType.TYPE_NULL);
		// Both the focus and the click listener open the picker, because the first tap on an
		// unfocused EditText gives it focus rather than delivering a click.
		et_birthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View view, boolean b) {
				if (b) {
					new DatePickerDialog(AddOtherUser.this, pDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				} 
			}
		});

		et_birthday.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				new DatePickerDialog(AddOtherUser.this, pDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
    	
    	/** Sets the metric unit */
    	
    	cbmetric.setOnClickListener(new View.OnClickListener() {
			
			// Switches to metres. When feet and inches were showing (flagar 1 or 2), they are
			// converted with FeetToMeters and formatted to two decimals with a '.' separator,
			// which ShowHeightPicker needs. Inches are read with Integer.valueOf, so that field
			// must hold a whole number.
			public void onClick(View v) {
				flag = true;
				if(et_height.getText().toString().length() > 0){
					Double.parseDouble(et_height.getText().toString());
				}
				
				if(flagar == 1 || flagar == 2){
					int inches = Integer.valueOf(et_inches.getText().toString());
					Double feet = Double.valueOf(et_height.getText().toString());
					Double heightm = funcoes.FeetToMeters(feet, inches);
					
					String aux_height = String.format(Locale.ENGLISH, "%.2f", heightm);
					et_height.setText(aux_height);
				} 
				
				flagar = 0;
				et_inches.setVisibility(View.GONE);
				tv_feet.setVisibility(View.GONE);
				tv_inches.setVisibility(View.GONE);
				tv_height.setText(R.string.heightm);
				cbimperial.setChecked(false);
				flagar = 0;
				et_inches.setVisibility(View.GONE);
				tv_feet.setVisibility(View.GONE);
				tv_inches.setVisibility(View.GONE);
				tv_height.setText(R.string.heightm);
				cbstone.setChecked(false);
				
				// Clicking an already checked box unchecks it, so it is re-checked here. Together
				// with the calls that uncheck the other two boxes, this keeps exactly one unit box
				// checked after each click.
				if(cbmetric.isChecked() != true){
					cbmetric.setChecked(true);
				}
				
			}
		});
    	
    	/** Sets the imperial unit */
    	
    	cbimperial.setOnClickListener(new View.OnClickListener(){
    		
			public void onClick(View v) {
				double aux = 0;
				flag = true;
				
				if(et_height.getText().toString().length() > 0){
					aux = Double.parseDouble(et_height.getText().toString());
				}
				
				// Converts only when metres were showing. Moving between imperial and stone keeps
				// the feet and inches as they are, since both units share that display.
				if(flagar == 0){
					
					et_inches.setVisibility(View.VISIBLE);
					tv_inches.setVisibility(View.VISIBLE);
					tv_feet.setVisibility(View.VISIBLE);
					int[] array = Funcoes.MeterstoFeet(aux);
					int part1 = array[0];
					int part2 = array[1];
					et_height.setText(String.valueOf(part1));
					et_inches.setText(String.valueOf(part2));
					tv_height.setText(R.string.heighft);
					
				}
				
				flagar = 1;
				cbstone.setChecked(false);
				cbmetric.setChecked(false);
				if(cbimperial.isChecked() != true){
					cbimperial.setChecked(true);
				}
			}
    	}
    	);
    	
    	/** Sets the stone unit */
    	
    	cbstone.setOnClickListener(new View.OnClickListener(){
    		
			public void onClick(View v) {
				double aux = 0;
				flag = true;
				
				if(et_height.getText().toString().length() > 0){
					aux = Double.parseDouble(et_height.getText().toString());
				} 
				
				// Same conversion as the imperial handler; stone differs only in the flagar value
				// and the unit code saved.
				if(flagar == 0){
					et_inches.setVisibility(View.VISIBLE);
					tv_inches.setVisibility(View.VISIBLE);
					tv_feet.setVisibility(View.VISIBLE);
					int[] array = Funcoes.MeterstoFeet(aux);
					int part1 = array[0];
					int part2 = array[1];
					et_height.setText(String.valueOf(part1));
					et_inches.setText(String.valueOf(part2));
					tv_height.setText(R.string.heighft);
					
				} 
				
				flagar = 2;
				cbimperial.setChecked(false);
				cbmetric.setChecked(false);
				if(cbstone.isChecked() != true){
					cbstone.setChecked(true);
				}
			}
    		
    	}
    	);
    	
    	/** Gets the avatar photo from the device's camera */
    	
    	btn_camera.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Request code 0 routes the camera result to onActivityResult, which reads the
				// thumbnail from the result's "data" extra.
				Intent i = new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(i, 0);
			}
		});
    	
    	/** Gets the avatar photo from the device's gallery */
    	
    	btn_gallery.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Request code 1 routes the gallery result to onActivityResult, which resolves the
				// picked URI to a file path.
				Intent i = new android.content.Intent(new Intent(android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
				startActivityForResult(i, 1);
			}
		});
    	
    	/** Saves the new user profile */
    	
    	btn_save.setOnClickListener(new View.OnClickListener() {
    		
    		@SuppressLint("DefaultLocale")
			public void onClick(View v) {
    				
    			// Checks run in order, and only the first failure is reported as a toast: empty
    			// height, empty name, empty inches for imperial, metric height over 2.5 metres,
    			// then an invalid birthday. Only input that passes all of them reaches saveUser.
    			String etinches = et_inches.getText().toString();
    			double ah = 0;
    			String ax_height=et_height.getText().toString();
    			et_birthday.getText().toString();
	
				if(cbimperial.isChecked() && et_inches.getText().toString().length() > 0){
					Double.valueOf(et_inches.getText().toString());
				}
					
				if (ax_height.length()>0){
					Double.valueOf(ax_height);
				}
				
				if (ax_height.length() > 0){
					ah = Double.valueOf(ax_height);
				}
					
				String aux_birthday = et_birthday.getText().toString();
									
				boolean validate_date = funcoes.isValidDate(AddOtherUser.this.getApplicationContext(), aux_birthday);
					
				if(ax_height.trim().equals("")){
					
					Toast.makeText(AddOtherUser.this.getApplicationContext(), getResources().getString(R.string.emptyheight), Toast.LENGTH_LONG).show();
						
				} else if(et_username.getText().toString().trim().equals("")){
						
					Toast.makeText(AddOtherUser.this.getApplicationContext(), getResources().getString(R.string.emptyusername), Toast.LENGTH_LONG).show();
						
				} else if(cbimperial.isChecked() && etinches.trim().equals("")){
							
					Toast.makeText(AddOtherUser.this.getApplicationContext(), getString(R.string.emptyheight), Toast.LENGTH_LONG).show();
						
				} else if(cbmetric.isChecked() && ah > 2.5){
					
					Toast.makeText(AddOtherUser.this.getApplicationContext(), getResources().getString(R.string.invalidmetricheight), Toast.LENGTH_LONG).show();	
							
				} else if (!validate_date){
							
					Toast.makeText(AddOtherUser.this.getApplicationContext(), getResources().getString(R.string.emptydate), Toast.LENGTH_SHORT).show();
										
				} else {
					saveUser();	
				}
			}		
		});
    	
    	date.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens the same date picker as the birthday field, starting at myCalendar.
				new DatePickerDialog(AddOtherUser.this, pDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
			
		});
    	
    	// Seeds pyear, pmonth and pday with today. The date listener overwrites all three before
    	// updateDisplay reads them.
    	Calendar cal = Calendar.getInstance();
        pyear = cal.get(Calendar.YEAR);
        pmonth = cal.get(Calendar.MONTH);
        pday = cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// The home (up) button closes the screen; any other item is left to the superclass and its
    	// result returned.
    	super.onOptionsItemSelected(item);
    	
    	boolean r = false;
    	
    	switch (item.getItemId()) {
    	
			case android.R.id.home:
				
				finish();
				r = true;
				break;
				
			default:
				
				r = super.onOptionsItemSelected(item);
				break;
			
		}
    	
    	return r;
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// Request code 0 is the camera and 1 is the gallery, matching the two
    	// startActivityForResult calls. Each picture is scaled to 100x100 and rounded before it is
    	// shown; saveUser later captures the avatar from the view.
    	switch (requestCode) {
    		
    		case 0:
    			
    			if(resultCode == RESULT_OK){
    				Bitmap resized = Bitmap.createScaledBitmap((Bitmap) data.getExtras().get("data"), 100, 100, true);
    				iv_avatar.setImageBitmap(rounded.getRoundedBitmap(resized)); 
    			}
    			
    			break;
    			
    		case 1:
    			
    			if(resultCode == RESULT_OK && data != null){    			
		            Uri selectedImage = data.getData();
		            // Looks up the MediaStore DATA column to turn the content URI into a file path
		            // that BitmapFactory.decodeFile can read.
		            String[] filePathColumn = { MediaStore.Images.Media.DATA };
		            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		            cursor.moveToFirst();
		            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		            String picturePath = cursor.getString(columnIndex);
		            cursor.close();
		            Bitmap resized = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picturePath), 100, 100, true);
		            iv_avatar.setImageBitmap(rounded.getRoundedBitmap(resized));
    			} 
    			
    			break;
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /** Converts a view into a bitmap object */
    
    public static Bitmap loadBitmapFromView(View v) {
    	// Uses the layout params' width and height as pixel sizes, so the view needs fixed
    	// positive dimensions there; Bitmap.createBitmap rejects widths or heights of zero or
    	// less. The view is laid out at that size and drawn onto the bitmap's canvas.
    	Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
    	Canvas c = new Canvas(b);
    	v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
    	v.draw(c);
    	
    	return b;
    }
    
    /**
     * @param number 
     * 0 -> metric	
     * 1 -> imperial
     */
    
    int CheckboxesUnits(int number){
        // Shows the height field in the form of the given unit and returns the same number. Any
        // value other than 0 or 1 only checks the metric box, and no branch unchecks the other
        // boxes.
        switch (number){
            case 0:
                cbmetric.setChecked(true);
                et_height.setText(String.format(Locale.ENGLISH, "%.2f", height));
                tv_height.setText(R.string.heightm);                
                break;
            case 1:
            	cbimperial.setChecked(true);
            	tv_height.setText(R.string.heighft);
                int[] arr = Funcoes.MeterstoFeet(height);
                String part1 = String.valueOf(arr[0]);
                String part2 = String.valueOf(arr[1]);
                et_inches.setVisibility(View.VISIBLE);
    			tv_feet.setVisibility(View.VISIBLE);
    			tv_inches.setVisibility(View.VISIBLE);
                et_height.setText(part1);
                et_inches.setText(part2);
                break;
            default:
                cbmetric.setChecked(true);
                break;
        }
        return number;
    }
    
	/** Inserts the new user and its data into the gene database */
    
    public void saveUser(){
    	
    	// Reads the birthday back with datePattern and stores it as yyyy-MM-dd, e.g. 03/07/1990
    	// under dd/MM/yyyy becomes 1990-07-03.
    	SimpleDateFormat sdf_original = new SimpleDateFormat(datePattern);
		SimpleDateFormat sdf_bdformat = new SimpleDateFormat ("yyyy-MM-dd");
		
    	// The avatar is saved as whatever the ImageView currently draws, including the rounding
    	// applied in onActivityResult.
    	Bitmap user_icone = loadBitmapFromView(iv_avatar);
    	String userName;
    	int user_ts;
    	String userName2 = et_username.getText().toString();
    	String birthday = et_birthday.getText().toString();
    	// Seconds since the epoch, truncated to an int.
    	user_ts = Long.valueOf (System.currentTimeMillis()/1000L).intValue();
    	Date date = null;
    	
    	try {
			date = sdf_original.parse(birthday);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		birthday = sdf_bdformat.format(date);
    	
    	// The checked unit box decides both the saved unit code and how height is read. Metric
    	// text is taken as metres; feet and inches are converted to metres.
    	if (cbmetric.isChecked()){
            unit = 0;
            if(et_height.getText().toString().length() > 0){
            	height = Double.valueOf(et_height.getText().toString());
            }
        } else if (cbimperial.isChecked()){
            unit = 1;
            String e = et_height.getText().toString();
            String d = et_inches.getText().toString();
            // Feet and inches are first joined and parsed as a decimal, so 5 and 11 give 5.11.
            // That value is replaced by the FeetToMeters result whenever the inches field is
            // non-empty; with empty inches, "5." parses to 5.0 and stays.
            String t = e + "." + d;
            height = Double.valueOf(t);
            if(et_inches.getText().toString().length() > 0){
            	height = funcoes.FeetToMeters(Double.valueOf(e), Integer.valueOf(d));
            }
        } else if (cbstone.isChecked()) {
        	unit = 2;
        	String e = et_height.getText().toString();
            String d = et_inches.getText().toString();
            String t = e + "." + d;
            height = Double.valueOf(t);
            if(et_inches.getText().toString().length() > 0){
            	height = funcoes.FeetToMeters(Double.valueOf(e), Integer.valueOf(d));
            }
        }
    	
    	userName = userName2;
    	// Passes the unit code, name, avatar, gender, yyyy-MM-dd birthday, height and the session
    	// values taken from the extras. MainActivity then starts and this screen finishes.
    	db.createUser(unit, userName, user_icone, gender, 1, 1, birthday, 0.0, 0.0, height, 0, session_name, session_id, user_ts, mail, authtoken);
    	Intent i = new Intent(AddOtherUser.this.getApplicationContext(), MainActivity.class);
    	startActivity(i);
    	finish();
    	
    }
    
    /** Edits the user's gender */
    
    public void addGenderListener(){
        // Makes the two gender boxes behave as a pair: clicking one sets gender and unchecks the
        // other, and clicking the checked one re-checks it. Male maps to 1 and female to 0.
        male.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (male.isChecked()){
					gender = 1;
					female.setChecked(false);
				}
				if (male.isChecked()!=true){
					male.setChecked(true);
				}
			}
		});
        
        female.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (female.isChecked()){
					gender = 0;
					male.setChecked(false);
				}
				if (female.isChecked()!=true){
					female.setChecked(true);
				}
			}
			
		});
    }

    /** Shows the height setting dialog */
    
	public void ShowHeightPicker(){
		
		// Builds a two-picker dialog whose labels txt_first and txt_second mirror the pickers; OK
		// reads those labels, not the pickers. For metric, the pickers hold whole metres and
		// hundredths. For imperial and stone, they hold feet and inches.
		AlertDialog.Builder builder = new AlertDialog.Builder(AddOtherUser.this);
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.kg_dialog, null);
		final TextView txt_first = (TextView) view.findViewById(R.id.tv_first);
		final TextView txt_second = (TextView) view.findViewById(R.id.tv_second);
		final TextView txt_unit = (TextView) view.findViewById(R.id.textViewUnit);
		final TextView txt_dot = (TextView) view.findViewById(R.id.textViewDot);
		final NumberPicker np = (NumberPicker) view.findViewById(R.id.npicker_first);
		final NumberPicker np2 = (NumberPicker) view.findViewById(R.id.npicker_second);
		
		// Looks up NumberPicker's private mSelectionDivider field and sets a grey drawable on both
		// pickers. The loop stops at the first match, and any reflection failure is only printed,
		// so the pickers keep their default divider.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		
		// Replaces the pickers' selection divider through reflection
		for (Field pf : pickerFields){
			
			if (pf.getName().equals("mSelectionDivider")){
				
				pf.setAccessible(true);
				
				try {
            		pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
            		pf.set(np2,getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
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
		
		if(unit == 0) {
			if(height != null && !height.isEmpty()){
				
			}
		}
		
		// Metric text must contain a '.' with digits on both sides, as the "0.00" default, the
		// %.2f formatting and this dialog's OK all produce. For example, "1.75" sets the pickers
		// to 1 and 75.
		if(cbmetric.isChecked()==true){
			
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
			
		} else if(cbimperial.isChecked() == true || cbstone.isChecked() == true) {
			
			txt_dot.getText().toString();
			txt_dot.setText(R.string.feet);
			String firstFeet 	= et_height.getText().toString().trim();
			String secondInches = et_inches.getText().toString().trim();
			// Feet range 0 to 9 and inches 0 to 11. Both fields must hold whole numbers, since
			// Integer.valueOf parses them.
			np.setMaxValue(9);
			np.setMinValue(0);
			np.setValue(Integer.valueOf(firstFeet));
			np2.setMaxValue(11);
			np2.setMinValue(0);
			np2.setValue(Integer.valueOf(secondInches));
			txt_first.setText(firstFeet);
			txt_second.setText(secondInches);
			txt_unit.setText(R.string.inches);
			
		}
		
		// Each picker change rewrites its label, so OK sees the latest values; a picker left
		// untouched keeps the label's initial text.
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				new_val1 = String.valueOf(newVal);
				 
				if(cbmetric.isChecked()==true){
					txt_first.setText(new_val1);
				} else if(cbimperial.isChecked()==true || cbstone.isChecked()==true) {
					txt_first.setText(new_val1);
				}
			}
		});
		
		np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				new_val2 = String.valueOf(newVal);
				
				if(cbmetric.isChecked() == true){
					// Hundredths are zero-padded, so picking 5 shows "05" and OK yields 1.05
					// rather than 1.5. Inches are left unpadded.
					txt_second.setText((newVal < 10 ? "0" : "") + new_val2);
				} else if(cbimperial.isChecked() == true || cbstone.isChecked() == true) {
					txt_second.setText(new_val2);
				}
			}
		});

		builder.setView(view);
		
		// Metric joins the labels as metres.hundredths into et_height. Imperial and stone write
		// feet and inches into their separate fields. Cancel leaves both fields unchanged.
		builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
				String first  = txt_first.getText().toString();
				String second = txt_second.getText().toString();
				
				if(cbmetric.isChecked() == true){
					
					String conc = first + "." + second;
					et_height.setText(conc);
	
				} else if(cbimperial.isChecked() == true || cbstone.isChecked() == true) {
					
					et_height.setText(first);
					et_inches.setText(second);
					
				}
				
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
    }	
}
