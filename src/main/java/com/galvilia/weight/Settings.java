/*
 * Shows and edits the stored user's settings: measurement unit, BMI and body-fat switches,
 * passcode lock and sync session. onCreate loads the user whose session flag is 1 from User_Dal,
 * copies its fields into this activity and sets the widgets from them before any listener is
 * attached, so those first setChecked calls trigger nothing. Save reads the widgets back into the
 * same fields and writes them with updateSettings. The sync switch and the clear-database button
 * write straight away through their own dialogs. The handle opened in onCreate is closed in
 * onDestroy.
 */
package com.galvilia.weight;

import Utils.UnitLocale;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import bll.User;

import dal.User_Dal;

public class Settings extends Activity {

	CheckBox cb_metric, cb_imperial, cb_stone;
	Switch bmi, bodyfat, passcode, sync;
	/**
	 * units is 0 for metric, 1 for imperial and 2 for stone; cancelPassCode holds the "lock"
	 * extra.
	 */
	int units,cancelPassCode;
	/**
	 * These flags use 0 for on (switch checked) and 1 for off, which is the reverse of the usual
	 * boolean sense.
	 */
	int swBf;
	int swBmi;
	int enableLock;
	int swSync;
	boolean flag;
	int passcodelock1,passcodelock2,passcodelock3,passcodelock4;
	Button btnSave;
	User_Dal db;
	User user;
	Button cleardb;
	/**
	 * Auth token of the sync session; whether it is null or empty decides how the sync switch and
	 * the clear-database button are shown.
	 */
	String cookie;
	String sessionName;
	String sessionId;
	String username;
	long userId;
	UnitLocale unit_Locale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_settings);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		db = new User_Dal(getApplicationContext());
		db.open();
		cb_metric = (CheckBox) findViewById(R.id.cbmetric);
		cb_imperial = (CheckBox) findViewById(R.id.cbimperial);
		cb_stone = (CheckBox) findViewById(R.id.cbstone);
		cleardb = (Button) findViewById(R.id.tv_cleardb);
		bmi = (Switch) findViewById(R.id.swbmi);
		bodyfat = (Switch) findViewById(R.id.swbf);
		sync = (Switch) findViewById(R.id.swsync);
		passcode = (Switch) findViewById(R.id.swpasscode);
		btnSave = (Button) findViewById(R.id.btn_save);
		
		
		Bundle extras = getIntent().getExtras();
	
		user = db.getUserWithSession_on(1L);
		
		units = user.getUnit();
		swBf = user.getEnable_bodyfat();
		swBmi = user.getEnable_bmi();
		userId = user.getIduser();
		swSync = user.getEnableSync();
		cookie = user.getAuthToken();
		sessionName = user.getSessionName();
		sessionId = user.getSessionId();
		enableLock = user.getEnablelock();
		username = user.getName();
		System.out.println("lock enable "+enableLock);
		
		
		if (extras != null) {
	
			// Bundle.getInt returns 0 when "lock" is absent, so only an explicit 1 changes the
			// passcode display below.
			cancelPassCode = extras.getInt("lock");
	
		}
		
		// A "lock" extra of 1 shows the passcode switch as on (value 0) whatever the stored
		// enablelock says.
		if (cancelPassCode == 1){
			switchPasscode(0);
		}
		else
			switchPasscode(enableLock);
		
		Switchbmi(swBmi);
		Switchbodyfat(swBf);
		checkUnits(units);
		// The sync switch is shown inverted: with a token it is off, and without one it is on. The
		// clear button is offered only when there is no token.
		if (cookie != null && !cookie.isEmpty()) {	
			sync.setChecked(false);		
			cleardb.setVisibility(View.GONE);
		}else{
			sync.setChecked(true);
			cleardb.setVisibility(View.VISIBLE);
		}		

		// The three checkboxes behave as a radio group: each click checks the clicked box and
		// clears the other two.
		cb_metric.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = true;

				cb_metric.setChecked(true);
				cb_imperial.setChecked(false);
				cb_stone.setChecked(false);

				if (!cb_metric.isChecked()) {
					cb_metric.setChecked(true);

				}
			}
		});

		cb_imperial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = true;

				cb_imperial.setChecked(true);
				cb_metric.setChecked(false);
				cb_stone.setChecked(false);

			}
		});
		cb_stone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				cb_imperial.setChecked(false);
				cb_metric.setChecked(false);
				cb_stone.setChecked(true);

			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Save();

			}
		});

		// Turning sync on asks to end the session. Turning it off while the token is null or empty
		// opens StartSession instead.
		sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				Log.v("Switch State=", "" + isChecked);
				System.out.println("entrou fora");
				if (isChecked) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Settings.this);
 
					// set title
					alertDialogBuilder.setTitle(getResources().getString(R.string.endsession));
				 
						// set dialog message
						alertDialogBuilder
								.setMessage(R.string.endsessionmessage)
								.setPositiveButton(R.string.Ok,new DialogInterface.OnClickListener() {
									// Deletes the user's entries and writes empty strings for the
									// three sync credentials. It keeps the in-memory units, BMI
									// and body-fat values, then returns to MainActivity.
									public void onClick(DialogInterface dialog,int id) {
										// end the session: drop the user's entries and clear the sync credentials
										db.open();
										db.DeleteUserEntries(userId);
										db.updateSettingsSync(userId, units, swBmi, swBf, "", "", "");
										
										Intent i = new Intent(Settings.this,MainActivity.class);
										startActivity(i);
										finish();
									}
								})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											// The dialog only appears when sync was off, meaning a
											// token exists. Cancelling therefore sets the switch
											// back to off, which re-enters the listener with
											// isChecked false; because the token is non-empty,
											// nothing else happens.
											public void onClick(DialogInterface dialog, int id) {
												
												if (cookie != null && !cookie.isEmpty()) {				
													sync.setChecked(false);
												}else{													
													sync.setChecked(true);
												}
												
												dialog.cancel();
												
											}
										});
				 
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
					 
							// show it
							alertDialog.show();
				}
				else if(!isChecked && cookie == null || cookie.isEmpty())
					{
						Intent i = new Intent(getApplicationContext(),StartSession.class);
						startActivity(i);
						finish();
					}
			}
		});
		
		// Checking the switch does nothing here. Unchecking it opens PassCodeActivity with the
		// user's id and name.
		passcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				if (isChecked) {
					
				}else{
					Intent i = new Intent(getApplicationContext(),PassCodeActivity.class);
					i.putExtra("iduser",userId);
					i.putExtra("name",username);
					startActivity(i);
				}
			}
		});
		
		// Asks for confirmation, then removes the user's data through deleteAll. Cancel only
		// closes the dialog.
		cleardb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder ad=new AlertDialog.Builder(Settings.this);	
				  ad.setMessage(getResources().getString(R.string.cleardbs));
					 
				   ad.setPositiveButton(getResources().getString(R.string.Ok),new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        db.deleteAll(userId);
					    }
					});
				    
					ad.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {					    
					        dialog.dismiss(); 
					    }
					});
					
					AlertDialog alertdialogue = ad.create();
					alertdialogue.show();
				
			}					
		});
	}

	/**
	 * Converts each switch back to the 0-on / 1-off encoding, persists it and returns to
	 * MainActivity. Reviewed settings are not saved unless this runs.
	 */
	public void Save(){
		if(passcode.isChecked())
			enableLock = 0;
		else
			enableLock = 1;
		
		if (bmi.isChecked())
			swBmi = 0;
		else
			swBmi = 1;

		if (bodyfat.isChecked())
			swBf = 0;		
		else
			swBf = 1;
		
		// If no checkbox is checked, units keeps the value loaded in onCreate.
		if (cb_metric.isChecked())
			units = 0;
		else if (cb_imperial.isChecked())
			units = 1;
		else if (cb_stone.isChecked())
			units = 2;

		// Reopens the handle before writing, as the dialog handlers also do.
		db.open();
		db.updateSettings(userId, units, swBf, swBmi,enableLock);
		
		
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean r = true;
		int id = item.getItemId();
		switch(id){		

		// The action-bar up arrow just finishes this screen without saving.
		case android.R.id.home:			
			finish();
			break;
		default: r = super.onOptionsItemSelected(item);
		}

		return r;
	}
	
	
	@Override
	public void onBackPressed() {
	   super.onBackPressed();
	   finish();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	
		// Closes the User_Dal handle that onCreate opened.
		db.close();			
	}
	
	/**
	 * Checks imperial or metric to match UnitLocale.getDefault(). For any other locale value, no
	 * box is changed.
	 */
	public void CarregaDetalhes() {

		if (unit_Locale.getDefault() == UnitLocale.Imperial) {
			cb_imperial.setChecked(true);
		} else if (unit_Locale.getDefault() == UnitLocale.Metric) {
			cb_metric.setChecked(true);
		}

	}
	
	/**
	 * Maps the stored flag to the switch: 0 checks it and 1 unchecks it. Any other value leaves
	 * the switch as it is. The argument is returned unchanged.
	 */
	int Switchbmi(int sw_bmi) {
		 
		  switch (sw_bmi) {
		  case 0:
			  bmi.setChecked(true);
		    break;
		  case 1: 
			  bmi.setChecked(false);
		    break;  	    
		  }
		  return sw_bmi;
	}
	
	/**
	 * Same 0 = checked, 1 = unchecked mapping, applied to the passcode switch.
	 */
	int switchPasscode(int enablePasscode) {
		 
		  switch (enablePasscode) {
		  case 0:
			  passcode.setChecked(true);
		    break;
		  case 1: 
			  passcode.setChecked(false);
		    break;  	    
		  }
		  return enablePasscode;
	}
	
	/**
	 * Same mapping for the body-fat switch; for example, a stored 1 leaves it unchecked.
	 */
	int Switchbodyfat(int sw_bfat) {
		 
		  switch (sw_bfat) {
		  case 0:
			  bodyfat.setChecked(true);
		    break;
		  case 1:
			  bodyfat.setChecked(false);
		    break;  	    
		  }
		  return sw_bfat;
	}
	
	/**
	 * Checks only the box for the stored unit and unchecks none. Any unknown value, such as 5,
	 * falls back to metric.
	 */
	int checkUnits(int units) {
		 
		  switch (units) {
		  case 0:
			  cb_metric.setChecked(true);
		    break;
		  case 1: 
			  cb_imperial.setChecked(true);
		    break;
		  case 2: 
			  cb_stone.setChecked(true);
		    break;
		  default:
			  cb_metric.setChecked(true);
		  }
		  return units;
	}

 

}
