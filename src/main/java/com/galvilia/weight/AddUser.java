/*
 * Collects the first user profile (name, birthday, height, weight, body fat, avatar and unit
 * system) on a form whose number fields are filled only through picker dialogs, and can prefill it
 * from intent extras sent by the import screen. The metric, imperial and stone checkboxes convert
 * the shown values in place, and the field flag records which unit the text currently holds so
 * each conversion knows its source. The picker dialogs read the current field text, split it on
 * "." or "st", and write their result back in the same shape, so the pickers and the converters
 * depend on one shared text format per unit. The save button runs a chain of checks, and SaveUser
 * then converts everything to metres, kilograms and yyyy-MM-dd and writes it through User_Dal for
 * user id 1. onCreate must open both data sources and wire addUnitListener before any click can
 * reach SaveUser or a converter.
 */
package com.galvilia.weight;

import Utils.RoundedBitmap;
import Utils.RoundedTransformation;
import Utils.UnitLocale;

import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Switch;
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

/**
 * Activity behind the first profile screen; its fields carry view references and working values
 * that the listeners, pickers and SaveUser share.
 */
public class AddUser extends Activity {
	// Variables Declaration
	User_Dal db;
	User user;
	/**
	 * btn_save runs the validation chain and then SaveUser.
	 */
	Button btn_save, save;
	/**
	 * btnbodymass and btntrackfat are read by SaveUser, which stores 0 when a switch is checked
	 * and 1 when it is not.
	 */
	Switch btntrackfat, btnbodymass, btnpasscodelock;
	/**
	 * metric, imperial and stone behave as one exclusive group through addUnitListener; male and
	 * female behave the same way through addGenderListener.
	 */
	CheckBox metric, female, male, imperial, stone, alltime, gain, lose, maintain, month, week, year;
	/**
	 * These fields take no keyboard input. Their text is written by the extras, the unit
	 * converters and the pickers, and is parsed back by those same pieces, so et_height holds
	 * metres in metric and whole feet otherwise, with et_inches holding whole inches.
	 */
	EditText et_birthday,et_height, et_weight, et_bodyfat, et_name, et_inches;
	Settings_Functions sf;
	/**
	 * new_val1, new_val2 and new_val3 are scratch values shared by every picker dialog's change
	 * listeners.
	 */
	String birthday, username, bddatePattern, new_val1, new_val2, new_val3;
	DecimalFormat df;
	TextView text_weight, text_height, text_feet, text_inches, txtUnit;
	/**
	 * DATE_DIALOG_ID is the only id onCreateDialog answers.
	 */
	static final int DATE_DIALOG_ID = 999, HEIGHT_DIALOG_ID = 100;
	Format dateFormat;
	Button date, btnImport;
	/**
	 * pyear, pmonth and pday start at today and are overwritten by pDateSetListener; pmonth is
	 * zero-based like Calendar.MONTH.
	 */
	public int pyear, pmonth, pday, gender;
	Bitmap foto;
	ImageView iv_avatar, iv_camera, iv_gallery;
	/**
	 * Sent as the intentFlag extra, with value 1, when the import screen is opened.
	 */
	public int intentFlag;
	/**
	 * vunit mirrors the clicked unit with codes 0 metric, 1 imperial and 2 stone; unit is the code
	 * taken from the extras.
	 */
	int vchartmode, vunit, vbmi, vbodyfat, vgender, vgoal, venablemode, fid, unit;
	/**
	 * Holds the height in metres once SaveUser has converted it; in the extras path it holds the
	 * imported value.
	 */
	double height;
	float body_fat, weight;
	String mail, sessionName, sessionId, authToken, cookie, fheight, datePattern;
	/**
	 * target_weight ends in kilograms in every unit path of SaveUser; the converters also write
	 * intermediate values into it.
	 */
	double target_weight, target_bodyfat;
	/**
	 * w keeps its last value between metric clicks, so an empty weight field reuses the previous
	 * number.
	 */
	double last_weight, txt_height, w;
	float txt_weight;
	/**
	 * Pattern applied to df during the imperial-to-metric conversion.
	 */
	String pattern = "#.00";
	/**
	 * Unit the form text currently holds: 0 metric, 1 imperial, 2 stone. It starts at 0, is set in
	 * onCreate for imported profiles, and is updated by each unit click; the converters branch on
	 * it, so a wrong value makes them parse text in the wrong shape.
	 */
	int flag;
    RoundedBitmap rounded; Funcoes funcoes;
    UnitLocale unit_Locale;
 // Libraries Declaration
    Locale locale;
   String[] array;
   /**
    * The date pickers open at this calendar's date. onCreate and updateDisplay keep it in step
    * with the birthday text.
    */
   Calendar myCalendar = Calendar.getInstance();

  // Back press method
    @Override
    public void onBackPressed() {
        // Back is replaced by a quit confirmation rather than the default finish.
        String quitmsg = getApplicationContext().getResources().getString(R.string.quitappmsg);
        String question = getApplicationContext().getResources().getString(R.string.quitsure);
        PopIt(quitmsg, question);
    }

    public void PopIt(String title, String message) {
        // The dialog title comes from R.string.quitapp; the negative button just cancels.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddUser.this);
    	builder.setTitle(getApplicationContext().getResources().getString(R.string.quitapp));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes hides the task and then ends the whole process, so no later lifecycle code
                // of this activity runs.
                moveTaskToBack(true);
                System.exit(0);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
//onCreate method starts here
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_settings); // Load layout

		// Instantiation section
		rounded = new RoundedBitmap();
		dateFormat = DateFormat.getDateFormat(getApplicationContext());
		// The device's short date pattern in localized form. Birthday text is formatted and parsed
		// with it in onCreate, updateDisplay, onCreateDialog and SaveUser, so all of them must
		// keep using the same datePattern.
		datePattern = ((SimpleDateFormat)dateFormat).toLocalizedPattern();
		System.out.println("date pattern" + datePattern);
		sf = new Settings_Functions();
		locale = new Locale("en", "UK");
		 datasource = new PesoDal(this);
		dateFormat = DateFormat.getDateFormat(getApplicationContext());
		datePattern = ((SimpleDateFormat)dateFormat).toLocalizedPattern();
		// Only dateFormat changes here: medium format when the pattern is empty, otherwise a fixed
		// dd-MM-yyyy. datePattern keeps the device value.
		if(TextUtils.isEmpty(datePattern))
		{
			dateFormat = DateFormat.getMediumDateFormat(getApplicationContext());
		}
		else
		{
			dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		}
		// Both data sources are opened before any listener is set, so SaveUser always finds db
		// open.
		db = new User_Dal(this); //The instance here is always this because we are inside AddUser class
		db.open();
		datasource.open();
		 // Extras are present only when another screen started this one with data; fid is read
		 // here under "id_user".
		 Bundle extras = getIntent().getExtras();
		 if (extras != null) {

	            fid = extras.getInt("id_user");

	         }
		funcoes = new Funcoes();
		/* Declare interface elements */

