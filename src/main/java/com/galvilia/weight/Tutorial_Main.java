/*
 * An activity that imports a weight log from a CSV file picked with the Dropbox Chooser, or opens
 * MainTabsActivity instead. Tapping the Dropbox text launches the chooser. onActivityResult stores
 * the picked file's path in data and starts DropboxTask. That task works out the file's character
 * set, reads the semicolon-separated rows and converts each weight to kilograms and each mood to a
 * code. It then updates or inserts entries through PesoDal for the user loaded in onCreate. The
 * progress dialog in pDialog is shared by the task's pre and post steps, and a failed import ends
 * with a toast.
 */
package com.galvilia.weight;

import Utils.DeviceModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import bll.User;

import com.dropbox.chooser.android.DbxChooser;

import dal.PesoDal;
import dal.User_Dal;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.mozilla.universalchardet.UniversalDetector;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class Tutorial_Main extends Activity {

	TextView tvdropbox, tvuse;
	private DbxChooser mChooser;
	static final int DBX_CHOOSER_REQUEST = 0;
	// The local path of the file picked in the chooser; DropboxTask reads it directly, so it must
	// be set before the task runs.
	String data;
	PesoDal db;
	ProgressDialog pDialog;
	User_Dal ud;
	// Taken from the user that onCreate loads; every row that is created or updated is tied to
	// this id.
	long userId;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		ud = new User_Dal(getApplicationContext());
		// Both data-access objects are opened here and stay open for the activity's lifetime,
		// because the background task writes through db.
		db = new PesoDal(getApplicationContext());
		db.open();
		ud.open();
		// The session user is looked up with 1L, and its id is read at once; every later import
		// uses that id.
		user = ud.getUserWithSession_on(1L);
		userId = user.getIduser();
		System.out.println("user id " + userId);
		tvuse = (TextView) findViewById(R.id.tvuse);
		tvdropbox = (TextView) findViewById(R.id.tvDropbox);

		tvdropbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
				// FILE_CONTENT asks the chooser for a local copy of the file, so the returned
				// link's path can be read as a file.
				mChooser.forResultType(DbxChooser.ResultType.FILE_CONTENT)
						.launch(Tutorial_Main.this, DBX_CHOOSER_REQUEST);
			}
		});

		tvuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						MainTabsActivity.class);
				startActivity(i);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// respond to menu item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Handle the android back button */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent db_data) {
		if (requestCode == DBX_CHOOSER_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				DbxChooser.Result result = new DbxChooser.Result(db_data);
				Log.d("main", "Link to selected file: " + result.getLink());
				// Only the path part of the link is kept; DropboxTask opens it with
				// FileInputStream.
				data = result.getLink().getPath();
				System.out.println("data" + data.toString());

				new DropboxTask().execute();

			} else {
				// Failed or was cancelled by the user.
			}
		} else {
			super.onActivityResult(requestCode, resultCode, db_data);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private class DropboxTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Tutorial_Main.this);
			pDialog.setMessage(getResources().getString(
					R.string.pleasewaitimport));
			pDialog.setCancelable(false);
			Log.e("onPreExecute", "called");
			pDialog.show();

		}

		@Override
		protected Integer doInBackground(Void... params) {
			Double bmi = null;
			double aux_weight;
			// The timestamps are in seconds and are narrowed to int; all rows in one import share
			// the same creation and edit time.
			Long tsLong = System.currentTimeMillis() / 1000;
			int edit_ts = tsLong.intValue();
			int creation_ts = tsLong.intValue();
			DeviceModel dm = new DeviceModel();
			String device_name = dm.getDeviceName();

			int aux_mood = 0;
			try {
				CSVReader csvReader = null;

				if (data != null) {
					byte[] buf = new byte[4096];
					FileInputStream fis = new FileInputStream(data);

					UniversalDetector detector = new UniversalDetector(null);

					int nread;
					// Bytes are fed in chunks of up to 4096 until the detector is sure or the file
					// ends, so large files are usually not read in full.
					while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
						detector.handleData(buf, 0, nread);
					}
					detector.dataEnd();

					String encoding = detector.getDetectedCharset();
					if (encoding != null) {
						System.out.println("Detected encoding = " + encoding);
					} else {
						// With no charset detected, the file is decoded as UTF-8.
						encoding = "UTF8";
						System.out.println("No encoding detected." + encoding);
					}
					detector.reset();

					// The file is opened a second time so that CSV parsing starts from the first
					// byte, with ';' as the field separator.
					csvReader = new CSVReader(new InputStreamReader(
							new FileInputStream(data.toString()), encoding),
							';');

				}
				// First skip the CSV headers
				csvReader.readNext();
				String[] nextLine, column;

				// Read the CSV file
				while ((nextLine = csvReader.readNext()) != null) {
					// store the first six columns
					column = nextLine;
					// Columns by position: date, weight, units, body fat, notes, mood; a row with
					// fewer than six fields throws and stops the import.
					String csv_date = column[0].toString();
					String csv_weight = column[1];
					String csv_units = column[2];
					String csv_bodyfat = column[3];

					// Read notes CSV and clean unnecessary text elements
					String csv_notes = column[4].toString();
					csv_notes = csv_notes.replace(";", "").replace("///n", "");

					String csv_mood = column[5];

					// Stone weights ("<stone>st<pounds>") are parsed below
					aux_weight = csv_units.contains("st") ? 0
							: Double.valueOf(csv_weight);

					// Check if weight units are in lbs and if so, convert to kg
					if (csv_units.contains("lb")) {
						// A pounds value is divided to give kilograms, e.g. 154 lb / 2.2046226 ≈
						// 69.85 kg.
						aux_weight = aux_weight / 2.2046226;

					}
					if (csv_units.contains("st")) {
						// A stone weight such as "10st7" splits into stones and pounds: 10*14 =
						// 140 lb plus 7 lb gives 147 * 0.45359237 = 66.678…, rounded to 66.68 kg.
						String[] array = csv_weight.split("st");

						String part1 = array[0];
						String part2 = array[1];

						Double stone_part = Double.valueOf(part1);
						Double libras_part = Double.valueOf(part2);
						Double value = Double.valueOf(stone_part * 14) * 0.45359237;

						Double convertlibra = libras_part * 0.45359237;
						aux_weight = Double.valueOf(value + convertlibra);
						aux_weight = Math.round(aux_weight * 100.0) / 100.0;
					}

					// check which language the variable mood example is,
					// english or portuguese
					String language = Locale.getDefault().getLanguage();
					// Both languages accept English and Portuguese words as well as the digits 0
					// to 2. A value that matches nothing, or any locale other than en or pt, keeps
					// aux_mood from the previous row (0 for the first row).
					if (language.equals("en")) {
						if (csv_mood.equals("Good") || csv_mood.equals("Bom")
								|| csv_mood.equals("0"))
							aux_mood = 0;
						if (csv_mood.equals("Normal") || csv_mood.equals("1"))
							aux_mood = 1;
						if (csv_mood.equals("Bad") || csv_mood.equals("Mal")
								|| csv_mood.equals("2"))
							aux_mood = 2;

					}

					if (language.equals("pt")) {
						if (csv_mood.equals("Bem") || csv_mood.equals("Good")
								|| csv_mood.equals("0"))
							aux_mood = 0;
						if (csv_mood.equals("Normal") || csv_mood.equals("1"))
							aux_mood = 1;
						if (csv_mood.equals("Mal") || csv_mood.equals("Bad")
								|| csv_mood.equals("2"))
							aux_mood = 2;

					}

					// convert the date to the database format ""YYYY-MM-DD
					// HH:MM:SS"
					/**
					 * MOOD 0-GOOD 1-NORMAL 2-BAD
					 */
					SimpleDateFormat originalFormat = new SimpleDateFormat(
							"dd/MM/yyyy, HH:mm:ss");
					SimpleDateFormat targetFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date2 = null;

					try {
						date2 = originalFormat.parse(csv_date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The date is rewritten from "dd/MM/yyyy, HH:mm:ss" to "yyyy-MM-dd HH:mm:ss",
					// and this form is both stored and used in the lookup.
					csv_date = (targetFormat.format(date2));
					// if register doesn't exists to the selected date
					// Create new one, if exists then update records in db
					Cursor bd_cursor = db.getEntriesbyDate(csv_date, userId);

					if (bd_cursor.getCount() > 0) {
						// getEntriesbyDate has already moved to the first row.
						bd_cursor.moveToPosition(-1);
						while (bd_cursor.moveToNext()) {
							String bd_date = bd_cursor.getString(bd_cursor
									.getColumnIndex("data"));
							// Only rows whose "data" column is exactly equal to the converted date
							// are updated, and every such row gets the CSV values.
							if (bd_date.equals(csv_date)) {
								long id = bd_cursor.getLong(bd_cursor
										.getColumnIndex("_id"));
								double bodyFat = Double
										.valueOf(csv_bodyfat);

								db.updateWeightCsv(id, bodyFat, csv_date,
										aux_weight, aux_mood, userId, csv_notes,
										edit_ts, 0);

							}

						}
					} else {

						// Create new random guid, one for each new entry
						String uid = UUID.randomUUID().toString().toUpperCase();
						db.createEntry(Double.valueOf(csv_bodyfat), csv_date,
								aux_weight, aux_mood, userId, csv_notes,0,
								creation_ts, 0, bmi, "", uid, device_name,
								edit_ts);
					}
					// Each row's cursor is closed before the next row is read.
					bd_cursor.close();

				}
			} catch (Exception ex) {
				System.out.println("exeception" + ex.getMessage());
				// Any exception stops the loop and reports 0; rows already written stay in the
				// database.
				return 0;
			}
			return 1;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Only a 0 result shows the invalid-format toast; a successful import closes the
			// dialog without a message.
			if (result == 0)
				Toast.makeText(getApplicationContext(), R.string.invalidformat, Toast.LENGTH_LONG).show();
		}

	}

}