		metric = (CheckBox) findViewById(R.id.cbmetric);
		imperial = (CheckBox) findViewById(R.id.cbimperial);

		stone = (CheckBox) findViewById(R.id.cbstone);
		btnImport = (Button) findViewById(R.id.btn_import);
		et_birthday = (EditText) findViewById(R.id.etbirthday);
		et_height = (EditText) findViewById(R.id.Eheightvalue);
		et_weight = (EditText) findViewById(R.id.weightvalue);
		et_inches = (EditText) findViewById(R.id.edinches);
		et_bodyfat = (EditText) findViewById(R.id.Ebodyfat);
		et_name = (EditText) findViewById(R.id.et_username);
		text_height = (TextView) findViewById(R.id.tv_height);
		text_inches = (TextView) findViewById(R.id.textViewinches);
		text_weight = (TextView) findViewById(R.id.tv_weight);
		text_feet = (TextView) findViewById(R.id.textViewfeet);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_camera = (ImageView) findViewById(R.id.btn_camera);
		iv_gallery = (ImageView) findViewById(R.id.btn_gallery);

		btnbodymass = (Switch) findViewById(R.id.swbuttonbmi);
		btntrackfat = (Switch) findViewById(R.id.swtrackbf);
		btn_save = (Button) findViewById(R.id.btn_save);
		date = (Button) findViewById(R.id.btn_date);
		txtUnit = (TextView) findViewById(R.id.textViewUnit);
		// TYPE_NULL keeps the soft keyboard away, so these fields change only through pickers and
		// code.
		et_birthday.setInputType(InputType.TYPE_NULL); // disable keyboard
		et_bodyfat.setInputType(InputType.TYPE_NULL);
		et_height.setInputType(InputType.TYPE_NULL);
		et_inches.setInputType(InputType.TYPE_NULL);
		et_weight.setInputType(InputType.TYPE_NULL);
		// -------------------------------

		/* Get information from import screen */

		if (extras != null) {
			byte[] byteArray = getIntent().getByteArrayExtra("photo");
			foto = BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length);
			// fid is read again under the key "iduser", and this value replaces the one read
			// above.
			fid = extras.getInt("iduser");
			cookie = extras.getString("cookie");
			sessionName = extras.getString("session_name");
			sessionId = extras.getString("session_id");
			unit = extras.getInt("unit");
			// The imported height is taken as metres: metric shows it directly and the other units
			// pass it to MeterstoFeet.
			height = extras.getDouble("height");
			gender = extras.getInt("gender");
			birthday = extras.getString("birthday");
			username = extras.getString("username");
			mail = extras.getString("mail");
			int imported = extras.getInt("imported");
			System.out.println("height jordan" + height);

			// set Unit
			if (unit == 0) {

				// Unit code 0 is metric, 1 imperial and 2 stone; the same codes are stored by
				// SaveUser. In metric the height in metres is shown with two decimals, the form
				// ShowHeightPicker reads.
				et_height.setText(String.format(Locale.ENGLISH, "%.2f", height));
				this.metric.setChecked(true);
				et_weight.setText("0.00");

			} else if (unit == 1) {
				this.et_inches.setVisibility(View.VISIBLE);
				this.et_inches.setVisibility(View.VISIBLE);
				this.text_inches.setVisibility(View.VISIBLE);
				this.text_feet.setVisibility(View.VISIBLE);
				// MeterstoFeet returns whole feet at index 0 and remaining inches at index 1,
				// which feed the two integer fields that ShowHeightPicker reads.
				int aux[] = Funcoes.MeterstoFeet(height);
				int aux_feet = 0;
				int aux_inches = 0;
				aux_feet = aux[0];
				aux_inches = aux[1];

				et_height.setText(String.valueOf(aux_feet));
				et_inches.setText(String.valueOf(aux_inches));
				// Only the weight label changes; the imported weight is not carried over, and the
				// field restarts at "0.00" pounds.
				text_weight.setText(getResources().getString(R.string.lb_settings));
                this.imperial.setChecked(true);
                this.et_weight.setText("0.00");
                // Records that the fields now hold feet, inches and pounds, so a later metric or
                // stone click converts from imperial.
                this.flag = 1;

			} else if (unit == 2) {
				this.et_inches.setVisibility(View.VISIBLE);
				this.et_inches.setVisibility(View.VISIBLE);
				this.text_inches.setVisibility(View.VISIBLE);
				this.text_feet.setVisibility(View.VISIBLE);
				int aux[] = Funcoes.MeterstoFeet(height);
				int aux_feet = 0;
				int aux_inches = 0;
				aux_feet = aux[0];
				aux_inches = aux[1];

                this.et_height.setText(String.valueOf(aux_feet));
                this.et_inches.setText(String.valueOf(aux_inches));
				this.text_weight.setText(getResources().getString(R.string.stones_settings));
				this.stone.setChecked(true);
				// Seeds the stone text shape that ShowStonesPicker and the converters split on
				// "st" and then on ".".
				this.et_weight.setText("0st0.0");
				this.et_weight.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (stone.isChecked()) {
							ShowStonesPicker();
						} else {
							ShowWeightPicker();
						}
					}
				});
                // Records stone as the unit the text holds, so later unit clicks parse "st" text.
                this.flag = 2;

			}
			//import button invisible
			if (imported == 1) {
				btnImport.setVisibility(View.GONE);
			}

			// set Birthdate - String to date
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
			// Make string session id
			authToken = sessionName + "=" + sessionId;

			et_name.setText(username);

			// Two-part text so that ShowBodyfatPicker's split on "." finds both parts.
			et_bodyfat.setText("0.00");
			iv_avatar.setImageBitmap(foto);
			//check unit
			addUnitListener();


		} else {
			// Blank path: the birthday defaults to today in the device pattern and the form starts
			// in metric.
			SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
			String currentDateandTime = sdf.format(new Date());
			et_birthday.setText(currentDateandTime);
			this.metric.setChecked(true);
			// "0.0" splits into "0" and "0", which the body fat picker needs.
			this.et_bodyfat.setText("0.0");
			addUnitListener();
			// unit is still 0 here because no extras set it, so height and weight get "0.0" seeds
			// that their pickers can split.
			if (unit == 0) {
				et_weight.setText("0.0");
				et_height.setText("0.0");
			}

		}
		// Seeds myCalendar from the field using the same pattern that wrote it, so the first date
		// picker opens on the shown birthday.
		SimpleDateFormat df = new SimpleDateFormat(datePattern);
            try {
                myCalendar.setTime(df.parse(et_birthday.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }



		// Picker listeners
		/* Listeners for numbers/date picker */
		//date picker listener
		et_birthday.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View view, boolean b) {

				if (b == true) {
					new DatePickerDialog(AddUser.this, pDateSetListener,
							myCalendar.get(Calendar.YEAR),
							myCalendar.get(Calendar.MONTH),
							myCalendar.get(Calendar.DAY_OF_MONTH))
							.show();

				}

			}
		});
        et_birthday.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {


                        new DatePickerDialog(AddUser.this, pDateSetListener,
                                myCalendar.get(Calendar.YEAR),
                                myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH))
                                .show();



            }
        });

		// Request code 0 is handled by onActivityResult as a camera thumbnail.
		iv_camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(i, 0);
			}
		});

		// Request code 1 is handled by onActivityResult as a gallery pick resolved through
		// MediaStore.
		iv_gallery.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(i, 1);
			}
		});

		//activar wheel number
		et_bodyfat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowBodyfatPicker();

			}
		});

		// Opens the import screen without finishing this one; intentFlag 1 goes along as an extra.
		btnImport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						ImportProfileActivity.class);
				intentFlag = 1;
				i.putExtra("intentFlag", intentFlag);
				startActivity(i);

			}
		});
		// All three branches open the same dialog, which decides between metres and feet/inches
		// itself.
		et_height.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (metric.isChecked()) {
					ShowHeightPicker();
				} else if (imperial.isChecked()) {

					ShowHeightPicker();
				} else if (stone.isChecked()) {

					ShowHeightPicker();
				}

			}
		});

		et_inches.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ShowHeightPicker();

			}
		});

		// Replaces any click listener set on the weight field above. Metric and imperial use the
		// numeric picker, and stone uses the "st" picker.
		et_weight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (metric.isChecked()) {
					ShowWeightPicker();
				} else if (imperial.isChecked()) {
					ShowWeightPicker();

				} else if (stone.isChecked()) {
					ShowStonesPicker();

				}

			}
		});

		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parses the fields and then walks one else-if chain. The first failing rule shows
				// its toast and nothing is saved; only when none fails does the save and
				// navigation run.
				double aux_inches = 0, h = 0, fat = 0;
				String  aux_height, inches, aux_bodyfat, aux_birthday;

				double w_target = 0, aux_feet = 0;

				String target_weight = et_weight.getText()
						.toString();
				// check if its empty
				aux_height = et_height.getText()
						.toString();
				inches = et_inches
						.getText().toString();
				aux_birthday = et_birthday
						.getText().toString();
				boolean validate_date = funcoes.isValidDate(
						getApplicationContext(), aux_birthday);

				aux_bodyfat = et_bodyfat
						.getText().toString();
				// Stone text contains "st" and cannot be parsed as a double, so w_target stays 0
				// for stone and the weight checks below do not apply to it.
				if(target_weight.length()>0 && !stone.isChecked())
				w_target = Double
						.valueOf(target_weight);

				if(!aux_bodyfat.isEmpty() && aux_bodyfat.length()>0)
				fat = Double.valueOf(aux_bodyfat);

				// aux_feet holds et_height in whatever unit is active: metres in metric and whole
				// feet otherwise. The metric bounds below therefore compare metres.
				if(aux_height.length()>0)
				aux_feet = Double.valueOf(aux_height);

				if(imperial.isChecked() && inches.length()>0)
				aux_inches = Double.valueOf(inches);

				// h is parsed only from text longer than four characters. A feet value like "5"
				// leaves h at 0 and passes the h > 7 rule, but the aux_feet > 10 rule below still
				// applies.
				if(aux_height.length()>4)
				h = Double.valueOf(aux_height);
				// Text of five or more characters, such as "12.50", is parsed again and skips the
				// over-100 toast; shorter text reaches it. That toast sits outside the chain
				// below, so it does not stop the save.
				if(aux_bodyfat.length()>4)
				fat = Double.valueOf(aux_bodyfat);
				else if(fat>100){
					Toast.makeText(getApplicationContext(),	getResources().getString(R.string.invalidfat), Toast.LENGTH_LONG).show();
					et_bodyfat.setFocusable(true);
				}
				// Blank height is tested first, so its message wins over the name and bound
				// messages.
				if (aux_height.trim().equals("")) {
					Toast.makeText(getApplicationContext(),getString(R.string.emptyheight),Toast.LENGTH_LONG).show();
				}
				else if (et_name.getText().toString().trim().equals("")){
					Toast.makeText(AddUser.this,getResources().getString(R.string.invalidname),Toast.LENGTH_LONG).show();
				}
				else if (imperial.isChecked() && inches.trim().equals("")) {
					Toast.makeText(getApplicationContext(),getString(R.string.emptyheight),Toast.LENGTH_LONG).show();
				}

               else if (metric.isChecked() && (aux_feet) <1) {
					Toast.makeText(getApplicationContext(),getString(R.string.emptyheight),Toast.LENGTH_LONG).show();
				}
                else if (metric.isChecked() && (aux_feet) > 2.5) {
					Toast.makeText(getApplicationContext(),getString(R.string.highheight),Toast.LENGTH_LONG).show();
				}
				else if (aux_height.trim().equals("0")) {
					Toast.makeText(getApplicationContext(),getString(R.string.emptyheight),Toast.LENGTH_LONG).show();
				}
				else if (imperial.isChecked() && h > 7) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalidfeet),Toast.LENGTH_LONG).show();
				}
               else if(!validate_date){
                   Toast.makeText(getApplicationContext(),	 getResources().getString(R.string.invaliddate) , Toast.LENGTH_SHORT).show();
               }
				else if (fat < 0) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.lowbodyfat),Toast.LENGTH_LONG).show();
				}else if (imperial.isChecked() && w_target > 400) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.highweight),Toast.LENGTH_LONG).show();
					et_weight.setFocusable(true);
				} else if (imperial.isChecked() && aux_feet > 10) {
					Toast.makeText(getApplicationContext(),	getResources().getText(R.string.invalidfeet),Toast.LENGTH_LONG).show();
				} else if (imperial.isChecked() && aux_inches > 12) {
					Toast.makeText(getApplicationContext(),	getResources().getText(R.string.invalidinch),Toast.LENGTH_LONG).show();
				} else {
				// SaveUser itself starts MainActivity and finishes, and the intent below is
				// started afterwards.
				SaveUser();

                    //go to MainActivity
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity in the task forward and removes
                    // the activities above it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
									}

			}

		});

		// The date button opens the same picker, at myCalendar's current date.
		date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(AddUser.this, pDateSetListener, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH))
						.show();



			}
		});


		// get current date
		final Calendar cal = Calendar.getInstance();
		// Starts pyear, pmonth and pday at today; they only matter after pDateSetListener replaces
		// them.
		pyear = cal.get(Calendar.YEAR);
		pmonth = cal.get(Calendar.MONTH);
		pday = cal.get(Calendar.DAY_OF_MONTH);


	}//END ONCREATE


	// switches the form between metric, imperial and stone units
	public void addUnitListener() {

		metric.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A CheckBox toggles before onClick runs, so checked here means the click has just
				// selected metric.
				if (metric.isChecked()) {
					vunit = 0;
					// Imperial to metric: feet and inches become metres, and pounds become
					// kilograms.
					if (flag == 1) {
						double aux_height_meters;

						int aux_inches = 0;

						et_inches.setVisibility(View.GONE);
						text_feet.setVisibility(View.GONE);
						text_inches.setVisibility(View.GONE);
						text_height.setText(R.string.heightm);
						text_weight.setText(R.string.kg_settings);

						// Inches are read only when both height fields have text; otherwise 0
						// inches is used.
						if (et_inches.getText().toString().length() > 0 && et_height.getText().toString().length() > 0) {
							aux_inches = Integer.valueOf(et_inches.getText()
									.toString());
						}

						double aux_height = Double.valueOf(et_height.getText()
								.toString());


						// converter os pés para metros
						aux_height_meters = funcoes.FeetToMeters(aux_height,
								aux_inches);
						String height_meters = String.format(Locale.ENGLISH, "%.2f", aux_height_meters);
						//CONVERSAO DO PESO METRIC 
						if (et_weight.getText().length() > 0) {
							w = Double.parseDouble(et_weight.getText()
									.toString());
						}

						w = funcoes.PoundsToKg(w);

						df = (DecimalFormat) NumberFormat.getNumberInstance(locale);
						df.applyPattern(pattern);


						// Locale.ENGLISH keeps a dot as the decimal separator, which the pickers'
						// split on "." and Double.valueOf in SaveUser need.
						String weightfinal = String.format(Locale.ENGLISH,"%.2f", w);
						et_weight.setText(weightfinal);
						et_height.setText(height_meters);
					}
					// parte stones

					// ---------------------------------------------------------------------------------
					if (flag == 2) {
						// Metodo para trocar stones para Kg

						et_inches.setVisibility(View.GONE);
						text_feet.setVisibility(View.GONE);
						text_inches.setVisibility(View.GONE);
						text_height.setText(R.string.heightm);
						text_weight.setText(R.string.kg_settings);

						int aux_inches = 0;
						double aux_height = 0, stone_part, libras_part, value, valuefinal, aux_height_meters, convertlibra, convert_stone;

						if (et_inches.getText().toString().length() > 0 && et_height.getText().toString().length() > 0) {
							aux_inches = Integer.valueOf(et_inches
									.getText().toString());
						}

						// Instantiate
						aux_height = Double.valueOf(et_height.getText()
								.toString());
						// converter os pés para metros
						aux_height_meters = funcoes.FeetToMeters(aux_height,
								aux_inches);
						aux_height = aux_height_meters;
						et_height.setText(String.format(Locale.ENGLISH, "%.2f", aux_height));
						// ---------------------------------------------------
						// agora converter stones para kg
						String stone_weight_string = et_weight.getText()
								.toString();
						// Parses "10st7.5" into stones 10 and pounds 7.5. That gives (10 × 14 +
						// 7.5) × 0.45359237 = 66.90487 kg, shown as "66.90". Text without "st" has
						// no array[1] and fails here.
						String[] array = stone_weight_string.split("st");
						String part1 = array[0];
						String part2 = array[1];
						part2 = part2.replace("lb", "");
						stone_part = Double.valueOf(part1);
						libras_part = Double.valueOf(part2);
						// transformar as stones para kg
						convert_stone = stone_part * 14;
						// transformar em kg
						value = convert_stone * 0.45359237;
						convertlibra = libras_part * 0.45359237;

						valuefinal = value + convertlibra;
						// target_weight is set to kilograms here, but SaveUser reads the metric
						// weight from the field again.
						target_weight = valuefinal;
						et_weight.setText(String.format(Locale.ENGLISH, "%.2f", valuefinal));

					}

				}
                // These lines run on every metric click, even one that unchecks metric, so flag
                // returns to 0 and the box is rechecked.
                imperial.setChecked(false);
				stone.setChecked(false);
				flag = 0;

                if (metric.isChecked() == false)
                    metric.setChecked(true);





			}
		});
		// Imperial click: converts from the unit in flag to feet, inches and pounds.
		imperial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (imperial.isChecked()) {
					vunit = 1;
					if (flag == 0) {

						double h = 0, w = 0;
						double pounds_weight = 0;
						if (et_height.getText().toString().length() > 0) {
							h = Double.parseDouble(et_height
									.getText().toString());
						}
						if (et_weight.getText().toString().length() > 0) {
							w = Double.parseDouble(et_weight.getText()
									.toString());
						}

						pounds_weight = funcoes.KgToPounds(w);
						// Rounds to two decimals: 154.3236 × 100 = 15432.36, rounded to 15432,
						// then divided by 100 to give 154.32.
						pounds_weight = Math.round(100.0 * pounds_weight) / 100.0;

						String weightfinal = String.format(
								Locale.ENGLISH, "%.2f", pounds_weight);

						et_inches.setVisibility(View.VISIBLE);
						text_inches.setVisibility(View.VISIBLE);
						text_feet.setVisibility(View.VISIBLE);
						// Instantiate
						int aux[] = Funcoes.MeterstoFeet(h);
						int aux_feet = 0;
						int aux_inches = 0;
						aux_feet = aux[0];
						aux_inches = aux[1];

						// et_height switches from metres to whole feet and et_inches receives the
						// remainder, which is the shape ShowHeightPicker expects for imperial.
						et_height.setText(String.valueOf(aux_feet));
						et_inches.setText(String.valueOf(aux_inches));
						et_weight.setText(weightfinal);
						text_height.setText(R.string.heighft);
						text_weight.setText(R.string.lb_settings);

					}
					// Stone to imperial: the height is already in feet and inches. The weight goes
					// from stones and pounds to kilograms and then to pounds through KgToPounds.
					if (flag == 2) {
						String stone_weight_string, part1, part2;
						double stone_part, libras_part, value, valuefinal, convertlibra, convert_stone;

						text_weight
								.setText(getResources().getString(
										R.string.imperial_unit));

						// agora converter stones para kg
						stone_weight_string = et_weight.getText()
								.toString();
						String[] array = stone_weight_string.split("st");
						part1 = array[0];
						part2 = array[1];
						// Only " lb" with a leading space is removed; Double.valueOf then trims
						// any whitespace that is left.
						part2 = part2.replace(" lb", "");
						stone_part = Double.valueOf(part1);
						libras_part = Double.valueOf(part2);
						// transformar as stones para kg
						convert_stone = stone_part * 14;
						// transformar em kg
						value = convert_stone * 0.45359237;
						convertlibra = libras_part * 0.45359237;

						valuefinal = value + convertlibra;
						target_weight = valuefinal;
						target_weight = funcoes.KgToPounds(target_weight);
						String weightfinal = String.format(Locale.ENGLISH, "%.2f", target_weight);
						et_weight.setText(weightfinal);
					}

					// flag and the unchecking run only when the click selected imperial.
					flag = 1;
					metric.setChecked(false);
					stone.setChecked(false);

				} else { // keep imperial checked when clicked again
					// Clicking an already-selected imperial box unchecks it; this restores the
					// check and leaves flag unchanged.
					if (imperial.isChecked() == false) {
						imperial.setChecked(true);

					}
				}

			}

		});

		// Stone click: converts from metric or imperial into stone text and feet/inches height,
		// then records flag 2.
		stone
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (stone.isChecked()) {
							vunit = 2;

							double h = 0, w = 0;
							int aux_inches = 0, aux_feet = 0;
							int[] aux;

							text_weight
									.setText(getResources()
											.getString(
													R.string.stones_settings));

							// The current text is parsed as plain doubles, so w is kilograms when
							// flag is 0 and pounds when flag is 1.
							if (et_height.getText().toString().length() > 0) {
								h = Double.parseDouble(et_height
										.getText().toString());
							}
							if (et_weight.getText().toString().length() > 0) {
								w = Double.parseDouble(et_weight.getText()
										.toString());
							}

							et_weight.setInputType(InputType.TYPE_NULL);
							// setOnClickListener replaces the weight field's previous click
							// listener, so from here taps open the stone picker while stone is
							// checked, and the weight picker after a switch back.
							et_weight.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									if (stone.isChecked()) {
										ShowStonesPicker();
									} else {
										ShowWeightPicker();
									}
								}
							});

							if (flag == 0) // if it is metric
							{
								// converter - estamos em quilogramas
								String[] result;
								// KgtoStones returns two parts that are joined with "st", giving
								// the text that ShowStonesPicker splits on "st" and ".".
								result = funcoes.KgtoStones(w);
								et_weight.setText(result[0] + "st" + result[1]
										);
								// abrir os divs scondidos
								et_inches
                                        .setVisibility(View.VISIBLE);
								text_inches
                                        .setVisibility(View.VISIBLE);
								text_feet
                                        .setVisibility(View.VISIBLE);
								// Instantiate

								aux = Funcoes
										.MeterstoFeet(h);
								aux_feet = aux[0];
								aux_inches = aux[1];

                                et_height.setText(String
                                        .valueOf(aux_feet));
                                et_inches.setText(String
                                        .valueOf(aux_inches));
								text_height
										.setText(R.string.heighft);
								text_weight
										.setText(R.string.stones_settings);
							}
							// From imperial, pounds go to kilograms, are rounded to two decimals,
							// and then become stones. The height fields already hold feet and
							// inches.
							if (flag == 1) {
								double pounds_weight = 0;

								String[] result;
								pounds_weight = funcoes
										.PoundsToKg(w);
								pounds_weight = Math
										.round(100.0 * pounds_weight) / 100.0;
								// pronto agora converter para stones

								result = funcoes
										.KgtoStones(pounds_weight);
								et_weight.setText(result[0] + "st"
										+ result[1]);

								et_inches
										.setVisibility(View.VISIBLE);
								text_inches
										.setVisibility(View.VISIBLE);
								text_feet.setVisibility(View.VISIBLE);
							}
							flag = 2;
							metric.setChecked(false);
							imperial.setChecked(false);
						} // condicao do boolean checked
						// Rechecks stone when the click unchecked it, so one unit stays selected.
						if (stone.isChecked() == false) {
							stone.setChecked(true);

						} // button is checked by default
					}
				});
	}


	// activityresult method
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the results of the two image requests started in onCreate; the avatar view they
		// fill is what SaveUser stores.
		switch (requestCode) {
            case 0:
                // if this is from the camera.
                System.out.println("entrou na galeria");
                if (resultCode == RESULT_OK) {
                    // The camera returns a thumbnail in the "data" extra. It is scaled to 100 ×
                    // 100 and then rounded through RoundedBitmap.
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");
                    if (bmp != null) {
                        Bitmap resized = Bitmap.createScaledBitmap(bmp,100,100,true);
                        iv_avatar.setImageBitmap(rounded.getRoundedBitmap(resized));
                    }

                }

                break;

            case 1:
                // if this is from the file picker
                if (resultCode == RESULT_OK && data != null) {
                    // the resulting URI for the picked image
                    Uri selected_Image_Uri = data.getData();

                    System.out.println("uri da image"
                            + selected_Image_Uri.toString());
                    // The picked URI is resolved to a file path through the MediaStore DATA
                    // column. The cursor is moved to its first row and closed before the path is
                    // used.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selected_Image_Uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    File f = new File(picturePath);
                    // Picasso loads the file at 250 × 250, center-cropped, and
                    // RoundedTransformation gets 125, half that side, with 0 as its second
                    // argument.
                    Picasso.with(getApplicationContext())
                            .load(f)
                            .resize(250, 250)
                            .centerCrop()
                            .transform(new RoundedTransformation(125,0))
                            .into(iv_avatar);

                }
                break;

		}
		// super is called after either case is handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps male and female exclusive: vgender is 0 for male and 1 for female, and clicking the
	 * checked box rechecks it.
	 */
	public void addGenderListener() {

		male.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (male.isChecked()) {
					vgender = 0;
					female.setChecked(false);

				}
				if (male.isChecked() == false) {
					vgender = 1;
					male.setChecked(true);
				}
			}
		});

		female.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (female.isChecked()) {
					vgender = 1;
					male.setChecked(false);
				}
				if (female.isChecked() == false) {
					female.setChecked(true);
				}
			}
		});
	}

	/**
	 * Converts the form into stored units: height in metres, weight in kilograms, birthday in
	 * yyyy-MM-dd and a timestamp in seconds. It writes user id 1 and then opens MainActivity.
	 */
	public  void SaveUser() {

		String aux_bodyfat = et_bodyfat.getText().toString();

		String aux_target_weight = et_weight.getText().toString();
		// check if its empty
		if (aux_bodyfat != null && aux_bodyfat.trim().length() > 0) {
			target_bodyfat = Double.valueOf(this.et_bodyfat.getText()
					.toString());
		}

		// Stone text is skipped here; the stone branch below computes target_weight from its
		// parts.
		if (aux_target_weight != null && aux_target_weight.length() > 0 && !stone.isChecked()) {

			target_weight = Double.valueOf(this.et_weight.getText()
					.toString());

        }

		String birthday = this.et_birthday.getText().toString();

		// Captures whatever the avatar view shows, whether it came from the extras, the camera or
		// the gallery.
		Bitmap user_icone = AddOtherUser.loadBitmapFromView(this.iv_avatar);

		String username = this.et_name.getText().toString();

		int unit = 0;
		int enable_bmi;
		if (btnbodymass.isChecked()) {
			enable_bmi = 0;
		} else {
			enable_bmi = 1;
		}
		int enable_bodyfat;
		if (btntrackfat.isChecked()) {
			enable_bodyfat = 0;

		} else {
			enable_bodyfat = 1;
		}

		// Stores the same unit codes that the extras path reads: 0 metric, 1 imperial, 2 stone.
		if (metric.isChecked()) {
			unit = 0;
		} else if (imperial.isChecked()) {
			unit = 1;
		} else if (stone.isChecked()) {
			unit = 2;
		}

		// INSTANCIAR TODOS OS CAMPOS DA ALTURA
		String aux_height;
        String aux_inches, aux_weight;
        double aux_height_m, aux_weight_kg, libras_part, value, valuefinal, stone_part, convertlibra, convert_stone;

        if (metric.isChecked()) {
            // In metric the weight parsed above is already in kilograms, so only the height is
            // read.
            if(et_height.getText().length() > 0 )
            height = Double.valueOf(this.et_height.getText()
                    .toString());
            //WEIGHT STAYS THE SAME
        } else if (imperial.isChecked()) {
            aux_height = et_height.getText().toString();
            aux_inches =  et_inches.getText().toString();

            aux_weight = et_weight.getText().toString();
            height = Double.valueOf(aux_height + "." + aux_inches);
            // Pounds become kilograms and replace the raw value parsed above.
            aux_weight_kg = funcoes.PoundsToKg(Double.valueOf(aux_weight));
            target_weight = aux_weight_kg;
			// now we move from feet to meters

			aux_height_m = funcoes.FeetToMeters(Double.valueOf(aux_height), Integer.valueOf(aux_inches));
			height = aux_height_m;

        }else if (stone.isChecked()) {
            aux_height = et_height.getText().toString();
            aux_inches =  et_inches.getText().toString();
            height = Double.valueOf(aux_height + "." + aux_inches);

            String stone_weight_string = et_weight.getText()
                    .toString();
            // Same stone split as in the converters: "10st7.5 lb " gives 10 and 7.5, so (140 +
            // 7.5) × 0.45359237 = 66.90 kg.
            String[] array = stone_weight_string.split("st");
            String part1 = array[0];
            String part2 = array[1];
            part2 = part2.replace(" lb", "");
            stone_part = Double.valueOf(part1);
            libras_part = Double.valueOf(part2);

            // TRANSFORM STONES E FEET TO METRICS
            aux_height_m = funcoes.FeetToMeters(Double.valueOf(aux_height), Integer.valueOf(aux_inches));
			height = aux_height_m;

            convert_stone = stone_part * 14;
            // transformar em kg
            value = convert_stone * 0.453592370;
            convertlibra = libras_part * 0.453592370;

            valuefinal = value + convertlibra;
            target_weight = valuefinal;

        }
        // Seconds since the epoch, passed through a String into an int; Integer.parseInt needs the
        // count to fit the int range.
        Long tsLong = System.currentTimeMillis()/1000;
            String ts = tsLong.toString();
            int user_ts = Integer.parseInt(ts);
            // Reverses the onCreate conversion, so 17/05/1990 under dd/MM/yyyy is stored as
            // 1990-05-17.
            SimpleDateFormat originalFormat = new SimpleDateFormat(datePattern);
            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = originalFormat.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            birthday = targetFormat.format(date);
            System.out.println("birthday user--->" + birthday);

		/*
		 * Save user in database
		 */
		long user_id = 1;
		db.updatefirstScreen(user_id, unit, height, username,birthday,
                target_weight, this.target_bodyfat, enable_bmi,
                enable_bodyfat, 1, user_icone, user_ts, authToken, mail);

		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// MainActivity receives an "addUser" string extra and CLEAR_TOP, and this screen finishes.
		i.putExtra("addUser", "addUser");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i); //start main activity
		finish();

	}

	/**
	 * Opened in onCreate alongside db.
	 */
	PesoDal datasource;




	// /
	// DATA PICKER DIALOG AND WHATNOT
	// /
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Stores the picked date, with its zero-based month, and then redraws the birthday through
	 * updateDisplay.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,
							  int monthOfYear, int dayOfMonth) {
			pyear = year;
			pmonth = monthOfYear;
			pday = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Sets the day, month and year on a calendar for today, formats it with datePattern, and
	 * parses the text back into myCalendar so the next picker opens on the chosen date.
	 */
	private void updateDisplay() {
		SimpleDateFormat df = new SimpleDateFormat(datePattern);
		GregorianCalendar aux = new GregorianCalendar();
		aux.set(Calendar.DAY_OF_MONTH, pday);
		aux.set(Calendar.MONTH, pmonth);
		aux.set(Calendar.YEAR, pyear);

		this.et_birthday.setText(df.format(aux.getTime()));

        try {
            myCalendar.setTime(df.parse(et_birthday.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }


	}

	/**
	 * Answers showDialog requests: for DATE_DIALOG_ID with a valid birthday it returns a picker on
	 * that date; any other id, invalid text or parse failure gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case DATE_DIALOG_ID:
			String aux_date = et_birthday.getText().toString();

			if (funcoes.isValidDate(getApplicationContext(), aux_date)) {
				SimpleDateFormat df = new SimpleDateFormat(datePattern);
				try {
					Date d = df.parse(aux_date);
					GregorianCalendar aux = new GregorianCalendar();
					aux.setTime(d);
					DatePickerDialog dp = new DatePickerDialog(this, pDateSetListener,
							aux.get(Calendar.YEAR),
							aux.get(Calendar.MONTH),
							aux.get(Calendar.DAY_OF_MONTH));
					return dp;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


    /**
     * Edits stone text with three wheels: stones 0–49, pounds 0–13 and tenths of a pound 0–9. On
     * OK it joins the three labels back into "st" text for the weight field.
     */
    public void ShowStonesPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        final View dialogview = inflater.inflate(R.layout.st_dialog, null);
        final TextView txt_first, txt_second, txt_third;
         txt_first = (TextView) dialogview.findViewById(R.id.tv_first);
         txt_second = (TextView) dialogview.findViewById(R.id.tv_second);
         txt_third = (TextView) dialogview.findViewById(R.id.tv_third);
        final NumberPicker np, np2, np3;
         np = (NumberPicker) dialogview.findViewById(R.id.npicker_first);
         np2 = (NumberPicker) dialogview.findViewById(R.id.npicker_second);
         np3 = (NumberPicker) dialogview.findViewById(R.id.npicker_third);


        // tint the picker dividers through the private mSelectionDivider field
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(np, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
                    pf.set(np2, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
                    pf.set(np3, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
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

        String weight = this.et_weight.getText().toString();

        // "10st7.5" splits into "10" and "7.5", then "7" and "5". Text with no "st" or no "." has
        // no second part and fails here.
        String[] split_stone = weight.trim().split("st");
        String first_stone = split_stone[0];
        String second_stone = split_stone[1];



        String[] split_dot = second_stone.split(Pattern.quote("."));
        String left_dot = split_dot[0];
        String right_dot = split_dot[1];

        np.setMaxValue(49);
        np.setMinValue(0);
        np.setValue(Integer.valueOf(first_stone.trim()));

        np2.setMaxValue(13);
        np2.setMinValue(0);
        np2.setValue(Integer.valueOf(left_dot.trim()));

        np3.setMaxValue(9);
        np3.setMinValue(0);
        // "lb" and spaces are stripped because a previous OK may have written "7.5 lb " into the
        // field.
        np3.setValue(Integer.valueOf(right_dot.trim().replace("lb", "").replace(" ", "")));

        // The labels, not the wheels, hold the values that OK reads, so each change listener
        // rewrites its label.
        txt_first.setText(first_stone+"st");
        txt_second.setText(left_dot);
        txt_third.setText(right_dot+" ");


        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // After a change the first label reads "11 st ", which OK joins as-is; SaveUser's
                // split on "st" and Double.valueOf accept the spaces.
                txt_first.setText(String.valueOf(newVal + " st "));
                new_val1 = String.valueOf(newVal);


            }
        });
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                txt_second.setText(String.valueOf(newVal));
                new_val2 = String.valueOf(newVal);


            }
        });
        np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                txt_third.setText(String.valueOf(newVal + " lb "));
                new_val3 = String.valueOf(newVal);


            }
        });
        builder.setView(dialogview);
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Unchanged wheels give "10st" + "7" + "." + "5 ", which is "10st7.5 "; moved
                // wheels give a form like "11 st 7.6 lb ".
                String conc = txt_first.getText().toString() + txt_second.getText().toString() + "." + txt_third.getText().toString();
                et_weight.setText(conc);
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();
        // The dialog window uses the StonePicker animation style and fills the screen.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.StonePicker;

        Window window = alertDialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        alertDialog.show();


    }

    //numbers picker for height
    public void ShowHeightPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        final View dialogview = inflater.inflate(R.layout.kg_dialog, null);
        final TextView txt_first, txt_second, txt_unit, txt_dot;
        txt_first = (TextView) dialogview.findViewById(R.id.tv_first);
        txt_second = (TextView) dialogview.findViewById(R.id.tv_second);
        txt_unit = (TextView) dialogview.findViewById(R.id.textViewUnit);
        txt_dot = (TextView) dialogview.findViewById(R.id.textViewDot);
        final NumberPicker np, np2;
        np = (NumberPicker) dialogview.findViewById(R.id.npicker_first);
        np2 = (NumberPicker) dialogview.findViewById(R.id.npicker_second);

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(np, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
                    pf.set(np2, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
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

        String height = this.et_height.getText().toString();
        if (unit == 0 && height != null && !height.isEmpty()) {
        }

        if (metric.isChecked()) {
            // "1.75" gives wheels 1 and 75; metric text therefore needs exactly one dot followed
            // by digits.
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

        } else if (imperial.isChecked() || stone.isChecked()) {
            txt_dot.getText().toString();
            // The middle label switches from a dot to the feet word, so the dialog reads feet then
            // inches.
            txt_dot.setText(R.string.feet);

            String firstFeet = this.et_height.getText().toString().trim();
            String secondInches = this.et_inches.getText().toString().trim();

            np.setMaxValue(9);
            np.setMinValue(0);
            // Both height fields must hold integer text here; the converters write them with
            // String.valueOf of ints.
            np.setValue(Integer.valueOf(firstFeet));
            np2.setMaxValue(11);
            np2.setMinValue(0);
            np2.setValue(Integer.valueOf(secondInches));

            txt_first.setText(firstFeet);
            txt_second.setText(secondInches);
            txt_unit.setText(R.string.inches);

        }


        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                new_val1 = String.valueOf(newVal);
                if (metric.isChecked())
                    txt_first.setText(new_val1);
                else if (imperial.isChecked() || stone.isChecked())
                    txt_first.setText(new_val1);

            }
        });
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                new_val2 = String.valueOf(newVal);
                if (metric.isChecked())
                    txt_second.setText((newVal < 10 ? "0" : "") + new_val2);
                else if (imperial.isChecked() || stone.isChecked())
                    txt_second.setText(new_val2);


            }
        });
        builder.setView(dialogview);
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            // OK reads the labels, so an untouched dialog writes back the text it started from.
            public void onClick(DialogInterface dialog, int id) {
                String first = txt_first.getText().toString();
                String second = txt_second.getText().toString();
                if (metric.isChecked()) {
                    String conc = first+"."+second;
                    et_height.setText(conc);
                } else if (imperial.isChecked() || stone.isChecked()) {
                    et_height.setText(first);
                    et_inches.setText(second);
                }
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();


    }

    /**
     * Edits body fat with whole percent 0–100 and hundredths 0–99. The text must contain a dot, as
     * the "0.0" and "0.00" seeds do.
     */
    public void ShowBodyfatPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        final View dialogview = inflater.inflate(R.layout.lbs_view, null);
        final NumberPicker np, np2;
        final TextView txt_first;
        txt_first = (TextView)dialogview.findViewById(R.id.tv_first);
        txt_first.setVisibility(View.GONE);

        String etFat = et_bodyfat.getText().toString();
        String[] arrFat = etFat.split(Pattern.quote("."));
        String first = arrFat[0];
        String second = arrFat[1];

        np = (NumberPicker) dialogview.findViewById(R.id.npicker_first);
        np2 = (NumberPicker) dialogview.findViewById(R.id.npicker_second);

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(np, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
                    pf.set(np2, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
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
        np.setMaxValue(100);
        np.setMinValue(0);
        // Integer.valueOf reads "00" as 0, so a "0.00" seed starts both wheels at zero.
        np.setValue(Integer.valueOf(first));
        np2.setMaxValue(99);
        np2.setMinValue(0);
        np2.setValue(Integer.valueOf(second));

        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                new_val1 = String.valueOf(newVal);


            }
        });
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // Pads hundredths, so wheel 3 yields "03" and a result like "12.03".
                new_val2 = (newVal < 10 ? "0" : "") + newVal;
            }
        });
        //avoid empty strings
        new_val1 = first;
        new_val2 = second;
        builder.setView(dialogview);
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String conc = new_val1 +"."+ new_val2;
                et_bodyfat.setText(conc);
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();


    }

    /**
     * Edits metric or imperial weight as whole units plus hundredths. Empty text is treated as
     * "0.0" so the split on "." has two parts.
     */
    public void ShowWeightPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        final View dialogview = inflater.inflate(R.layout.kg_dialog, null);
        final TextView txt_first, txt_second, txt_unit;
        txt_first = (TextView) dialogview.findViewById(R.id.tv_first);
        txt_second = (TextView) dialogview.findViewById(R.id.tv_second);
        txt_unit = (TextView) dialogview.findViewById(R.id.textViewUnit);
        final NumberPicker np, np2;
        np = (NumberPicker) dialogview.findViewById(R.id.npicker_first);
        np2 = (NumberPicker) dialogview.findViewById(R.id.npicker_second);

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(np, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
                    pf.set(np2, getResources().getDrawable(
                            R.drawable.np_numberpicker_selection_divider_grey));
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

        String weight = this.et_weight.getText().toString();
        if (weight.isEmpty()) {
            weight = "0.0";
        }
        String[] arrWeight = weight.split(Pattern.quote("."));
        // Metric allows 0–250 kg and 0–99 hundredths; "72.05" starts the wheels at 72 and 5.
        if (metric.isChecked()) {
            String one = arrWeight[0];
            String two = arrWeight[1];
            txt_first.setText(one);
            txt_second.setText(two);
            txt_unit.setText("Kg");
            np.setMaxValue(250);
            np.setMinValue(0);
            np.setValue(Integer.valueOf(one));
            np2.setMaxValue(99);
            np2.setMinValue(0);
            np2.setValue(Integer.valueOf(two));
        }
        if (imperial.isChecked()) {
            String one = arrWeight[0];
            String two = arrWeight[1];
            txt_first.setText(one);
            txt_second.setText(two);
            txt_unit.setText("lb");
            np.setMaxValue(250);
            np.setMinValue(0);
            np.setValue(Integer.valueOf(one));
            np2.setMaxValue(9);
            np2.setMinValue(0);
            np2.setValue(Integer.valueOf(two));
            // The later range calls decide the imperial limits: 0–600 pounds and 0–99 hundredths,
            // matching the two-decimal text the imperial converter writes.
            np.setMaxValue(600);
            np.setMinValue(0);
            np.setValue(Integer.valueOf(one));
            np2.setMaxValue(99);
            np2.setMinValue(0);
            np2.setValue(Integer.valueOf(two));

        }

        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                new_val1 = String.valueOf(newVal);
                if (metric.isChecked())
                    txt_first.setText(new_val1);
                else if (imperial.isChecked())
                    txt_first.setText(new_val1);

            }
        });
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // Pads the hundredths like the body fat picker, so the result keeps two digits
                // after the dot.
                new_val2 = (newVal < 10 ? "0" : "") + newVal;
                if (metric.isChecked()) {
                    txt_second.setText(new_val2);
                    txt_unit.setText(" Kg");
                } else if (imperial.isChecked()) {
                    txt_second.setText(new_val2);
                    txt_unit.setText(" lb");
                }

            }
        });
        builder.setView(dialogview);
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Joins the labels with a dot; the unit words live in txt_unit, and the replace
                // calls strip any "Kg", "lb" or spaces from the result.
                String first = txt_first.getText().toString();
                String second = txt_second.getText().toString();
                String conc = null;
                if (metric.isChecked()) {
                     conc = first+"."+second;
                    conc = conc.replace("Kg", "");
                    conc = conc.replace(" ", "");
                } else if (imperial.isChecked() || stone.isChecked())
                {
                    conc = first+"."+second;
                    conc = conc.replace("lb", "");
                    conc = conc.replace(" ", "");
                }
                et_weight.setText(conc);
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

}
