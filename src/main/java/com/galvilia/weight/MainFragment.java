/*
 * Drives a weight tracker's main dashboard as a Fragment over the PesoDal and User_Dal stores.
 * onCreate opens both, offers to import a file from an ACTION_VIEW intent, starts upload and
 * download sync when an auth token exists, and counts launches for a rating prompt. onCreateView
 * builds either an empty layout or the dashboard. It fills the tiles through Load and GetUnit, and
 * one of eight chart containers through SetGraph or the body-fat chart methods. These methods
 * share fields and the global Singleton.units, so each relies on values an earlier call left.
 * After a sync or import, the fragment tagged "TAG" is detached and reattached to rebuild its
 * view.
 */
package com.galvilia.weight;

import Adapter.CustomCursorAdapter;
import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bll.Entry;
import bll.Funcoes;
import bll.Singleton;
import bll.User;

import dal.PesoDal;
import dal.User_Dal;

import java.io.BufferedReader;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.view.inputmethod.InputMethodManager;
import com.squareup.picasso.Picasso;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.widget.AbsListView;
import java.text.ParseException;
import org.achartengine.ChartFactory;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.util.MathHelper;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.DisplayMetrics;
import android.util.Log;
import org.achartengine.chart.PointStyle;
import android.graphics.Paint;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import Utils.DeviceModel;
import au.com.bytecode.opencsv.CSVReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.mozilla.universalchardet.UniversalDetector;

public class MainFragment extends Fragment {

	private static final String GET_URL = "https://www.tracker-sync.example/rest/views/usernodes";
	private static final String NODE_URL = "https://www.tracker-sync.example/rest/node";
	public static final int TEXT_SIZE_HDPI = 19;
	public static final int TEXT_SIZE_LDPI = 13;
	public static final int TEXT_SIZE_MDPI = 18;
	public static final int TEXT_SIZE_XHDPI = 24;
	Button ac_btn_accept;
	Button ac_btn_discard;
	RelativeLayout action;
	ActionBar action_bar;
	SimpleCursorAdapter adapter;
	SimpleCursorAdapter adapter2;
	String adduserFlag;
	AlertDialog al_import;
	String all;
	AlarmManager am;
	/**
	 * An array with the document result to import
	 */
	String[] array;
	int aux;
	/** A temporary JSONARRAY */
	JSONArray aux_arrnotes;
	/**
	 * BMI computed in GetUnit's pound branch from the kilogram weight and the height. It is kept
	 * only long enough to be formatted into bmifinal.
	 */
	double aux_bmifinal;
	int aux_edit_ts;
	int aux_granularity;
	Bitmap b;
	/**
	 * Metric BMI of the current weight. Load replaces the stored column with
	 * calculateMetricBmi(weight, height), and the BMI dialog picks its highlighted band from this
	 * value.
	 */
	double bmi;
	/**
	 * bmi as two-decimal text from String.format in the default locale, so it may contain a comma.
	 * The BMI dialog turns that comma into a dot, while the dashboard tile shows the text as
	 * formatted.
	 */
	String bmifinal;
	/**
	 * Starts as the target body fat read by Load. GetBodyFatMode then overwrites it with the
	 * change between its max and min values, which is what the tile shows.
	 */
	double bodyfat;
	/**
	 * enable_bodyfat setting read by Load. A value of 1 offers weight and body-fat charts in the
	 * spinner; any other value uses the body-fat-off list and hides the body-fat tile.
	 */
	int bodyfat_settings;
	Button btn_delete;
	ImageButton btn_settings;
	Cursor cc;
	/**
	 * Cursor behind the entry list adapter. It must stay open while the list shows it, so it is
	 * closed only in onDestroy.
	 */
	Cursor cclist;
	/**
	 * Chart containers, of which only one is visible at a time. Weight charts for the 7, 31, 365
	 * and 2000 day windows go into chart1, chart2, chart and chart8; body-fat charts go into
	 * chart4, chart5, chart6 and chart7.
	 */
	LinearLayout chart;
	LinearLayout chart1;
	LinearLayout chart1teste;
	LinearLayout chart2;
	LinearLayout chart4;
	LinearLayout chart5;
	LinearLayout chart6;
	LinearLayout chart7;
	LinearLayout chart8;
	LinearLayout chart_container;
	/** The int value of the chart_mode */
	int chart_mode;
	LinearLayout chartcontainer;
	LinearLayout charts;
	ViewGroup container;
	double converted_weight;
	/**
	 * Auth token of the logged-in user, sent as the Cookie header by every sync request. Null or
	 * empty means no session, and OpenSync also treats "null=" and "=" as no session.
	 */
	public String cookie;
	int count;
	/**
	 * Preference "counter". When the lock is enabled, onCreate starts the download only while this
	 * equals 1.
	 */
	public int counterPref;
	String creation_ts;
	/** The csv string auxiliaries */
	String csv_bodyfat;
	String csv_date;
	String csv_mood;
	String csv_notes;
	String csv_units;
	String csv_weight;
	CustomCursorAdapter customAdapter;
	LinearLayout dash;
	LinearLayout dashboard_bmi;
	LinearLayout dashboard_mood;
	String date;
	/**
	 * Locale short date format. Its localized pattern goes into datePattern, which UserSettings
	 * saves together with the height.
	 */
	Format dateFormat;
	/** The datePattern string for the SimpleDateFormat */
	String datePattern;
	User_Dal db;
	String delFlag;
	/** The id for the row on the sqlite. This is taken from the listview */
	long delete_id;
	String deleted_flag;
	/**
	 * Device key of the server entry getUrlData is processing. It becomes an empty string when the
	 * server sent [] for it, and is then looked up in the local map as an empty key.
	 */
	String device_key;
	String device_name;
	public Dialog dialog;
	Date dt;
	/**
	 * Formats x-axis labels as day, short month, a line break and the year, so each label spans
	 * two lines.
	 */
	SimpleDateFormat dt_format;
	String edit_ts;
	int enable_bmi;
	int enable_lock;
	Entry entry;
	String entry_date;
	EditText et_height;
	String facebookFlag;
	Animation fadein;
	/**
	 * Body-fat range from GetMaxMinBodyFat. SetBodyFatRenderer runs its y-axis from fat_min up to
	 * fat_max + 10.
	 */
	double fat_max;
	double fat_min;
	String flagMain;
	String formatted;
	Funcoes funcoes;
	String graph_granularity;
	/**
	 * Stored height of the logged-in user. BMI and the ideal-weight range square it directly, and
	 * UserSettings accepts only values up to 2.50 that contain a decimal point.
	 */
	double height;
	ScrollView hs;
	int id;
	int id_dialogue;
	int id_userOn;
	LayoutInflater inflater;
	/** Boolean to know if there is network on */
	boolean internetOn;
	MenuItem item;
	ImageView iv_aim;
	ImageView iv_ball;
	ImageView iv_bmi;
	Button iv_bmi_box;
	ImageView iv_bmi_info;
	ImageView iv_bodyfat_info;
	ImageView iv_chart_arrow;
	ImageView iv_chart_cup;
	ImageView iv_chart_info;
	ImageView iv_mood;
	ImageView iv_mood_info;
	/**
	 * Entries downloaded by getUrlData, one JSON object per server node.
	 */
	JSONArray jArr;
	JSONArray jarrcreationts;
	String language;
	long lastmilisecond;
	ListView listView;
	Button list_bmi;
	boolean loadingMore;
	/** Login flag to enable logOff and logon */
	String loginFlag;
	int login_flag;
	ActionMode mActionMode;
	/**
	 * Chart view built most recently. Every chart method replaces it before adding it to its
	 * container.
	 */
	private GraphicalView mChart;
	/**
	 * Shared multi-series renderer. SetRenderer and SetBodyFatRenderer each create a new one, and
	 * the calling chart method finishes configuring it before it builds the chart.
	 */
	private XYMultipleSeriesRenderer mRenderer;
	/**
	 * Weight range from GetMaxMinWeight, in pounds for unit 1. SetRenderer pins the y-axis floor
	 * to 0 when max equals min, and AllDayOpenChart spreads its stone labels between the two.
	 */
	double max;
	/**
	 * Body-fat extremes that GetBodyFatMode subtracts to get the change shown on the tile.
	 */
	double max_bodyfat;
	double max_weight;
	long millisecond;
	double min;
	double min_bodyfat;
	double min_weight;
	/**
	 * Target minus weight, in kilograms, or in pounds for unit 1; it is negative above target.
	 * Example: target 70 and weight 75.5 give -5.5, which Load shows as 5.50.
	 */
	double missing;
	String missingfinal;
	int mood;
	/**
	 * Options menu saved by onCreateOptionsMenu so the sync item can be looked up later.
	 */
	private Menu mymenu;
	String nid;
	RelativeLayout no_entries;
	String node;
	LinearLayout noentries;
	String note;
	ProgressDialog pDialog;
	/**
	 * Target weight in pounds, computed in Load and shown by GetUnit for unit 1.
	 */
	double pounds_target;
	/**
	 * Default preferences. The keys used here are "counter", "myCounter", "flag" (the chart
	 * range), "launchercounter" and "later".
	 */
	SharedPreferences preferences;
	BufferedReader reader;
	/** Receivedintent takes intent from another application */
	Intent receivedintent;
	LinearLayout relTarget;
	LinearLayout rel_bodyfat;
	HttpResponse response;
	double result;
	double result_bodyfat;
	View rootView;
	HorizontalScrollView scrollview;
	/**
	 * Chart range index 0 to 3, saved as preference "flag". SetRenderer and the granularity dialog
	 * both reload it from there.
	 */
	int selected;
	String session_on;
	int session_type;
	SharedPreferences.Editor sharedEditor;
	ArrayAdapter<CharSequence> spinner_adapter;
	/**
	 * Spinner position: 0 shows weight charts, 1 shows body-fat charts.
	 */
	int spinner_flag;
	Spinner spn_chart;
	String[] stones_weight;
	/** The sync timestamp for the connection to the server */
	String sync_ts;
	double target;
	String targetfinal;
	/**
	 * Sent as the body value of every node that addWeightTask posts.
	 */
	public int nodeBody;
	TextView title_txt_bmi;
	TextView txt_aim;
	TextView txt_aim_unit;
	TextView txt_bmi;
	TextView txt_bmi_unit;
	TextView txt_bmi_value_dialog;
	TextView txt_bodyfat_mode;
	TextView txt_bodyfat_text;
	TextView txt_bodyfat_unit;
	TextView txt_chart_unit;
	TextView txt_chartmode;
	TextView txt_chartmode_text;
	TextView txt_date;
	TextView txt_diff;
	TextView txt_empty_graph;
	TextView txt_missing;
	TextView txt_missing_text;
	TextView txt_missing_unit;
	TextView txt_mood;
	TextView txt_unit;
	TextView txt_weight;
	TextView txt_weight_unit;
	String unit_text;
	User user;
	long userId;
	int user_flag;
	View v;
	View view6;
	double weight;
	ArrayList<HashMap<String, String>> weightList;
	/**
	 * Series renderer for the plotted line. SetXRenderer or SetBodyFatRenderer creates it, and
	 * each chart method adds it to mRenderer.
	 */
	private XYSeriesRenderer weightRenderer;
	/** Dal that receives the functions from the sqlite database */
	PesoDal weight_db;
	String weightfinal;
	double yMax;
	double yMin;
	/**
	 * Reused for two counts. onCreate first stores the number of rows waiting for upload here,
	 * then the launch count from "launchercounter", which the rating dialog buttons increment
	 * again.
	 */
	int counter = 0;
	/**
	 * Filesystem path of the file to import, taken from the intent's data URI in the non-content
	 * branch of ImportFileTask.
	 */
	String data = null;
	int flag = 0;
	/**
	 * Rows read by the running import, shown in the completion toast. It is increased before a row
	 * is parsed, so it also counts a row whose parsing then throws.
	 */
	int linenumber = 0;
	int i = 0;
	int countScroll = 0;
	String session_name = null;
	String session_id = null;
	/**
	 * Mood of the import row being processed. It is set only for device languages en and pt, and
	 * keeps the previous row's value when the text matches nothing.
	 */
	int aux_mood = 0;
	String sync = "syncAnime";
	/** The actual unit int */
	int unit = 0;
	/**
	 * Lock setting of the user. A value of 1 makes onCreateView open LockDigitActivity unless
	 * preference "myCounter" is non-zero.
	 */
	int enableLock = 0;
	boolean lockFlag = true;

	/** Contextual action mode to edit or delete the selected entry */
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Adds the edit and delete items; returning true lets the contextual bar start.
			mode.getMenuInflater().inflate(R.menu.menu_edit_activity, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// The menu never changes after creation, so returning false reports that nothing was
			// updated.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean handled = true;
			int itemId = item.getItemId();
			// The long-press listener set delete_id just before startActionMode, so both actions
			// act on the pressed row.
			if (itemId == R.id.edit) {
				Intent intent = new Intent(getActivity(),
						EditList_Screen_Activity.class);
				intent.putExtra("id_user", userId);
				intent.putExtra("height", height);
				intent.putExtra("id_entry", delete_id);
				startActivity(intent);
				// Finishing the mode clears the contextual bar as the edit screen opens;
				// onDestroyActionMode has nothing to undo.
				mode.finish();
			} else if (itemId == R.id.delete) {
				// Removes the row through PesoDal only; nothing here contacts the server.
				weight_db.EliminaPeso(delete_id);
				Toast.makeText(getActivity(), R.string.entrydeleted,
						Toast.LENGTH_LONG).show();
				// Detaching and then reattaching this fragment, in two transactions, rebuilds its
				// view without the deleted row.
				getFragmentManager().beginTransaction().detach(MainFragment.this).commitNowAllowingStateLoss();
				getFragmentManager().beginTransaction().attach(MainFragment.this).commitNowAllowingStateLoss();
				mode.finish();
			} else {
				// Unknown items return false so the framework can handle them.
				handled = false;
			}
			return handled;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both stores are opened once here and closed in onDestroy, and the other methods assume
		// they stay open.
		weight_db = new PesoDal(getActivity());
		db = new User_Dal(getActivity());
		weight_db.open();
		db.open();

		Bundle args = getArguments();
		// The host must be MainActivity. Its receivedIntent decides below whether an import is
		// offered.
		MainActivity mActivity = (MainActivity) getActivity();

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sharedEditor = preferences.edit();

		receivedintent = mActivity.receivedIntent;
		// Read again in onCreateView; here it gates the download while the lock is on.
		counterPref = preferences.getInt("counter", 0);

		if (args != null) {
			// Holds the "login" argument when one was passed; otherwise the field keeps its
			// earlier value.
			loginFlag = getArguments().getString("login");
		}

		// Sampled once here; getUrlData's onPostExecute refreshes it.
		internetOn = haveNetworkConnection();

		// A file opened from another application can be imported
		if (receivedintent != null
				&& Intent.ACTION_VIEW.equals(receivedintent.getAction())) {
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setMessage(getResources().getString(R.string.doyouwishtoimport));
			ad.setPositiveButton(getResources().getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ImportFileTask reads receivedintent's data URI on a background
							// thread and rebuilds the fragment when it is done.
							new ImportFileTask().execute();
						}
					});
			ad.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling only closes the dialog; nothing is imported.
							dialog.cancel();
						}
					});
			al_import = ad.create();
			al_import.show();
		}

		// Session flag 1 selects the logged-in user. Its id, height, token, lock flag, session
		// values and unit are copied into fields that the rest of the fragment uses.
		user = db.getUserWithSession_on(1L);
		userId = user.getIduser();
		height = user.getHeight();
		System.out.println("user height query" + height);

		cookie = user.getAuthToken();
		enableLock = user.getEnablelock();
		session_name = user.getSessionName();
		session_id = user.getSessionId();
		// Singleton.units is global: 0 is metric, 1 is pounds, and 2 is stones and pounds,
		// matching the labels in getUnits.
		Singleton.units = user.getUnit();

		// These are the rows addWeightTask posts. Only their count is used here, to decide whether
		// an upload is needed.
		Cursor cc = weight_db.getNid(0, userId);
		counter = cc.getCount();

		// An upload needs a non-empty token and at least one row to send.
		if (cookie != null && !cookie.isEmpty() && counter > 0) {
			addDrupalEntries(session_name, session_id);
		}

		// With the lock on, the download starts only when "counter" is 1; without the lock, any
		// non-empty token starts it. The task reads the cookie field for its header, not the
		// argument it is given.
		if (enableLock == 1) {

			if (cookie != null && !cookie.isEmpty()
					&& counterPref == 1) {

				new getUrlData("").execute(cookie);

			}

		}

		else if (cookie != null && !cookie.isEmpty()) {

			new getUrlData("").execute(cookie);
		}

		// Lets the screen rotate freely. execute runs onPreExecute at once, so a download started
		// above has already locked portrait, and this call releases that lock again.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		// counter now switches meaning to the launch count stored in "launchercounter".
		counter = sp.getInt("launchercounter", 0);
		System.out.println("counter" + counter);

		boolean reviewFlag = sp.getBoolean("later", false);

		System.out.println("review flag" + reviewFlag);
		System.out.println("counter" + counter);

		// Ask for a review depending on the number of launches
		if (counter == 10) {

			// The 10th launch always prompts.
			callReviewDialogue();

		}

		else if (reviewFlag && counter == 20 || counter == 30) {
			callReviewDialogue();
			// Clears "later"; the commit below saves it together with the new count.
			sharedEditor.putBoolean("later", false);
		}

		counter = sp.getInt("launchercounter", 0);
		// Stores the next launch count. A stored 9 becomes 10 here, so the following launch shows
		// the first prompt.
		sharedEditor.putInt("launchercounter", ++counter);
		sharedEditor.commit();
	}

	/**
	 * Shows a two-step rating prompt. The first dialog asks whether the user is satisfied, and
	 * each answer opens a second dialog whose buttons open the store listing, an email chooser, or
	 * postpone. Every second-level button stores counter + 1 as "launchercounter", but only the
	 * buttons on the satisfied path also set "later" to true.
	 */
	public void callReviewDialogue() {
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		ad.setTitle(getResources().getString(R.string.weighttracker));
		ad.setMessage(getResources().getString(R.string.couldyou));

		ad.setPositiveButton(
				getResources().getString(R.string.satisfied),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						// The first dialog closes before the follow-up opens, so only one dialog
						// is visible at a time.
						dialog.dismiss();

						AlertDialog.Builder ad = new AlertDialog.Builder(
								getActivity());
						ad.setTitle(getResources().getString(
								R.string.weighttracker));
						ad.setMessage(getResources().getString(
								R.string.happy));

						ad.setPositiveButton(
								getResources()
										.getString(R.string.review),
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int which) {

										String forumUrl = "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID";

										Intent i = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(forumUrl));
										// Opens the app's store page through ACTION_VIEW; the
										// lines below then record the choice.
										startActivity(i);

										// onCreate has already saved the incremented launch count,
										// so ++counter here adds one more. For example, after a
										// prompt on launch 10 the stored value becomes 12.
										sharedEditor.putBoolean("later",
												true);
										sharedEditor
												.putInt("launchercounter",
														++counter);
										sharedEditor.commit();
									}
								});

						ad.setNeutralButton(
								getResources().getString(R.string.later),
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int which) {

										// Same preference effect as the store button, without
										// leaving the app: "later" lets launch 20 prompt again.
										sharedEditor.putBoolean("later",
												true);
										sharedEditor
												.putInt("launchercounter",
														++counter);
										sharedEditor.commit();
										dialog.dismiss();

									}
								});
						AlertDialog aDialog = ad.create();
						aDialog.show();
					}
				});

		ad.setNegativeButton(
				getResources().getString(R.string.notsatisfied),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						dialog.dismiss();

						AlertDialog.Builder ad = new AlertDialog.Builder(
								getActivity());
						ad.setTitle(getResources().getString(
								R.string.weighttracker));
						ad.setMessage(getResources().getString(
								R.string.improveexp));
						ad.setPositiveButton(
								getResources().getString(
										R.string.iwantsuport),
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int which) {

										sharedEditor.putInt(
												"launchercounter",
												++counter);
										sharedEditor.commit();

										// ACTION_SENDTO with a mailto URI limits the chooser to
										// email apps; the subject comes from R.string.mailsubject.
										Intent emailIntent = new Intent(
												android.content.Intent.ACTION_SENDTO,
												Uri.fromParts("mailto",
														"support@tracker-sync.example",
														null));
										emailIntent
												.putExtra(
														android.content.Intent.EXTRA_SUBJECT,
														getResources()
																.getString(
																		R.string.mailsubject));
										// Wrapped in a chooser with an empty title, so the user
										// picks the mail app each time.
										startActivity(Intent
												.createChooser(
														emailIntent,
														""));

										dialog.dismiss();

									}
								});

						ad.setNegativeButton(
								getResources().getString(R.string.later),
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int which) {

										// Postponing here leaves "later" as it was; only the count
										// advances.
										sharedEditor.putInt(
												"launchercounter",
												++counter);
										sharedEditor.commit();
										dialog.dismiss();
									}
								});
						AlertDialog ad0 = ad.create();
						ad0.show();

					}
				});

		AlertDialog alertDialog = ad.create();
		alertDialog.show();
	}

	/**
	 * Returns true when any network that the ConnectivityManager lists with type name WIFI or
	 * MOBILE is connected. Other types do not count, and with none connected it returns false.
	 */
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
			
			
	/**
	 * Chooses the layout from the user's entry count. With no entries it shows the empty layout in
	 * portrait. Otherwise, if the lock is on and "myCounter" is 0, it starts LockDigitActivity and
	 * returns rootView unchanged, which is null on a first creation. In every other case it
	 * inflates the dashboard, sizes the chart area and fills it.
	 */
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Needed so that onCreateOptionsMenu is called for this fragment.
			this.setHasOptionsMenu(true);
			
			// The user is reloaded here because detach and attach after a sync or import rebuild
			// the view without running onCreate again.
			User user = db.getUserWithSession_on(1L);
			userId = user.getIduser();
			
			enableLock = user.getEnablelock();
			
			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			sharedEditor = preferences.edit();
			
			// Only the row count is used, to choose between the dashboard and the empty layout.
			Cursor cc1=weight_db.getEntriesbyId(userId);
			
			if(!(cc1.getCount()==0))
		{

			counterPref = preferences.getInt("counter", 0);
		
			// Any non-zero "myCounter" lets the dashboard show even while the lock is on.
			int myCounterPref = preferences.getInt("myCounter", 0);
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
					view6 =rootView.findViewById(R.id.view6);
					rel_bodyfat = (LinearLayout)rootView.findViewById(R.id.dashbodyfat);
					dashboard_bmi = (LinearLayout)rootView.findViewById(R.id.dashboard_bmi);
					dashboard_mood = (LinearLayout)rootView.findViewById(R.id.dashboard_mood);

					spn_chart =(Spinner)rootView.findViewById(R.id.chart_option);


					scrollview =(HorizontalScrollView)rootView.findViewById(R.id.pscroll);


					btn_settings = (ImageButton)rootView.findViewById(R.id.btn_settings);
					action = (RelativeLayout) rootView.findViewById(R.id.action);

					// charts and chartcontainer are the same view; charts is the one resized here
					// and again in onConfigurationChanged.
					charts = (LinearLayout) rootView.findViewById(R.id.linearlayoutchart);
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)charts.getLayoutParams(); 
					
					Resources r = getResources();
					float px;
					// height of the chart

	// action bar height
	int actionBarHeight = 40;
	// Falls back to 40 px when the theme does not resolve actionBarSize.
	TypedValue tv = new TypedValue();
	if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
	{
		actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
	}
	if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
	{
		 Display display = getActivity().getWindowManager().getDefaultDisplay();
		 Point size = new Point();
		   display.getSize(size);
		   // In landscape size.y is the display height. For example, with a 720px height, density
		   // 2 and a 112px action bar: 720 - 160 - 112 - action height.
		   int screenHeight = size.y;
		   // action.getHeight() is 0 until layout has run, so on a fresh inflate only the 80 dp
		   // and the action bar are subtracted.
		   px = screenHeight-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics())-actionBarHeight-action.getHeight();
	}
	else
	{
		// Portrait uses a fixed 150 dp, for example 300 px at density 2.
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, r.getDisplayMetrics());
	}
	
					params.height=(int)px;
				
					charts.setLayoutParams(params);
					
					dt_format = new SimpleDateFormat("dd MMM\nyyyy");
					dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
					// The cast relies on the locale's date format being a SimpleDateFormat.
					datePattern = ((SimpleDateFormat) dateFormat).toLocalizedPattern();
					
					// Session values are read again so a sync started from the menu uses the
					// current token.
					user = db.getUserWithSession_on(1L);
					session_name = user.getSessionName();
					session_id = user.getSessionId();
					cookie = user.getAuthToken();
					
					// The order of these calls matters. GetMaxMinWeight sets max and min for
					// SetRenderer, and GetMaxMinBodyFat sets the body-fat axis limits.
					// chartmodeVariation fills the 30-day tile and LoadList binds the list. Load
					// then reads the weight, target and settings that the later calls use.
					GetMaxMinWeight();
					GetMaxMinBodyFat();
					chartmodeVariation();
					LoadList();
					Load();
					BmiClick();
				    
				      // Uses the weight and target that Load just read.
				      funcoes.getArrow(getActivity(), iv_chart_cup, iv_chart_arrow, weight, target);
				      
				      // Mode 1 shows the 30-day body-fat change.
				      GetBodyFatMode(1);
					  MoodChart();
					  // Runs GetUnit again after Load has built weightfinal, targetfinal and
					  // missingfinal; Load's own call ran before those strings existed. For unit 1
					  // this call also rewrites weightfinal and targetfinal in pounds.
					  GetUnit(Singleton.units);
					  // Fills the spinner and attaches its listener. A Spinner reports its initial
					  // selection after layout, and that callback is what draws the first chart.
					  SpinnerSettings();
					}
				
			} else{
				// The empty layout is shown only in portrait.
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				rootView = inflater.inflate(R.layout.noentries, container, false);
				
				
			}
			
			// Retaining the instance keeps fields such as the open stores and cursors across
			// activity re-creation. onDestroy then runs only when the fragment is finally
			// destroyed.
			setRetainInstance(true);
			
			return rootView;
		}

		@Override
		public void onStart(){
			super.onStart();
		

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	
		// Closes the stores opened in onCreate. The list cursor exists only if LoadList created
		// one.
		weight_db.close();
		db.close();
		if(cclist!=null)
		cclist.close();
	
		
	}

	/**
	 * Stops the spinning sync icon by clearing the animation on the item's action view and
	 * removing that view. mymenu must already have been set by onCreateOptionsMenu.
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
		// Kept so OpenSync and the sync-icon helpers can reach the sync item.
		this.mymenu = menu;
		
		
		item = mymenu.findItem(R.id.sync);
		
		

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Intent i;
		// Network state is checked on every tap rather than taken from internetOn.
		boolean networkOn = haveNetworkConnection();
		if(id == R.id.sync)
		{
			// A sync needs both a token and a network. With no network a toast is shown; with a
			// network but no token, StartSession opens so the user can log in.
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
			// Refreshes the user id so the insert screen receives the logged-in user.
			user = db.getUserWithSession_on(1L);
			userId = user.getIduser();
			i.putExtra("id_user", userId);
			startActivity(i);

		}
		else
		{
			// Other items go to the default handling, which returns false for ids it does not
			// know.
			return super.onOptionsItemSelected(item);
		}

		// Returning true marks sync and add as handled.
		return true;
	}
	
	
	
	/**
	 * Chooses the spinner list from bodyfat_settings, hides the body-fat tile when it is off, and
	 * wires the spinner and the settings button. Position 0 means weight charts and position 1
	 * body fat, as showViewsGraphs reads them; the listener redraws using the range in selected.
	 */
	public void SpinnerSettings(){
        if(bodyfat_settings==1)
		{
        spinner_adapter =ArrayAdapter.createFromResource(getActivity(), R.array.chart_op, android.R.layout.simple_spinner_item);
        spn_chart.setAdapter(spinner_adapter);
		}
        else{
        spinner_adapter =ArrayAdapter.createFromResource(getActivity(), R.array.chart_bodyfatoff, android.R.layout.simple_spinner_item);
        rel_bodyfat.setVisibility(View.GONE);
        }
		
		// The adapter chosen above is installed here in both cases, with the dropdown item layout.
		spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_chart.setAdapter(spinner_adapter);
		spn_chart.setPrompt(getActivity().getResources().getString(R.string.datatype));
		// Initial position, read before any user choice; the listener keeps it current afterwards.
		spinner_flag= spn_chart.getSelectedItemPosition();
		spn_chart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				spinner_flag= spn_chart.getSelectedItemPosition();
				// selected holds the range from the last granularity choice or from the last
				// SetRenderer call.
				showViewsGraphs(spinner_flag,selected);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		btn_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The settings button opens the chart range dialog.
				showDialogButtonClick();

			}
		});
	}



	/**
	 * Attaches a tap handler to the BMI tile. The dialog it opens shows ten band markers, the BMI
	 * value, and an ideal range from BMI 18.5 to 25 at the stored height, in the current unit.
	 */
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
				// Bands are tested in rising order and the first match animates; the first two
				// bounds are exclusive, the rest inclusive. Example: 22.4 passes the 21 test and
				// lands on the sixth marker, while exactly 16.75 goes to the third.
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

				// bmifinal came from String.format in the default locale, so any comma becomes a
				// dot here.
				txt_bmi_value_dialog.setText(bmifinal.replace(",","."));



				if(Singleton.units==0)
				{
					// The ideal bounds are BMI times height squared. Example: height 1.75 gives
					// 18.5 × 3.0625 = 56.66 and 25 × 3.0625 = 76.56.
					String minimum=String.format("%.2f", 18.50 * (height*height));
					minimum=minimum.replace(",", ".");
					// unit_text must be set before it is appended to the numbers.
					getUnits(Singleton.units);
					tv_ideal_weight_min.setText(minimum+" "+unit_text);

					String maximum=String.format("%.2f", 25 * (height*height));
					maximum=maximum.replace(",", ".");
					tv_ideal_weight_max.setText(maximum+" "+unit_text);


				}
				if(Singleton.units==1)
				{
					getUnits(Singleton.units);

					double minimum_weight = (18.50 * (height*height));
					// The same kilogram bounds are converted with KgToPounds before formatting.
					minimum_weight = funcoes.KgToPounds(minimum_weight);
					String minimum =String.format("%.2f", minimum_weight);
					minimum=minimum.replace(",", ".");

					getUnits(Singleton.units);
					tv_ideal_weight_min.setText(minimum+" "+unit_text);

					double maximum_weight = (25 * (height*height));
					maximum_weight = funcoes.KgToPounds(maximum_weight);
					String maximum =String.format("%.2f", maximum_weight);	
					maximum=maximum.replace(",", ".");

					tv_ideal_weight_max.setText(maximum+" "+unit_text);


				}
				if(Singleton.units == 2)
				{

					getUnits(Singleton.units);
					double maximum_weight = (25 * (height*height));
					maximum_weight = Math.round(100.0 * maximum_weight) / 100.0;
					// KgtoStones returns stones and pounds as two strings, which are joined as "S
					// st P lb".
					String[] maximum_array = funcoes.KgtoStones(maximum_weight);

					String s3 = maximum_array[0];
					String s4 = maximum_array[1];


					String maximum = s3+" "+"st"+" "+s4+" "+"lb";

					double minimum_weight = (18.50 * (height*height));

					String[] minimum_array = funcoes.KgtoStones(minimum_weight);

					String s5 = minimum_array[0];
					String s6 = minimum_array[1];


					String minimum = s5+" "+"st"+" "+s6+" "+"lb";

					tv_ideal_weight_min.setText(minimum);
					tv_ideal_weight_max.setText(maximum);

				}


				// The inflated view replaces the dialog's default content; only the close button
				// is added to it.
				builder.setView(view);
				builder.setNegativeButton(R.string.close,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog dialog = builder.create();

				Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);



				// A transparent window background lets the custom layout's own background show.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Window window = dialog.getWindow();
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				// The dialog is centred and sized to its content.
				window.setGravity(Gravity.CENTER);

				dialog.show();
				
				if(b!=null)
					b.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_button));



			}
		});


	}


    /**
     * Shows the mood icon and label: 0 is good, 1 normal, 2 bad, and any other value leaves both
     * unchanged. Picasso loads the drawable without a fade, and the value is returned as given.
     */
    int GetMood(int mood){

        switch(mood) {
            case 0:
                Picasso.with(getActivity()).load(R.drawable.ic_mood_good).noFade().into(iv_mood);
                txt_mood.setText(R.string.good);
                break;
            case 1:
                Picasso.with(getActivity()).load(R.drawable.ic_mood_normal).noFade().into(iv_mood);
                txt_mood.setText(R.string.normal);
                break;
            case 2:
                Picasso.with(getActivity()).load(R.drawable.ic_mood_bad).noFade().into(iv_mood);
                txt_mood.setText(R.string.bad);
                break;

        }

        return mood;
    }


    /**
     * Show or hide bmi on DashBoard
     */

    int GetBmi(int bmisettings){

        // Values other than 0 and 1 leave the tile's visibility as it was; the argument is
        // returned unchanged.
        switch (bmisettings){

            case 0:
                dashboard_bmi.setVisibility(View.GONE);

                break;
            case 1:
                dashboard_bmi.setVisibility(View.VISIBLE);
                break;}

        return  bmisettings;
    }


    /**
     * Show units of specific unit
     */

    int GetUnit(int unit){



        // Units 0 and 1 display the strings Load prepared, with unit 1 first rebuilding weight and
        // target in pounds. Unit 2 formats straight from the kilogram fields. When weight equals
        // target, neither caption is set and the old one stays.
        switch (unit){

            case 0:

                txt_weight_unit.setText(R.string.metric_unit);
                txt_aim_unit.setText(R.string.metric_unit);
                txt_missing_unit.setText(R.string.metric_unit);
                txt_chart_unit.setText(R.string.metric_unit);


                 // The user is read again so the BMI uses the current stored height.
                 user =  db.getUserWithSession_on(1L);
                userId = user.getIduser();
                height = user.getHeight();
                bmi = funcoes.calculateMetricBmi(weight, height);
                // Formatted in the default locale, and commas are not replaced here as they are
                // for weightfinal.
                bmifinal = String.format("%.2f",bmi);
                txt_bmi.setText(bmifinal);
                txt_aim.setText(targetfinal);
                txt_weight.setText(weightfinal);
                txt_missing.setText(missingfinal);

                if (weight>target){
                    txt_missing_text.setText(getResources().getString(R.string.overgoal));
                }
                else if (weight<target){
                    txt_missing_text.setText(getResources().getString(R.string.undergoal));
                }



                break;
            case 1:
                txt_weight_unit.setText(R.string.imperial_unit);
                txt_aim_unit.setText(R.string.imperial_unit);
                txt_missing_unit.setText(R.string.imperial_unit);
                txt_chart_unit.setText(R.string.imperial_unit);
                // weight and target stay in kilograms, as stored; only the shown texts are in
                // pounds.
                aux_bmifinal = funcoes.calculateMetricBmi(weight,height);
                bmifinal = String.format("%.2f",aux_bmifinal);
                weightfinal = String.format("%.2f", funcoes.KgToPounds(weight)).replace(",", ".");
                // pounds_target comes from Load, so Load must have run before this branch.
                targetfinal = String.format("%.2f",pounds_target);
                txt_bmi.setText(bmifinal);
                txt_aim.setText(targetfinal);
                txt_weight.setText(weightfinal);
                txt_missing.setText(missingfinal);

                if (weight>target){
                    txt_missing_text.setText(getResources().getString(R.string.overgoal));
                }
                else if (weight<target){
                    txt_missing_text.setText(getResources().getString(R.string.undergoal));
                }


                break;
            case 2:
                txt_weight_unit.setText(R.string.imperial_unit);
                txt_aim_unit.setText(R.string.imperial_unit);
                txt_missing_unit.setText(R.string.imperial_unit);
                txt_chart_unit.setText(R.string.imperial_unit);


                // For unit 2, missing is still target minus weight in kilograms, because Load
                // converts it only for unit 1.
                String[] result = funcoes.KgtoStones(weight);
               String[] result2 = funcoes.KgtoStones(target);
               String[] result4 = funcoes.KgtoStones(missing);

                // A zero stone part is dropped: a result of "0" and "9" shows "9", while "11" and
                // "4" shows "11 st 4".
                if(result[0].equals("0")){
                    txt_weight.setText(result[1]);
                }
                else{
                    txt_weight.setText(result[0] + " st " + result[1]);
                }

                if(result2[0].equals("0")){
                    txt_aim.setText(result2[1]);
                }
                else {

                    txt_aim.setText((result2[0] + " st " + result2[1]));
                }

                if(result4[0].equals("0")){
                    txt_missing.setText(result4[1]);
                }
                else{

                    txt_missing.setText(result4[0] + " st " + result4[1]);
                }


                // Unit 2 shows the bmifinal left by Load or by an earlier call.
                txt_bmi.setText(bmifinal);


                if (weight>target){
                    txt_missing_text.setText(getResources().getString(R.string.overgoal));
                }
                else if (weight<target){
                    txt_missing_text.setText(getResources().getString(R.string.undergoal));
                }

        }



        // Returns the argument unchanged.
        return unit;
    }
    /**
     *  Reads the user information from the database and displays it on the dashboard
     */

    public void Load() {



        // One row from getUserInfo supplies weight, BMI, target and settings. With no row, the
        // fields keep their earlier values.
        Cursor cc = db.getUserInfo(userId);


        if (cc !=null && cc.getCount() > 0) {


            weight = cc.getDouble(cc.getColumnIndex("weight"));
            bmi = cc.getDouble(cc.getColumnIndex("bmi"));
            target = cc.getDouble(cc.getColumnIndex("target_weight"));
            // Converted now so GetUnit can show the target for unit 1.
            pounds_target = funcoes.KgToPounds(target);
            // The stored unit replaces the global value set in onCreate.
            Singleton.units = cc.getInt(cc.getColumnIndex("units"));
            enable_bmi = cc.getInt(cc.getColumnIndex("enable_bmi"));
            System.out.println("bmi on---->"+enable_bmi);
            mood = cc.getInt(cc.getColumnIndex("mood"));
            chart_mode =cc.getInt(cc.getColumnIndex("chart_mode"));
            bodyfat = cc.getDouble(cc.getColumnIndex("target_body_fat"));
            bodyfat_settings = cc.getInt(cc.getColumnIndex("enable_bodyfat"));

            cc.close();

        }

        // Missing new weight to reach the aim

        if (Singleton.units==0){
            // Example: target 70 and weight 75.5 give -5.5, meaning 5.5 above target.
            missing = target-weight;

        }

        else if (Singleton.units==1) {
            missing = target - weight;
            // For unit 1 the kilogram difference itself goes through KgToPounds.
            missing = funcoes.KgToPounds(missing);
        }

        else  if (Singleton.units==2) {
            missing = target - weight;

        }



        // Shows or hides the BMI tile according to enable_bmi.
        GetBmi(enable_bmi);



        // The stored bmi column is replaced by a value computed from the current weight and
        // height.
        bmi = funcoes.calculateMetricBmi(weight, height);

        // Funcoes.interpretBMI receives the ball image and the value that places it.
        funcoes.interpretBMI(iv_ball, bmi);


        // This call uses the strings from the previous formatting, which are null on a first run.
        // onCreateView calls GetUnit again after those strings are rebuilt below.
        GetUnit(Singleton.units);

        GetMood(mood);

        // Mode 1 fills the body-fat tile with the 30-day change, replacing the target body fat
        // just stored in bodyfat.
        GetBodyFatMode(1);

        targetfinal = String.format("%.2f", target);
        targetfinal = targetfinal.replace(",", ".");

        weightfinal = String.format("%.2f", weight);
        weightfinal = weightfinal.replace(",", ".");
        bmifinal = String.format("%.2f", bmi);

        // Math.abs leaves only the distance, so -5.5 becomes "5.50". GetUnit then picks the over
        // or under caption by comparing weight and target.
        missingfinal = String.format("%.2f", Math.abs(missing));
        missingfinal = missingfinal.replace(",", ".");

        if(Locale.getDefault().getLanguage().equals("en")){

            missingfinal = missingfinal.replaceAll("\\-", "");

        }

    }


    /**
     * Dismisses the progress dialog and stops updating
     */
    public void OnPause() {
        // With a capital O this is not the Fragment lifecycle callback; it runs only when called
        // directly. pDialog must exist, so one of the tasks must already have shown it.
        pDialog.dismiss();
        resetUpdating();



    }

    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * Asks the user for the height and saves it with the unit settings
     */

    public void UserSettings() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.novouser);
        dialog.setTitle(getResources().getString(R.string.height));


        //To Show Keyboard After the Dialog is loaded
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText edtheight = (EditText) dialog.findViewById(R.id.edheigth);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard right away, in addition to the window's soft-input mode.
        imm.showSoftInput(edtheight, 0);

        Button btnsave = (Button) dialog.findViewById(R.id.btnsave);
        Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);
        // Reopening keeps the User_Dal usable if it had been closed.
        db.open();

        // The unit of user 1 is read once, when the dialog is built, and saved back unchanged with
        // the new height.
        Cursor cc = db.getUserSettingsbyId(1);

        final int unit = cc.getInt(cc.getColumnIndex("units"));


        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s_height = edtheight.getText().toString();

                double aux_height=0;
                boolean validNumber = true;
                // Blank input skips parsing, and a parse failure marks the value invalid.
                if (s_height.length()>0) {
                    try {
                        aux_height = Double.valueOf(s_height);
                    } catch (NumberFormatException e) {
                        validNumber = false;
                    }
                }

                    // Input of only spaces also gets the empty-height message.
                    if (s_height.trim().equals("")) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.emptyheight), Toast.LENGTH_LONG).show();


                    } else if  (validNumber && s_height.contains(".") && !(aux_height>2.50)  )  {


                        Double height = Double.valueOf(s_height);
                        // Saves the unit, the height and the locale date pattern for user 1, then
                        // closes the dialog.
                        db.updateOnCreate(1L, unit, height,datePattern);
                        dialog.dismiss();

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.invalidformat), Toast.LENGTH_LONG).show();

                    }

                }


        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });
        // Back and outside taps do nothing, so only the cancel button or a valid save closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
}

    /**
     * Makes the mood tile open the Graph activity with the user id and height.
     */
    public void MoodChart(){

        dashboard_mood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Graph.class);
                i.putExtra("iduser", userId);
                i.putExtra("height", height);
                startActivity(i);
            }
        });
    }


    /**
     * Fills the 30-day change tile from getMonthMaxWeight as the first row minus the last row,
     * with "+" when the first is larger. Example: first 80.0 and last 78.5 give "+1.50". Units 1
     * and 2 then rewrite the text in pounds or stones.
     */
    public void chartmodeVariation(){

       Cursor cchart = weight_db.getMonthMaxWeight(userId);
        // The weight column of every row is copied in cursor order, but only the first and last
        // values are used.
        Double[] array = new Double[cchart.getCount()];
        int i =0;
        if (cchart.moveToFirst()) {
            if (cchart != null) {
                for (i = 0; i < cchart.getCount(); i++) {
                    array[i] = cchart.getDouble(cchart.getColumnIndex("weight"));
                    cchart.moveToNext();
                }

            }
        }




        // With no rows, max_weight and min_weight keep their earlier values, which are 0 on a
        // first call, so the tile shows 0.00.
        if (cchart.getCount() > 0) {

            max_weight= (array[0]);
            min_weight = array[cchart.getCount() - 1];


        }

        cchart.close();

       result = max_weight - min_weight;

         // Formatted in the default locale, then any comma becomes a dot.
         String resultfinal = String.format("%.2f", result);
        resultfinal = (resultfinal.replace(",", "."));


       if (max_weight>min_weight) {
           txt_chartmode.setText("+"+resultfinal.toString() );
       }
       else {
           txt_chartmode.setText("" + resultfinal.toString());
       }


        txt_chartmode_text.setText(R.string.thirtyday);



        if(Singleton.units==1) {

            // The fields are overwritten with pound values, so a later call that finds no rows
            // starts from pounds.
            max_weight = funcoes.KgToPounds(max_weight);
            min_weight = funcoes.KgToPounds(min_weight);

            result = funcoes.KgToPounds(result);

            String resultfinalmonth = String.format("%.2f", result);
            resultfinalmonth = (resultfinalmonth.replace(",", "."));

            if (max_weight>min_weight) {
                txt_chartmode.setText("+"+resultfinalmonth.toString() );
            }
            else {
                txt_chartmode.setText(resultfinalmonth.toString());
            }


            txt_chartmode_text.setText(R.string.thirtyday);


        };

        if(Singleton.units==2) {

           // KgtoStones gets the kilogram difference. A "0" stone part is emptied, so a result of
           // 0 stones and 3 pounds shows as " st 3".
           String[] stones = funcoes.KgtoStones(result);
            String st = stones[0];
            String lbs = stones[1];

            if(st.equals("0")){

               st = st.replace("0", "");

            }

            if (max_weight>min_weight) {
                txt_chartmode.setText("+"+st + " st " + lbs);
            }
            else {
                txt_chartmode.setText(st + " st " + lbs);
            }
            txt_chartmode_text.setText(R.string.thirtyday);




    }

    }

    /**
     * Opens a single-choice list from R.array.chart_granularity with the saved range preselected.
     * A choice saves the range and shows and draws one chart, going through GetBodyfatGraphs when
     * the spinner is set to body fat.
     */
    private void showDialogButtonClick() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.choosechartgranularity));

        array = getResources().getStringArray(R.array.chart_granularity);

         // selected is loaded from "flag" before the dialog shows. The click handler does not
         // update it, but SetRenderer reloads it when the chart is built.
         selected = preferences.getInt("flag",0);
        // setting the single choice items to alert dialog
        builder.setSingleChoiceItems(array, selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {


                        if(spinner_flag ==1){

                            // GetBodyfatGraphs saves the range itself.
                            GetBodyfatGraphs(position);


                        }


                       else  if(spinner_flag ==0) {

                            if (position == 0) {


                                // commit saves "flag" before SetGraph runs, and SetGraph's call to
                                // SetRenderer reads it back into selected.
                                sharedEditor.putInt("flag", 0);
                                sharedEditor.commit();

                                chart.setVisibility(View.GONE);
                                chart1.setVisibility(View.VISIBLE);
                                chart2.setVisibility(View.GONE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.GONE);
                                // Range 0 draws the 7-day window into chart1; ranges 1, 2 and 3
                                // use chart2, chart and chart8.
                                SetGraph(0);
                            } else if (position == 1) {

                                sharedEditor.putInt("flag", 1);
                                sharedEditor.commit();

                                chart.setVisibility(View.GONE);
                                chart1.setVisibility(View.GONE);
                                chart2.setVisibility(View.VISIBLE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.GONE);
                                SetGraph(1);

                            } else if (position == 2) {
                                sharedEditor.putInt("flag", 2);
                                sharedEditor.commit();

                                chart.setVisibility(View.VISIBLE);
                                chart1.setVisibility(View.GONE);
                                chart2.setVisibility(View.GONE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.GONE);
                                SetGraph(2);
                            } else if (position == 3) {
                                sharedEditor.putInt("flag", 3);
                                sharedEditor.commit();
                                chart.setVisibility(View.GONE);
                                chart1.setVisibility(View.GONE);
                                chart2.setVisibility(View.GONE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.VISIBLE);
                                SetGraph(3);
                            }

                        }
                        // The dialog closes after any choice, even one that none of the branches
                        // above handle.
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert .show();



    }

    /**
     * Maps the chart type and range to one visible container and its drawing method. It tests the
     * spinner_flag field rather than its first parameter, and combinations outside 0..1 and 0..3
     * change nothing.
     */
    public void showViewsGraphs(int spinner, int selected) {


        if (spinner_flag==0 &&  selected == 0) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.VISIBLE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            SetGraph(0);
                        } else if (spinner_flag==0 && selected == 1) {


                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.VISIBLE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            SetGraph(1);

                        } else if (spinner_flag==0 && selected == 2) {

                            chart.setVisibility(View.VISIBLE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            SetGraph(2);
                        } else if (spinner_flag==0 && selected== 3) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.VISIBLE);
                            SetGraph(3);
                        }
       else if (spinner_flag==1  && selected == 0) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.VISIBLE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            OneWeekBodyfat();
                        } else if (spinner_flag==1 && selected== 1) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart5.setVisibility(View.VISIBLE);
                            chart4.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            OneMonthBodyfat();

                        } else if (spinner_flag==1 && selected== 2) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.VISIBLE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            OneYearBodyfat();
                        } else if (spinner_flag==1 && selected==3) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.VISIBLE);
                            chart8.setVisibility(View.GONE);
                            AllBodyfat();


                        }
}

    /**
     * Reads the weight range over a day window picked from selected: 1 gives 7 days, 2 gives 31, 3
     * gives 365, 4 gives 2000, and anything else 0. For unit 1 both ends are converted to pounds.
     */
    public void GetMaxMinWeight() {

        int days = 0;

        if(selected == 1){

            days = 7;

        }

        else if (selected==2){

            days = 31;
        }

        else if (selected ==3 ) {
            days = 365;
        }

        else if (selected == 4) {
            days = 2000;
        }


        Cursor ccmax = weight_db.getYearMaxWeight(userId,days);
        // The max and min columns are read from the first row.
        ccmax.moveToFirst();
        max = ccmax.getDouble(ccmax.getColumnIndex("max"));
        min = ccmax.getDouble(ccmax.getColumnIndex("min"));

        if (Singleton.units == 1) {
            max = funcoes.KgToPounds(max);
            min = funcoes.KgToPounds(min);
        }

        ccmax.close();
    }
    /**
     * Reopens PesoDal, then reads fat_max and fat_min from the max and min columns of the first
     * row of getYearMaxFat.
     */
    public void GetMaxMinBodyFat() {

        weight_db.open();
        Cursor ccfatmax = weight_db.getYearMaxFat(userId);
        ccfatmax.moveToFirst();
        fat_max = ccfatmax.getDouble(ccfatmax.getColumnIndex("max"));
        fat_min = ccfatmax.getDouble(ccfatmax.getColumnIndex("min"));
        ccfatmax.close();
    }

    /**
     * Binds the rows from getSuper to the list through CustomCursorAdapter. The cursor stays open
     * in cclist for the adapter and is closed in onDestroy; with no rows, no adapter or listeners
     * are set.
     */
    public void LoadList(){

        cclist = weight_db.getSuper(userId);

        if (cclist !=null && cclist.getCount() > 0) {

            customAdapter = new CustomCursorAdapter(getActivity(), cclist);

            listView.setAdapter(customAdapter);

            // Lets focusable views inside the rows take focus.
            listView.setItemsCanFocus(true);

            SetListviewClickListener();

            customAdapter.notifyDataSetChanged();

        }

    }


	/**
	 * Wires taps to open the edit screen, long presses to open the edit/delete action mode, and a
	 * scroll listener that detects when the end of the list is reached.
	 */
	public void SetListviewClickListener(){

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {

				// The entry id comes from the row's txt_id text, not from the position or the
				// adapter id; parseInt throws if that text is not an integer.
				TextView txt_id = (TextView) v.findViewById(R.id.txt_id);

				final String entry_id = txt_id.getText().toString();
				// Also stored in delete_id, the field the action mode reads.
				delete_id = Integer.parseInt(entry_id);

				Intent i = new Intent(getActivity(), EditList_Screen_Activity.class);
				i.putExtra("id_user", userId);
				i.putExtra("height", height);
				i.putExtra("id_entry", delete_id);

				startActivity(i);

			}

		});
		// A long press selects the row and opens the edit/delete action mode.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> arg0, View v, int position, long arg3) {
				TextView txt_id = (TextView) v.findViewById(R.id.txt_id);
				delete_id = Integer.parseInt(txt_id.getText().toString());
				// Returning true consumes the long press, so the tap listener does not fire as
				// well.
				mActionMode = getActivity().startActionMode(mActionModeCallback);
				return true;
			}
		});
		// hook for loading more entries when the list is scrolled to the end
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
				// lastInScreen equals totalItemCount once the last row is visible, for example
				// first row 12 plus 8 visible rows out of 20.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if (lastInScreen == totalItemCount) {
					if (!loadingMore) {

					}
				}
			}
		});
	}

	/**
	 * Draws all entries from getallGraphEntries into chart8. It parses each timestamp, converts
	 * weights only for unit 1, and applies SetXRenderer and SetRenderer. It then adds stone
	 * y-labels for unit 2, up to four date labels, and a toast on tap. Nothing is drawn when there
	 * are no rows.
	 */
	@SuppressLint("SimpleDateFormat")
	public void  AllDayOpenChart() {

		Cursor cc = weight_db.getallGraphEntries(userId);
		count = cc.getCount();
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Double[] result = new Double[cc.getCount()];
		Date[] date = new Date[cc.getCount()];

		String[] data = new String[cc.getCount()];

		if (cc.moveToFirst()) {
			if (cc != null) {
				for (int i = 0; i < count; i++) {
					try {
						// Each data value must match yyyy-MM-dd HH:mm:ss. A failed parse is only
						// printed and leaves that Date null.
						date[i] = source.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					if (Singleton.units == 0) {
						// Units 0 and 2 plot kilograms; for unit 2 the y-axis is relabelled in
						// stones below.
						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						converted_weight = result[i];

					} else if (Singleton.units == 1) {

						result[i] = funcoes.RoundTo2Decimals(funcoes
								.KgToPounds(cc.getDouble(cc
										.getColumnIndex("weight"))));

						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					} else if (Singleton.units == 2) {

						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					}

				}

				cc.close();
				// The first and last rows bound the x-axis, so the query's row order sets the time
				// span.
				long millisecond = date[0].getTime();
				long lastmilisecond = date[count - 1].getTime();
				TimeSeries timeSeries = new TimeSeries("");
				XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
				dataset.addSeries(timeSeries);
				// SetXRenderer creates weightRenderer and SetRenderer creates a fresh mRenderer.
				// Both must run before labels and series renderers are added.
				SetXRenderer();

				getUnits(Singleton.units);
				SetRenderer();
				if (Singleton.units == 2) {

					// Four stone labels are spread from min to max in three equal steps. Example:
					// min 70 and max 82 give labels at 70, 74, 78 and 82.
					mRenderer.setYLabels(0);
					int a = 0;
					double frequency = 3;
					double steps = (max - min) / frequency;
					for (int j = 0; j <= frequency; j++) {
						double te = min + (j * steps);

						if (a == 0) {
							String[] auxLabels = funcoes.KgtoStones(te);
							String stones = auxLabels[0];
							String lbs = auxLabels[1];
							mRenderer.addYTextLabel(te,
									  stones + "st" + " " + lbs);
						}

					}
				}

				for (int i = 0; i < count; i++) {
					timeSeries.add(date[i], result[i]);
				}

				mRenderer.setXLabels(0);
				String aux = null;
				int range = 4;
				// The span is split into four steps and labels go at steps 0 to 3, so the last
				// date gets no label. A label equal to the previous one is skipped. Example: a
				// 12-day span labels days 0, 3, 6 and 9.
				long step = (lastmilisecond - millisecond) / range;

				int a = 0;
				// One point means a step of 0. Starting at 1 gives three labels at the same
				// instant, and the duplicate check keeps only one.
				if (count == 1){
					a = 1;
				}
				for (int i = a; i < range; i++) {

					long temp = millisecond + (i * step);
					Date aux_date1 = new Date(temp);
					String x = dt_format.format(aux_date1);
					if (aux == null || !aux.equals(x)) {
						mRenderer.addXTextLabel(temp, x);
					}

					aux = x;
				}
				if (count == 1){
					mRenderer.setXAxisMin(millisecond-3456000L);
					// The right edge sits 3600000*12 ms past the last point, and the left margin
					// is wider for a single point.
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}else{
					mRenderer.setXAxisMin(millisecond-(3600000*4));
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}

				if (count > 15) {
					// Points are hidden when there are more than 15, leaving only the line.
					mRenderer.setPointSize(0);
				}

				mRenderer.setInScroll(true);
				mRenderer.setShowLegend(false);
				mRenderer.addSeriesRenderer(weightRenderer);
				LinearLayout chart_container = (LinearLayout) rootView.findViewById(R.id.chart8);
				mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
						mRenderer, "dd\n MMM");
				mChart.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						SeriesSelection series_selection = ((GraphicalView) arg0)
								.getCurrentSeriesAndPoint();

						if (series_selection != null) {
							// Shows the selected point's weight in a toast.

							series_selection.getSeriesIndex();
							getUnits(Singleton.units);

							// Units 0 and 1 show the value cut to an int, so 72.8 shows as 72;
							// unit 2 converts the exact value.
							int peso = (int) series_selection.getValue();

							LayoutInflater layoutInflater = (LayoutInflater) getActivity()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);

							View view = layoutInflater.inflate(
									R.layout.custom_toast,
									(ViewGroup) rootView.findViewById(
											R.id.custom_toast_layout));
							TextView text = (TextView) view
									.findViewById(R.id.textToShow);

							if (Singleton.units == 0 || Singleton.units == 1) {

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ peso
										+ " "
										+ unit_text);
							} else if (Singleton.units == 2) {

								String[] series = funcoes
										.KgtoStones(series_selection
												.getValue());
								String stones = series[0] + " st ";
								String lbs = series[1] + " lb ";

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ stones + lbs);

							}
							Toast toast = new Toast(getActivity());
							// The toast appears at the top of the screen, 140 px down.
							toast.setGravity(Gravity.TOP, 0, 140);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(view);
							toast.show();

						}
					}
				});
				chart_container.addView(mChart);
			}

		}
	}

	/**
	 * Appends a new ImageView showing the launcher icon to the given layout.
	 */
	private void addImageView(LinearLayout layout) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.ic_launcher);
		layout.addView(imageView);
	}

	/**
	 * Draws a weight chart. time 0, 1, 2 or 3 picks the entry query, the getMaxMinWeight window
	 * (7, 31, 365 or 2000 days) and the container (chart1, chart2, chart or chart8). It sets yMax
	 * and yMin for SetRenderer, in pounds for unit 1. time must be 0 to 3, because otherwise cc
	 * stays null.
	 */
	private void SetGraph(int time) {
		weight_db.open();
		int time_now = time;
		Cursor cc = null;
		Cursor cc_limits = null;
		// get the entries from DB and the max and min weight(need limits to set layout)

			if (time_now == 0) {
			   cc = weight_db.getSevendaysWeight(userId);
			   cc_limits = weight_db.getMaxMinWeight(7, userId);
				// Without a limits row, yMax and yMin keep older values.
				if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					// Equal limits set the field min to 0, which SetRenderer compares with max
					// when it chooses the axis floor.
					if (yMax == yMin) {
						min = 0;
						System.out.println("min" + yMin);

					}
				}


			} else if (time_now == 1) {

				 cc = weight_db.getLast30daysWeight(userId);
				cc_limits = weight_db.getMaxMinWeight(31, userId);
					if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					if (yMax == yMin) {
						min = 0;
						System.out.println("min" + yMin);

					}

				}

			} else if (time_now == 2) {
				cc = weight_db.getOneYearWeight(userId);
				cc_limits = weight_db.getMaxMinWeight(365, userId);

					if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					if (yMax == yMin) {
						min = 0;
						System.out.println("min" + yMin);

					}
				}

			} else if (time_now == 3) {
				cc = weight_db.getallGraphEntries(userId);
				cc_limits = weight_db.getMaxMinWeight(2000, userId);
					if (cc_limits.moveToNext()) {
					yMax = cc_limits.getDouble(cc_limits
							.getColumnIndex("max_weight"));
					yMin = cc_limits.getDouble(cc_limits
							.getColumnIndex("min_weight"));

					if (Singleton.units == 1) {
						yMax = funcoes.KgToPounds(yMax);
						yMin = funcoes.KgToPounds(yMin);
					}
					if (yMax == yMin) {
						min = 0;

					}
				}

			}

		// The arrays are sized to the row count before any row is read.
		count = cc.getCount();
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Double[] result = new Double[cc.getCount()];
		Double[] bodyfat = new Double[cc.getCount()];
		String[] data = new String[cc.getCount()];
		Date[] date = new Date[cc.getCount()];
		// Without rows nothing is drawn and the container stays as it was.
		if (cc.moveToFirst()) {
			if (cc != null) {
				for (int i = 0; i < cc.getCount(); i++) {
					bodyfat[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					System.out.println("bodyfat target" + bodyfat[i]);
					try {
						date[i] = source.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					if (Singleton.units == 0) {
						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						converted_weight = result[i];

					} else if (Singleton.units == 1) {

						result[i] = funcoes.RoundTo2Decimals(funcoes
								.KgToPounds(cc.getDouble(cc
										.getColumnIndex("weight"))));

						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					} else if (Singleton.units == 2) {

						result[i] = cc.getDouble(cc.getColumnIndex("weight"));
						data[i] = formatted;
						cc.moveToNext();
						funcoes.RoundTo2Decimals(result[i]);

					}

				}

				cc.close();
				cc_limits.close();
				// The first and last rows bound the time span, so the query order matters.
				long millisecond = date[0].getTime();
				long lastmilisecond = date[count-1].getTime();
				TimeSeries timeSeries = new TimeSeries("");
				XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
				dataset.addSeries(timeSeries);
				SetXRenderer();

				getUnits(Singleton.units);
				SetRenderer();
				if (Singleton.units == 2) {
					// Unit 2 replaces the numeric y labels with stone text at the 4 positions that
					// MathHelper.getLabels picks between the limits SetRenderer set.
					mRenderer.setYLabels(4);
					mRenderer.clearYTextLabels();
					for (Double i : MathHelper.getLabels(mRenderer.getYAxisMin(), mRenderer.getYAxisMax(), 4)) {
						double te = i + 0;
						String[] auxLabels = funcoes.KgtoStones(te);
						String stones = auxLabels[0];
						String lbs = auxLabels[1];
						mRenderer.addYTextLabel(i, stones + "st" + " " + lbs);
					}
				}

				for (int i = 0; i < count; i++) {
					timeSeries.add(date[i], result[i]);
				}

				mRenderer.setXLabels(0);
				String aux = null;
				int range = 3;
				// Each step is a third of the span. Units 0 and 1 label steps 0 to 4, so a 6-day
				// span gives days 0, 2, 4, 6 and 8; unit 2 labels steps 0 to 2. Equal adjacent
				// labels are skipped.
				long step = (lastmilisecond - millisecond) / range;

				if (Singleton.units == 0 || Singleton.units == 1) {
					int a = 0;
					// One point gives a step of 0, so starting at 1 still yields a single label
					// once duplicates are skipped.
					if (count == 1){
						a = 1;
					}
					for (int i = a; i <= 4; i++) {

						long temp = millisecond + (i * step);
						Date aux_date1 = new Date(temp);
						String x = dt_format.format(aux_date1);
						if (aux == null || !aux.equals(x)) {
							mRenderer.addXTextLabel(temp, x);
						}

						aux = x;
					}
				} else if (Singleton.units == 2) {


					for (int i = 0; i < range; i++) {

						long temp = millisecond + (i * step);
						Date aux_date1 = new Date(temp);
						String x = dt_format.format(aux_date1);
						if (aux == null || !aux.equals(x)) {
							mRenderer.addXTextLabel(temp, x);
						}

						aux = x;
					}

				}
				if (count == 1){
					mRenderer.setXAxisMin(millisecond-3456000L);
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}else{
					mRenderer.setXAxisMin(millisecond-(3600000*4));
					mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
				}

				if (count > 15) {
					mRenderer.setPointSize(0);
				}
				// Antialiasing is switched off above 1000 points.
				if(count >1000)
				{
					mRenderer.setAntialiasing(false);
				}

				mRenderer.setInScroll(true);
				mRenderer.setShowLegend(false);
				mRenderer.addSeriesRenderer(weightRenderer);
				// Uses the same container mapping as the visibility switches in showViewsGraphs.
				if (time_now == 0) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart1);
				} else if (time_now == 1) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart2);
				} else if (time_now == 2) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart);
				} else if (time_now == 3) {
					chart_container = (LinearLayout) rootView.findViewById(R.id.chart8);
				}

				mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
						mRenderer, "dd\n MMM");
				mChart.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						SeriesSelection series_selection = ((GraphicalView) arg0)
								.getCurrentSeriesAndPoint();

						if (series_selection != null) {
							// Shows the selected point's weight in a toast.

							series_selection.getSeriesIndex();
							getUnits(Singleton.units);

							// The value is cut to an int for units 0 and 1, as in AllDayOpenChart.
							int peso = (int) series_selection.getValue();

							LayoutInflater layoutInflater = (LayoutInflater) getActivity()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);

							View view = layoutInflater.inflate(
									R.layout.custom_toast,
									(ViewGroup) getActivity().findViewById(
											R.id.custom_toast_layout));
							TextView text = (TextView) view
									.findViewById(R.id.textToShow);

							if (Singleton.units == 0 || Singleton.units == 1) {

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ peso
										+ " "
										+ unit_text);
							} else if (Singleton.units == 2) {

								String[] series = funcoes
										.KgtoStones(series_selection
												.getValue());
								String stones = series[0] + " st ";
								String lbs = series[1] + " lb ";

								text.setText(getResources().getString(
										R.string.weight)
										+ " "
										+ stones + lbs);

							}
							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.TOP, 0, 140);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(view);
							toast.show();

						}
					}
				});
				chart_container.addView(mChart);
			}

		}

	}

	/**
	 * Plots the bodyfat column of the rows from getLast30daysWeight, the same query the 30-day
	 * weight chart uses, into chart5 with SetBodyFatRenderer's settings.
	 */
	private void OneMonthBodyfat() {
		Cursor cc = weight_db.getLast30daysWeight(userId);
		int count = cc.getCount();
		SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Double[] result = new Double[cc.getCount()];

		String[] data = new String[cc.getCount()];
		Date[] date = new Date[cc.getCount()];


		if (cc.moveToFirst()) {
			if (cc != null) {
				for (int i = 0; i < cc.getCount(); i++) {
					try {
						date[i] = source.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					result[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					data[i] = formatted;
					cc.moveToNext();
					converted_weight = result[i];

				}

			}

		}
		cc.close();
		// The first and last rows bound the span; date[0] exists only when there is at least one
		// row.
		long millisecond = date[0].getTime();
		long lastmilisecond = date[count-1].getTime();
		TimeSeries timeSeries = new TimeSeries("");
		for (int i = 0; i < count; i++) {
			timeSeries.add(date[i], result[i]);

		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(timeSeries);
		getUnits(Singleton.units);
		SetBodyFatRenderer();
		mRenderer.setXLabels(0);
		String aux = null;
		int range = 4;
		// The span is split into four steps and labels go at steps 0 to 4, so both ends are
		// labelled. Example: a 28-day span labels days 0, 7, 14, 21 and 28.
		long step = (lastmilisecond - millisecond) / range;
		int a = 0;
		if (count == 1){
			a = 1;
		}
		for (int i = a; i <= 4; i++) {

			long temp = millisecond + (i * step);
			Date aux_date1 = new Date(temp);
			String x = dt_format.format(aux_date1);
			if (aux == null || !aux.equals(x)) {
				mRenderer.addXTextLabel(temp, x);
			}

			aux = x;
		}
		if (count == 1){
			mRenderer.setXAxisMin(millisecond-3456000L);
			mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
		}else{
			// Two or more points get a wider left margin than a single point; the right edge is
			// 3600000*12 ms past the last point.
			mRenderer.setXAxisMin(millisecond-17280000L);
			mRenderer.setXAxisMax((3600000*12)+lastmilisecond);
		}

		if (count > 15) {
			mRenderer.setPointSize(0);
		}
		mRenderer.addSeriesRenderer(weightRenderer);
		LinearLayout chart_container = (LinearLayout) rootView.findViewById(R.id.chart5);
		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM");
		mChart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SeriesSelection series_selection = ((GraphicalView) arg0)
						.getCurrentSeriesAndPoint();

				if (series_selection != null) {
					series_selection.getSeriesIndex();
					getUnits(Singleton.units);

					// The toast shows the percentage cut to an int, so 23.9 shows as 23.
					int bodyfat = (int) series_selection.getValue();

					LayoutInflater layoutInflater = (LayoutInflater) getActivity()
							.getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);

					View view = layoutInflater.inflate(
							R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(
									R.id.custom_toast_layout));
					TextView text = (TextView) view
							.findViewById(R.id.textToShow);

					text.setText(getResources().getString(
							R.string.toastbodyfat)
							+ " " + bodyfat + " %");
					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.TOP, 0, 140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(view);
					toast.show();

				}

			}
		});
		chart_container.addView(mChart);

	}


	/**
	 * Plots the rows from getWeeklyBodyfat into chart4. It places five date labels at quarters of
	 * the span, starting from step 0 even for a single point, where all five coincide and only one
	 * is kept.
	 */
	private void OneWeekBodyfat() {

		// Get data from database
		Cursor cc = weight_db.getWeeklyBodyfat(userId);
		// Get the Count
		int cont_linhas = cc.getCount();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Double[] med2 = new Double[cc.getCount()];
		String[] dt2 = new String[cc.getCount()];
		Date[] dt3 = new Date[cc.getCount()];
		if (cc.moveToFirst()) {
			if (cc != null) {

				for (int i = 0; i < cc.getCount(); i++) {

					try {
						dt3[i] = dateFormat.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e) {

						e.printStackTrace();
					}

					// Fill the array with the data from the table
					med2[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					dt2[i] = formatted;
					cc.moveToNext();
					converted_weight = med2[i];

				}
			}
		}
		cc.close();
		long inicio = dt3[0].getTime();
		long fim = dt3[cont_linhas - 1].getTime();
		// Create series
		TimeSeries series = new TimeSeries("");
		// fill the time series
		for (int i = 0; i < cont_linhas; i++) {
			series.add(dt3[i], med2[i]);
		}

		// Create the dataset object and add the series to the dataset
		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		getUnits(Singleton.units);
		// Time format to show in the X-Axis
		String dateString;
		Date date = new Date(inicio);
		dateString = dt_format.format(date);
		SetBodyFatRenderer();

		mRenderer.setXLabels(0);

		String dt = null;
		// Example: a 4-day span gives one label per day.
		long diferenca = (fim - inicio) / 4;
		for (int i = 0; i <= 4; i++) {
			long temp = inicio + i * diferenca;
			date = new Date(temp);
			dateString = dt_format.format(date);
			if (dt == null || !dt.equals(dateString)) {
				mRenderer.addXTextLabel(temp, dateString);
			}
			dt = dateString;
		}

		// XAxis limitation
		if (cont_linhas == 1) {
			mRenderer.setXAxisMin(inicio - 3456000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		} else {
			mRenderer.setXAxisMin(inicio - 17280000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		}

		if (cont_linhas > 15) {
			mRenderer.setPointSize(0);

		}
		mRenderer.addSeriesRenderer(weightRenderer);// add the series
		// renderer
		LinearLayout chart_container = (LinearLayout) rootView
				.findViewById(R.id.chart4);

		// Create the chart Object

		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM"); // passes the dependencies to build the graph

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) v)
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					seriesSelection.getSeriesIndex();
					getUnits(Singleton.units);

					int weight = (int) seriesSelection.getValue();


					// Creates a custom toast layer with the value and shows it
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(R.id.custom_toast_layout));

					TextView tv = (TextView) layout.findViewById(R.id.textToShow);
					tv.setText(getResources().getString(R.string.toastbodyfat) + " "
							+ weight + " %");

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.TOP, 0, +140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
			}
		});

		// Add the mRenderer to the VIEW
		chart_container.addView(mChart);

	}

	/**
	 * Plots the rows from getYearlyBodyfat into chart6. Unlike the week chart, a single point
	 * starts labelling at step 1.
	 */
	@SuppressLint("SimpleDateFormat")
	private void OneYearBodyfat() {

		// Get data from database
		Cursor cc = weight_db.getYearlyBodyfat(userId);
		// Get the Count
		int cont_linhas = cc.getCount();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Double[] med2 = new Double[cc.getCount()];
		String[] dt2 = new String[cc.getCount()];
		Date[] dt3 = new Date[cc.getCount()];
		if (cc.moveToFirst()) {
			if (cc != null) {

				for (int i = 0; i < cc.getCount(); i++) {

					// Convert date with the element which is the date
					try {
						dt3[i] = dateFormat.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e) {

						e.printStackTrace();
					}

					// Initial time
					millisecond = dt3[0].getTime();


					// Fill the array with the data from the table
					med2[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					dt2[i] = formatted;
					cc.moveToNext();
					converted_weight = med2[i];

				}
			}
		}

		cc.close();

		// Create series
		TimeSeries series = new TimeSeries("");
		// fill the time series
		for (int i = 0; i < cont_linhas; i++) {
			series.add(dt3[i], med2[i]);
		}
		long inicio = dt3[0].getTime();
		long fim = dt3[cont_linhas - 1].getTime(); // Returns the last date
		// value in
		// milliseconds

		// Create the dataset object and add the series to the dataset
		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		getUnits(Singleton.units);
		// Time format to show in the X-Axis
		String dateString;
		Date date = new Date(inicio);
		dateString = dt_format.format(date);
		SetBodyFatRenderer();

		mRenderer.setXLabels(0);
		String dt = null;
		long diferenca = (fim - inicio) / 4;
		// With one point all steps land on the same instant, so after duplicates are skipped a
		// single label remains.
		for (int i = (cont_linhas == 1) ? 1 : 0; i <= 4; i++) {
			long temp = inicio + i * diferenca;
			date = new Date(temp);
			dateString = dt_format.format(date);
			if (dt == null || !dt.equals(dateString)) {
				mRenderer.addXTextLabel(temp, dateString);
			}
			dt = dateString;
		}

		// One point gets a narrow left margin. More than 12 points only set the point size to 0
		// and leave the x range to the chart library. Otherwise there are 43200000 ms of padding
		// on each side.
		if (cont_linhas == 1) {
			mRenderer.setXAxisMin(inicio - 4800000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		} else if (cont_linhas > 12) {
			mRenderer.setPointSize(0);

		} else {
			mRenderer.setXAxisMin(inicio - 43200000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		}

		mRenderer.addSeriesRenderer(weightRenderer);// add the series
		// renderer
		LinearLayout chart_container = (LinearLayout) rootView
				.findViewById(R.id.chart6);

		// Create the chart Object

		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM"); // passes the dependencies to build the graph

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) v)
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					seriesSelection.getSeriesIndex();
					getUnits(Singleton.units);

					int weight = (int) seriesSelection.getValue();

					// Creates a custom toast layer with the value and shows it
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(R.id.custom_toast_layout));

					TextView tv = (TextView) layout.findViewById(R.id.textToShow);
					tv.setText(getResources().getString(R.string.toastbodyfat) + " "
							+ weight + " %");

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.TOP, 0, +140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
			}
		});

		// Add the mRenderer to the VIEW
		chart_container.addView(mChart);

	}

	/**
	 * Plots every entry's bodyfat column from getallGraphEntries into chart7, using the same
	 * labelling and margin rules as the one-year chart.
	 */
	private void AllBodyfat() {

		// Get data from database
		Cursor cc = weight_db.getallGraphEntries(userId);
		// Get the Count
		int cont_linhas = cc.getCount();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Double[] med2 = new Double[cc.getCount()];
		String[] dt2 = new String[cc.getCount()];
		Date[] dt3 = new Date[cc.getCount()];
		if (cc.moveToFirst()) {
			if (cc != null) {

				for (int i = 0; i < cont_linhas; i++) {

					// Convert date with the element which is the date
					try {
						dt3[i] = dateFormat.parse(cc.getString(cc
								.getColumnIndex("data")));
					} catch (ParseException e) {

						e.printStackTrace();
					}

					// Initial time
					millisecond = dt3[0].getTime();

					// Fill the array with the data from the table
					med2[i] = cc.getDouble(cc.getColumnIndex("bodyfat"));
					dt2[i] = formatted;
					cc.moveToNext();
					converted_weight = med2[i];

				}
			}
		}

		cc.close();

		// Create series
		TimeSeries series = new TimeSeries("");
		// fill the time series
		for (int i = 0; i < cont_linhas; i++) {
			series.add(dt3[i], med2[i]);
		}
		long inicio = dt3[0].getTime();
		long fim = dt3[cont_linhas - 1].getTime(); // Returns the last date
		// value in
		// milliseconds

		// Create the dataset object and add the series to the dataset
		final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		getUnits(Singleton.units);
		// Time format to show in the X-Axis
		String dateString;
		Date date = new Date(inicio);
		dateString = dt_format.format(date);
		SetBodyFatRenderer();

		mRenderer.setXLabels(0);
		String dt = null;
		long diferenca = (fim - inicio) / 4;
		for (int i = (cont_linhas == 1) ? 1 : 0; i <= 4; i++) {
			long temp = inicio + i * diferenca;
			date = new Date(temp);
			dateString = dt_format.format(date);
			if (dt == null || !dt.equals(dateString)) {
				mRenderer.addXTextLabel(temp, dateString);
			}
			dt = dateString;
		}

		// XAxis limitation
		if (cont_linhas == 1) {
			mRenderer.setXAxisMin(inicio - 4800000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		} else if (cont_linhas > 12) {
			mRenderer.setPointSize(0);

		} else {
			mRenderer.setXAxisMin(inicio - 43200000);
			mRenderer.setXAxisMax(fim + 43200000); // 12 Hours
		}

		mRenderer.addSeriesRenderer(weightRenderer);// add the series
		// renderer
		LinearLayout chart_container = (LinearLayout) rootView
				.findViewById(R.id.chart7);

		// Create the chart Object

		mChart = ChartFactory.getTimeChartView(getActivity(), dataset,
				mRenderer, "dd\n MMM"); // passes the dependencies to build the graph

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) v)
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					seriesSelection.getSeriesIndex();
					getUnits(Singleton.units);

					int weight = (int) seriesSelection.getValue();

					// Creates a custom toast layer with the value and shows it
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) rootView.findViewById(R.id.custom_toast_layout));

					TextView tv = (TextView) layout.findViewById(R.id.textToShow);
					tv.setText(getResources().getString(R.string.toastbodyfat) + " "
							+ weight + " %");

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.TOP, 0, +140);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
			}
		});

		// Add the mRenderer to the VIEW
		chart_container.addView(mChart);

	}

	/**
	 * Builds a fresh mRenderer with density-specific margins and sizes, then the common settings.
	 * The y-axis pads yMax and yMin by a fifth of their rounded spread. For unit 2 on dense
	 * screens, the margins and both axis ranges are replaced.
	 */
	public void SetRenderer() {// define default renderer's

		// Renderer object to define the rendering options for all series
		mRenderer = new XYMultipleSeriesRenderer();

		// Only high, xhigh, xxhigh and 560 dpi have their own settings; other densities get only
		// the common block below.
		switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			Log.d("DENSITY_HIGH", "aqui");
			mRenderer.setMargins(new int[] { 25, 45, 5, 25 });
			mRenderer.setApplyBackgroundColor(true);
			getUnits(Singleton.units);
			
			
			mRenderer.setAxisTitleTextSize(19);
			mRenderer.setChartTitleTextSize(19);
			mRenderer.setLabelsTextSize(15);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);
			mRenderer.setLegendTextSize(12);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setInScroll(true);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			
			
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Log.d("DENSITY_XHIGH", "aqui");
			

/*Sets the margins in pixels (top, left, bottom, right).*/
			mRenderer.setMargins(new int[] { 65, 70, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			mRenderer.setLabelsTextSize(26);
			getUnits(Singleton.units);
			
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
/*The size of the point shapes.*/
			mRenderer.setPointSize(6);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
/*If the legend are to fit the vertical size of the graphical view (if the legend height is bigger than the chart height then the chart is automatically sized to fit), the default is false.*/
			mRenderer.setFitLegend(true);
			mRenderer.setLegendTextSize(12);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setInScroll(true);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			
			
			
			

			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			Log.d("DENSITY_XXHIGH", "aqui");
			mRenderer.setMargins(new int[] { 65, 80, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			getUnits(Singleton.units);
			mRenderer.setLabelsTextSize(30);
/*Sets the background color of the chart in case the background is enabled.*/
			mRenderer.setBackgroundColor(Color.parseColor("#339999"));
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setPointSize(19);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
/*If the legend are to fit the vertical size of the graphical view (if the legend height is bigger than the chart height then the chart is automatically sized to fit), the default is false.*/
			mRenderer.setFitLegend(true);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			mRenderer.setPointSize(8);

			break;
		case DisplayMetrics.DENSITY_560:
			Log.d("DENSITY_XXXHIGH", "aqui");
			// density 560 canvas boxing
			mRenderer.setMargins(new int[] { 65, 80, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			getUnits(Singleton.units);
			mRenderer.setLabelsTextSize(30);
/*Sets the background color of the chart in case the background is enabled.*/
		
			mRenderer.setBackgroundColor(Color.parseColor("#339999"));
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setPointSize(19);
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
/*If the legend are to fit the vertical size of the graphical view (if the legend height is bigger than the chart height then the chart is automatically sized to fit), the default is false.*/
			mRenderer.setFitLegend(true);
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false, false);
			mRenderer.setZoomEnabled(false, false);
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			mRenderer.setPointSize(8);
			break;
		default:
			break;
		}

		// As a side effect, selected is reloaded from "flag", so showViewsGraphs later uses the
		// saved range.
		selected = preferences.getInt("flag", 0);
		// MIN AND MAX VALUES
		System.out.println("MAX" + yMax);
		System.out.println("mIN" + yMin);

		// Example: yMax 82.3 and yMin 78.6 give 83 - 78 = 5 and ROUND 1.0, so the top is
		// ceil(83.3) = 84 and the bottom is floor(77.6) = 77.
		double ROUND = Math.ceil((Math.ceil(yMax) - Math.floor(yMin))) * 0.2;
		System.out.println("ROUND da funcao" + ROUND);
		double up = Math.ceil((yMax + ROUND));
		double down = Math.floor((yMin - ROUND));
		System.out.println("up ceil" + up);
		System.out.println("down floor" + down);
		System.out.println("ROUND" + ROUND);
		mRenderer.setYAxisMax(up);
		// This compares max and min, not yMax and yMin. When they are equal, the axis starts at 0
		// instead of at the padded bottom.
		if (max == min) {
			mRenderer.setYAxisMin(0.0);
		} else {
			mRenderer.setYAxisMin(down);
		}

		// IF LANDSCAPE AXIS SIZE
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The setXLabels(0) and setPanEnabled(false, false) calls further down run later and
			// take effect over the label count and panning set here.
			mRenderer.setClickEnabled(true);
			mRenderer.setXLabels(7);

			// The pan limits are given as x min, x max, y min, y max.
			mRenderer.setPanLimits(new double[] { -1, 250, -2, 50 });
			mRenderer.setPanEnabled(true, false);

		}

		mRenderer.setShowTickMarks(false);
		mRenderer.setYLabelsPadding(10);
/*Sets the alignment type of the Y label align type.*/
		mRenderer.setYLabelsAlign(Align.RIGHT);
		// set X Labels
		mRenderer.setXLabels(0);
		mRenderer.setShowLegend(false);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(getResources().getColor(R.color.WhiteSmoke));
		mRenderer.setApplyBackgroundColor(true);
		getUnits(Singleton.units);
		mRenderer.setBackgroundColor(Color.parseColor("#339999"));

		// set your colors
		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setYLabelsColor(0, Color.WHITE);
		mRenderer.setFitLegend(true);

		mRenderer.setLegendTextSize(12);
/*Sets the background color of the margins.*/
		mRenderer.setMarginsColor(Color.parseColor("#339999"));
		mRenderer.setPanEnabled(false, false);
		mRenderer.setInScroll(true);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setShowAxes(false);
		mRenderer.setXLabelsAlign(Align.CENTER);
		// Four y labels; unit 2 charts replace them with stone text afterwards.
		mRenderer.setYLabels(4);
		float density = getActivity().getResources().getDisplayMetrics().density;
		// Unit 2 at density 1.5 or more gets a wide left margin for the stone labels and a y range
		// reaching one unit past each limit, which replaces the padded range. At density 2 or
		// more, the block below overrides the margins again.
		if (Singleton.units == 2 && density >= 1.5) {
			System.out.println("densidade " + density);
			mRenderer.setMargins(new int[] { 15, 85, 12, 0 });
			mRenderer.setYAxisMax(yMax + 1);
			mRenderer.setYAxisMin(yMin - 1);
			mRenderer.setYLabelsAlign(Align.RIGHT);
			mRenderer.setXAxisMin(millisecond - 172800000);
			mRenderer.setXAxisMax(lastmilisecond + 86400000);
		}

		if (Singleton.units == 2 && density >= 2) {
			mRenderer.setMargins(new int[] { 120, 140, 12, 30 });
			mRenderer.setYAxisMax(yMax + 1);
			mRenderer.setYAxisMin(yMin - 1);
			mRenderer.setYLabelsAlign(Align.RIGHT);

			// setlist x axis
			mRenderer.setXAxisMin(millisecond - 172800000);
			mRenderer.setXAxisMax(lastmilisecond + 86400000);
		}

	}

	/**
	 * Creates the white line renderer for weight charts, with filled circle points and width 3.
	 * High and xhigh densities add value text sizes, and in those cases the second
	 * setChartValuesSpacing call replaces the first.
	 */
	public void SetXRenderer() {
		// Renderer object for each layer in the relative chart
		weightRenderer = new XYSeriesRenderer();
		// Defining the line color
		weightRenderer.setColor(Color.WHITE);
		// Define shape of a point in the metric system
		weightRenderer.setPointStyle(PointStyle.CIRCLE);
		// Determine the width of a point
		weightRenderer.setLineWidth(3);
		// Define if the item shape is "stuffed in" or "empty"
		weightRenderer.setFillPoints(true);

		switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			// density 240 canvas boxing
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(19);
			weightRenderer.setChartValuesTextSize(19);
			weightRenderer.setLineWidth((float) 3.0);
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing(5.5f);
			// Escala HDPI
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// density 320 canvas boxing
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(24);
			weightRenderer.setChartValuesTextSize(24);
			weightRenderer.setLineWidth((float) 3.0);
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing(5.5f);
			// Escala XHIGHDPI
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			// density 480 canvas boxing
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setLineWidth((float) 3.0);
			weightRenderer.setFillPoints(true);
			break;

		default:
			// other densities keep the settings above
			break;
		}
	}

	
	
	//Function of charts renderer & settings
    public void SetBodyFatRenderer(){
    	
    	// Builds weightRenderer and a new mRenderer for body-fat charts. After the density blocks,
    	// the common settings apply on every density. The y-axis then runs from fat_min to fat_max
    	// + 10, for example 18.2 to 34.6 for a body-fat range of 18.2 to 24.6.
    	weightRenderer = new XYSeriesRenderer();
    	
    	//Function of each density
		switch (getResources().getDisplayMetrics().densityDpi ) {
		
		case DisplayMetrics.DENSITY_LOW:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(19);
			weightRenderer.setChartValuesTextSize(19);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
			break;
		
		case DisplayMetrics.DENSITY_TV:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(24);
			weightRenderer.setChartValuesTextSize(24);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
			
		case DisplayMetrics.DENSITY_XXHIGH:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(40);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
		case DisplayMetrics.DENSITY_XHIGH:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(24);
			weightRenderer.setChartValuesTextSize(24);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setChartValuesSpacing(19);
			weightRenderer.setChartValuesTextSize(19);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
			break;
			
			
			}

		
		//General parameter to renderer
			weightRenderer.setColor(Color.WHITE);
			weightRenderer.setPointStyle(PointStyle.CIRCLE);
			weightRenderer.setLineWidth(3); 
			weightRenderer.setFillPoints(true);
			weightRenderer.setChartValuesSpacing((float) 5.5);
		
     // Creating the multiple series renderer
	mRenderer = new XYMultipleSeriesRenderer();
	
	
	//Function of each density
		switch (getResources().getDisplayMetrics().densityDpi ) {
		case DisplayMetrics.DENSITY_TV:

			mRenderer.setMargins(new int[] { 65, 35, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setPointSize(6);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			break;
		
		case DisplayMetrics.DENSITY_XHIGH:

			mRenderer.setMargins(new int[] { 65, 50, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setPointSize(6);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setShowGrid(false);
			break;
			
		case DisplayMetrics.DENSITY_LOW:

			mRenderer.setMargins(new int[] { 30, 50, 20, 10 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(13);
			mRenderer.setChartTitleTextSize(13);
			mRenderer.setLabelsTextSize(13);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setShowGrid(false);
			break;
		
		case DisplayMetrics.DENSITY_HIGH:

			mRenderer.setMargins(new int[] { 25, 35, 5, 25 }); 
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points

			mRenderer.setPointSize(3);
			mRenderer.setAxisTitleTextSize(19);
			mRenderer.setChartTitleTextSize(19);
			mRenderer.setLabelsTextSize(15);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			
			
			break;
		case DisplayMetrics.DENSITY_XXHIGH:

			mRenderer.setMargins(new int[] { 65, 60, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setPointSize(6);
			
			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPointSize(8);
			mRenderer.setShowGrid(false);
			break;
		
		
		case DisplayMetrics.DENSITY_560:
			Log.d("DENSITY_XXXHIGH", "aqui");
			mRenderer.setMargins(new int[] { 65, 80, 30, 65 });
			mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);
			mRenderer.setLabelsTextSize(30);
			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			// Setting each size for axis titles, labels and points
			mRenderer.setAxisTitleTextSize(20);
			mRenderer.setChartTitleTextSize(20);
			
			mRenderer.setPointSize(19);

			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));
			mRenderer.setPanEnabled(false,false);
			
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);
			mRenderer.setPanEnabled(false);
			mRenderer.setPointSize(8);
			break;	
		
			}
		
		   //General parameters of render
		   mRenderer.setApplyBackgroundColor(true);
			// Getting units from Singleton
			getUnits(Singleton.units);

			mRenderer.setBackgroundColor(Color.parseColor("#339999"));

			
			// Setting each text & graph colors
			mRenderer.setXLabelsColor(Color.WHITE);
			mRenderer.setYLabelsColor(0, Color.WHITE);
			mRenderer.setFitLegend(true);

			// Setting each textSize for the bottom text
			mRenderer.setLegendTextSize(12);

			// Setting each margins color
			mRenderer.setMarginsColor(Color.parseColor("#339999"));

			mRenderer.setShowGridY(false);
			mRenderer.setAntialiasing(true);
			mRenderer.setZoomEnabled(false, false);
			// Hiding X,Y borders
			mRenderer.setShowAxes(false);
			mRenderer.setZoomButtonsVisible(false);
			mRenderer.setLabelsColor(Color.WHITE);
			mRenderer.setShowLegend(false);

		
		
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setLabelsColor(Color.WHITE);
		mRenderer.setShowLegend(false);
		GetBodyFatMode(3);
		// X labels come only from the addXTextLabel calls in the chart methods.
		mRenderer.setXLabels(0);
		mRenderer.setYAxisMax(fat_max + 10);
		mRenderer.setYAxisMin(fat_min);
		mRenderer.setClickEnabled(true);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setYLabelsPadding(10); 
		mRenderer.setZoomEnabled(false,false);
		mRenderer.setShowTickMarks(false);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(getResources().getColor(R.color.WhiteSmoke));
		mRenderer.setPanEnabled(false,false); 
		mRenderer.setYLabels(4);
	
     
    }
	
/**
 * Fills the body-fat change tile. Mode 0 takes max and min from the first two columns of
 * GetMax7daysBodyfat. Mode 1 takes the first and last bodyfat rows of GetMax30daysBodyfat and adds
 * "+" when the first is larger. Other modes change nothing, and the argument is returned.
 */
int GetBodyFatMode(int dashboard_settings){
	
	// Setting Mode Settings
			switch (dashboard_settings) { 
				
			case 0: {
				Cursor cc1 = weight_db.GetMax7daysBodyfat(userId);
				if (cc1.moveToFirst() && cc1 != null) {
					max_bodyfat = cc1.getFloat(0);
					min_bodyfat = cc1.getFloat(1);

					cc1.moveToNext();

					// Mode 0 shows the plain difference, without a sign prefix.
					bodyfat = max_bodyfat - min_bodyfat;
					funcoes.RoundTo2Decimals(bodyfat);
					String resultfinal = String.format("%.2f", bodyfat); 
					resultfinal = resultfinal.replace(",", ".");
					txt_bodyfat_mode.setText(resultfinal);
					txt_bodyfat_text.setText(R.string.weeklybodyfat);
					cc1.close();
				}
				break;
			}
			case 1: {
				Cursor cc2 = weight_db.GetMax30daysBodyfat(userId);
				Double [] body_array  = new Double[cc2.getCount()];
				if (cc2.moveToFirst() && cc2 != null) {
					for(int i=0; i < cc2.getCount(); i++){
						body_array [i] = cc2.getDouble(cc2.getColumnIndex("bodyfat"));
					    cc2.moveToNext(); 
					}
					}
				// With fewer than two rows, the previous max_bodyfat and min_bodyfat stay (0 on
				// first use), so the tile shows the old change.
				if(cc2.getCount() > 1){
					max_bodyfat = body_array[0];
					min_bodyfat = body_array[cc2.getCount()-1];
				}
					
				cc2.close();
					
				// Example: first 24.6 and last 22.1 give "+2.50".
				bodyfat = max_bodyfat - min_bodyfat;
				
				funcoes.RoundTo2Decimals(bodyfat);
				String resultfinal = String.format("%.2f", bodyfat); 
			    resultfinal = resultfinal.replace(",", ".");
			    Log.i("bodyfat dashboard", resultfinal);
			    if(max_bodyfat > min_bodyfat){
			    	txt_bodyfat_mode.setText("+" + resultfinal);
			    }else{
			    	txt_bodyfat_mode.setText(resultfinal);
			    }
			    
				txt_bodyfat_text.setText(R.string.monthlybodyfat);
				break;
			}
			}
			
			return dashboard_settings;
}

/**
 * Sets unit_text to the kilogram, pound or stone label for 0, 1 or 2; other values keep the
 * previous label. Returns the argument.
 */
int getUnits(int units){
	
	// Setting Units (KG, LBS or ST)
			switch (units) {
			case 0:			
				unit_text = getResources().getString(R.string.metric_unit); 
				break;
			case 1:
				unit_text = getResources().getString(R.string.imperial_unit); 
				break;
			case 2:
				unit_text = getResources().getString(R.string.stone_unit); 
				break;
			}
			
			
			return units;
}

/**
 * Body-fat counterpart of the weight branch in showDialogButtonClick. It saves range 0 to 3 as
 * "flag", sets spinner_flag to 1, shows chart4, chart5, chart6 or chart7 and draws that chart.
 * Other values do nothing.
 */
int GetBodyfatGraphs(int flag){
	
	switch(flag){
		case 0: sharedEditor.putInt("flag", 0); 
				sharedEditor.commit();
				spinner_flag = 1;
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.VISIBLE);
				chart5.setVisibility(View.GONE);
				chart6.setVisibility(View.GONE);
				chart7.setVisibility(View.GONE);
				chart8.setVisibility(View.GONE);
				OneWeekBodyfat();
				break;
				
		case 1: sharedEditor.putInt("flag", 1); 
				sharedEditor.commit();
				spinner_flag = 1;
				
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.GONE);
				chart5.setVisibility(View.VISIBLE);
				chart6.setVisibility(View.GONE);
				chart7.setVisibility(View.GONE);
				chart8.setVisibility(View.GONE);
				OneMonthBodyfat();
				break;
				
		case 2: sharedEditor.putInt("flag", 2); 
				sharedEditor.commit();
				spinner_flag = 1;
				
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.GONE);
				chart5.setVisibility(View.GONE);
				chart6.setVisibility(View.VISIBLE);
				chart7.setVisibility(View.GONE);
				chart8.setVisibility(View.GONE);
				
				OneYearBodyfat();
				break;
				
		case 3: sharedEditor.putInt("flag", 3); 
				sharedEditor.commit();
				spinner_flag = 1;
				chart.setVisibility(View.GONE);
				chart1.setVisibility(View.GONE);
				chart2.setVisibility(View.GONE);
				chart4.setVisibility(View.GONE);
				chart5.setVisibility(View.GONE);
				chart6.setVisibility(View.GONE);
				chart7.setVisibility(View.VISIBLE);
				chart8.setVisibility(View.GONE);
				
				AllBodyfat();
				break;		 
	 }
	 return flag;
}
	

	
	//Creating function for Sync
	public void OpenSync(String cookie) {
		
		// The sync item is looked up again from mymenu, which onCreateOptionsMenu stored.
		item  = mymenu.findItem(R.id.sync);
		
		// Without a session cookie the login screen is opened, otherwise pending entries are sent
		if(cookie.equals("null=") || cookie.equals("=") ){
			Intent i = new Intent(getActivity(),
				StartSession.class);
		startActivity(i);
		}else{
		// AsyncTask.execute runs tasks one after another on its default serial executor. The
		// upload therefore finishes its background work before the download starts, so newly
		// stored nids are in place when getUrlData compares rows.
		addDrupalEntries(session_name, session_id);
		new getUrlData("")
		.execute( cookie);
		}
	}

/**
 * Starts addWeightTask only when getNid(0, userId) returns rows; the task receives the
 * session_name and session_id fields.
 */
public void addDrupalEntries(String sessionname, String sessionid) {

	Cursor cc = weight_db.getNid(0, userId);
	if (cc.getCount() > 0) {
		new addWeightTask().execute(session_name, session_id);
	}
	cc.close();
}

	
	/**
	 * Resizes the chart area on rotation with the same rules as onCreateView, except that
	 * landscape also subtracts the status bar. charts and action come from the dashboard layout,
	 * so the dashboard must already have been built.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		
		
		int orientation = getActivity()
				.getResources().getConfiguration().orientation;
		 // Getting main chart
	    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) charts.getLayoutParams();
		Resources r = getResources();
		
		//Obtaining action bar height from the theme
		TypedValue tv = new TypedValue();
		int actionBarHeight = 40;
		if (getActivity().getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true))
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, getResources().getDisplayMetrics());
		}

		
		float px;
		
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			
			//Getting screen size
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int screenHeight = size.y;
								
						
			// Example: height 720 at density 2, with an action bar of 112, an action row of 96 and
			// a status bar of 48, gives 720 - 160 - 112 - 96 - 48 = 304 px.
			px = screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics()) - actionBarHeight - action.getHeight() - getStatusBarHeight();
	    		
	    
		}else{
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, r.getDisplayMetrics());
		}
        params.height = (int) px;
        
	    charts.setLayoutParams(params);
	}
	
	
	/**
	 * Looks up the platform dimen status_bar_height by name and returns its pixel size, or 0 when
	 * it is not found.
	 */
	public int getStatusBarHeight() { 
		
		int result = 0;
	      int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}

    /*********************************************************************************************************************************/
    /*************************************************************SYNC****************************************************************/
    /*********************************************************************************************************************************/
    public class getUrlData extends AsyncTask<String, String, String> {

        /**
         * Failure caught in doInBackground; it is stored here and not reported anywhere else.
         */
        private Exception mException;
        String path, url;

        /**
         * HTTP status of the download, read by onPostExecute. It stays 0 if the request itself
         * throws.
         */
        int statusLine = 0;

        public getUrlData(String path) {
            super();
            this.path = path;
        }

        /**
         * Downloads the user's nodes with the token as the Cookie header and merges them into
         * local rows. Local rows are keyed by nid, or by devicekey while their nid is "0". Server
         * entries with unknown keys are inserted; known ones are compared by editts against the
         * server's changed value, and each match is removed from the map. Leftover local keys are
         * deleted unless their nid is 0. Returns "" on success and null on any exception.
         */
        @Override
        public String doInBackground(String... urls) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("https://www.sync-server.example/rest/views/usernodes");
            httpget.setHeader("Cookie", cookie);

            try {
                response = httpclient.execute(httpget);
                // Saved before the body is parsed, so an error response that is not a JSON array
                // still leaves its status code for onPostExecute.
                statusLine = response.getStatusLine().getStatusCode();
                String res = EntityUtils.toString(response.getEntity());

                jArr = new JSONArray(res);
                HashMap<String, Integer> entradasBD = new HashMap<String, Integer>();

                weight_db.open();
                int pos;
                // Rows whose nid equals "0" are keyed by devicekey instead.
                String v = "0";
                Cursor ccdb = weight_db.getAllWithNidAndKey(userId);
                // Map values are cursor positions, so each row can be revisited later. Example: a
                // row with nid 15 at position 0 and a row with nid 0 and key K at position 1 give
                // {"15": 0, "K": 1}.
                if (ccdb.moveToFirst()) {
                    do {
                        pos = ccdb.getPosition();
                        if (!ccdb.getString(ccdb.getColumnIndex("nid")).equals(v)) {
                            entradasBD.put(ccdb.getString(ccdb.getColumnIndex("nid")), pos);
                        } else {
                            entradasBD.put(ccdb.getString(ccdb.getColumnIndex("devicekey")), pos);
                        }
                    } while (ccdb.moveToNext());
                }

                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jsonObject = jArr.getJSONObject(i);

                    String vid = jsonObject.getString("vid");
                    String nid = jsonObject.getString("nid");
                    String changed = jsonObject.getString("changed");
                    String field_text = jsonObject.getString("field_text");
                    String field_edit_ts = jsonObject.getString("field_editts");
                    String field_deleted_flag = jsonObject.getString("field_deleted");
                    String field_device_name = jsonObject.getString("field_devicename");
                    String field_creation_ts = jsonObject.getString("field_creationts");
                    String field_device_key = jsonObject.getString("field_devicekey");
                    String field_date = jsonObject.getString("field_entrydate");
                    int aux_creationts = 0;


                    // An optional field arrives as the text [] when empty and then becomes an
                    // empty string; otherwise its value is taken from und[0].value of that field.
                    if (field_date.equals("[]")) {
                        entry_date = "";
                    } else {
                        JSONObject ob_date = jsonObject.getJSONObject("field_entrydate");
                        JSONArray arrdate = ob_date.getJSONArray("und");
                        JSONObject objdate = (JSONObject) arrdate.get(0);
                        entry_date = objdate.getString("value");
                    }
                    if (field_device_key.equals("[]")) {
                        device_key = "";
                    } else {
                        JSONObject ob_devicekey = jsonObject.getJSONObject("field_devicekey");
                        JSONArray arrdevicekey = ob_devicekey.getJSONArray("und");
                        JSONObject objdevicekey = (JSONObject) arrdevicekey.get(0);
                        device_key = objdevicekey.getString("value");
                    }
                    if (field_text.equals("[]")) {
                        note = "";
                    } else {
                        JSONObject ob_notes = jsonObject.getJSONObject("field_text");
                        JSONArray arrnotes = ob_notes.getJSONArray("und");
                        JSONObject objnotes = (JSONObject) arrnotes.get(0);
                        note = objnotes.getString("value");
                    }
                    if (field_deleted_flag.equals("[]")) {
                        deleted_flag = "";
                    } else {
                        JSONObject obj_flag = jsonObject.getJSONObject("field_deleted");
                        JSONArray arrayflags = obj_flag.getJSONArray("und");
                        JSONObject objflag = (JSONObject) arrayflags.get(0);
                        deleted_flag = objflag.getString("value");
                    }
                    if (field_edit_ts.equals("[]")) {
                        edit_ts = "";
                    } else {
                        JSONObject ob_editts = jsonObject.getJSONObject("field_editts");
                        JSONArray arrayedits = ob_editts.getJSONArray("und");
                        JSONObject objedits = (JSONObject) arrayedits.get(0);
                        edit_ts = objedits.getString("value");
                        // The edit and creation timestamps must be integers; otherwise
                        // Integer.valueOf throws and ends the task.
                        aux_edit_ts = Integer.valueOf(edit_ts);
                    }
                    if (field_device_name.equals("[]")) {
                        device_name = "";
                    } else {
                        JSONObject ob_devicename = jsonObject.getJSONObject("field_devicename");
                        JSONArray arraydevicename = ob_devicename.getJSONArray("und");
                        JSONObject objdevicename = (JSONObject) arraydevicename.get(0);
                        device_name = objdevicename.getString("value");
                    }

                    if (field_creation_ts.equals("[]")) {
                        creation_ts = "";
                    } else {
                        JSONObject ob_creationts = jsonObject.getJSONObject("field_creationts");
                        JSONArray arraycreationts = ob_creationts.getJSONArray("und");
                        JSONObject objcreatiots = (JSONObject) arraycreationts.get(0);
                        creation_ts = objcreatiots.getString("value");
                        aux_creationts = Integer.valueOf(creation_ts);
                    }

                    int aux_nid = Integer.valueOf(nid);
                    // Weight, body fat and mood are read without the [] check, so every server
                    // entry is expected to carry all three.
                    JSONObject ob = jsonObject.getJSONObject("field_weight");
                    JSONObject ob_bodyfat = jsonObject.getJSONObject("field_bodyfat");
                    JSONObject ob_mood = jsonObject.getJSONObject("field_humor");
                    JSONArray arr = ob.getJSONArray("und");
                    JSONArray arrbodyfat = ob_bodyfat.getJSONArray("und");
                    JSONArray arrmood = ob_mood.getJSONArray("und");
                    JSONObject objpeso = (JSONObject) arr.get(0);
                    JSONObject objbodyfat = (JSONObject) arrbodyfat.get(0);
                    JSONObject objmood = (JSONObject) arrmood.get(0);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date sync_date = new Date();
                    sync_date = new Date();
                    // Each server entry that is stored or updated gets the time it was processed
                    // as its sync_ts.
                    sync_ts = dateFormat.format(sync_date);

                    double aux_weight = Double.valueOf(objpeso.getString("value"));
                    double aux_bodyfat = Double.valueOf(objbodyfat.getString("value"));
                    int aux_mood = Integer.valueOf(objmood.getString("value"));
                    // changed is the server's timestamp, compared below with the local editts.
                    int aux_changed = Integer.valueOf(changed);


                    if (entradasBD.get(nid) == null && entradasBD.get(device_key) == null) {//se o id do elemento atual não existir na BD, ou seja, não exite nenhuma entrada guardada igual ou ainda não tem id terei que gravar um novo

                        weight_db.createEntry(aux_bodyfat, entry_date, aux_weight, aux_mood,
                                userId, note, aux_nid, aux_creationts, 0, bmi, sync_ts, device_key, device_name, aux_changed);
                    } else { //senão existir uma entrada com o mesmo id

                        int edit, dFlag, _id;
                        boolean dev_key = false;
                        String key_pos;
                        // A devicekey match sets dev_key, so the server nid is written onto the
                        // local row after the comparison.
                        if (entradasBD.get(nid)==null){
                            dev_key = true;
                            pos = entradasBD.get(device_key);
                            key_pos = device_key;
                        }else{
                            pos =  entradasBD.get(nid);
                            key_pos = nid;
                        }
                        ccdb.moveToPosition(pos);
                        // Example: a local editts of 1700 against a changed of 1600 pushes the
                        // local row, 1500 pulls the server values, and equal values change
                        // nothing.
                        edit = ccdb.getInt(ccdb.getColumnIndex("editts"));
                        dFlag = ccdb.getInt(ccdb.getColumnIndex("deleted_flag"));
                        _id = ccdb.getInt(ccdb.getColumnIndex("_id"));

                        if (edit > aux_changed) {//caso o registo seja mais recente eu faço o update servidor a partir do telemóvel
                            // A row deleted locally is deleted on the server first and then
                            // locally.
                            if (dFlag == 1) {
                                new Deleteonserver().execute(session_name, session_id, nid);
                                weight_db.EliminaPeso(_id);
                            } else {
                                node = nid;
                                // node keeps the nid being pushed; updateOnServerSide receives it
                                // as its third argument.
                                new updateOnServerSide().execute(session_name, session_id, nid);
                            }
                            if (dev_key){
                                weight_db.open();
                                weight_db.updateEntryNid(nid,_id,userId);
                            }


                        } else if (edit < aux_changed) {//caso o registo seja mais recente faço o update ao telemóvel a partir do servidor
                            // Server values overwrite the local row, with changed stored as the
                            // row's new edit time.
                            weight_db.updateWeightSync(_id, aux_bodyfat, entry_date, aux_weight, aux_mood, userId, note, aux_changed);
                        }
                        // Removing the key leaves only the local rows that the server did not
                        // send.
                        entradasBD.remove(key_pos);

                    }


                }
                // Local entries not present on the server are removed
                Iterator<Map.Entry<String, Integer>> iterator = entradasBD.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    pos = entry.getValue();
                    ccdb.moveToPosition(pos);

                    int _id = ccdb.getInt(ccdb.getColumnIndex("_id"));
                    // Removing through the iterator keeps the loop valid.
                    iterator.remove();
                    weight_db.open();
                    // A row with nid 0 never reached the server: it stays for the next upload.
                    if (ccdb.getInt(ccdb.getColumnIndex("nid")) != 0)
                        weight_db.EliminaPeso(_id);

                }
                ccdb.close();


                return "";
            } catch (Exception e) {
                this.mException = e;
                return null;
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // A progress dialog that cannot be cancelled covers the download.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getResources().getString(R.string.wait));
            pDialog.setCancelable(false);
            pDialog.show();
            // Portrait is locked during the download; onCreate releases the lock.
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Detaching and then reattaching the fragment tagged "TAG", in two transactions,
            // rebuilds its view, so it shows the rows just synced. Allowing state loss lets the
            // commits go through even if the activity has already saved its state.
            Fragment currentFragment = getFragmentManager().findFragmentByTag("TAG");
            getFragmentManager().beginTransaction().detach(currentFragment).commitNowAllowingStateLoss();
            FragmentTransaction fragTransaction =   getFragmentManager().beginTransaction();
            fragTransaction.attach(currentFragment);
            fragTransaction.commitNowAllowingStateLoss();
            // Network state is refreshed after the sync.
            internetOn = haveNetworkConnection();

            // 401 or 403 means the token was refused, so the login screen opens with "expired" set
            // to 1.
            if ((statusLine == 403 || statusLine == 401)) {
                Intent i = new Intent(getActivity(), Login_Activity.class);
                i.putExtra("expired", 1);
                startActivity(i);
            }

        }

        /**
         * Same steps as resetUpdating, applied to the sync item.
         */
        public void sss() {
            MenuItem m = mymenu.findItem(R.id.sync);
            if (m.getActionView() != null) {
                // Stop the sync animation
                m.getActionView().clearAnimation();
                m.setActionView(null);
            }

        }
        /**
         * PUTs the local values of the row with the given nid back to its server node. The
         * arguments are session name, session id and nid; only the nid is read, and the request
         * carries the cookie field.
         */
        private class updateOnServerSide extends AsyncTask<String, Void, Integer> {


            @Override
            protected Integer doInBackground(String... arg0) {
                String node = arg0[2];
                String uri = "https://www.sync-server.example/rest/node/" + node + "";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPut httpput = new HttpPut(uri);
                httpput.setHeader("Cookie", cookie);
                try {
                    String v = "";
                    int aux_node= Integer.valueOf(node);
                    // Every local row with that nid is sent, one PUT each, reusing the same
                    // request object.
                    Cursor cc = weight_db.getAllEntriesByNid(aux_node, userId);
                    while (cc.moveToNext()) {
                        String date = cc.getString(cc.getColumnIndex("data"));
                        Log.i("date",date);
                        String weight = cc.getString(cc.getColumnIndex("weight"));
                        String bodyfat = cc.getString(cc.getColumnIndex("bodyfat"));
                        String device_key = cc.getString(cc.getColumnIndex("devicekey"));
                        String deleted_flag = cc.getString(cc.getColumnIndex("deleted_flag"));
                        String mood = cc.getString(cc.getColumnIndex("mood"));
                        String device_name = cc.getString(cc.getColumnIndex("device_name"));
                        String creation_ts = cc.getString(cc.getColumnIndex("date"));
                        String edit_ts = cc.getString(cc.getColumnIndex("editts"));
                        String note = cc.getString(cc.getColumnIndex("notes"));

                        String sync_ts = DateFormat.format("yyyy-MM-dd  HH:mm:ss", new java.util.Date()).toString();

                        // The JSON is concatenated by hand. Only the note goes through
                        // JSONObject.quote, which adds quotes and escapes; the other values are
                        // inserted between quotes as they are.
                        StringEntity se = new StringEntity("{\"title\":\""+sync_ts+"\",\"type\":\"peso\",\"body\":{\"und\":[{ \"value\":\"" + v
                                + "\"}]},\"field_bodyfat\":{\"und\":[{ \"value\":\"" + bodyfat + "\"}]},"
                                + "\"field_creationts\":{\"und\":[{ \"value\":\"" + creation_ts
                                + "\"}]},\"field_deleted\":{\"und\":[{ \"value\":\"" + deleted_flag
                                + "\"}]},\"field_devicekey\":{\"und\":[{ \"value\":\"" + device_key
                                + "\"}]},\"field_devicename\":{\"und\":[{ \"value\":\"" + device_name
                                + "\"}]},\"field_editts\":{\"und\":[{ \"value\":\"" + edit_ts
                                + "\"}]},\"field_entrydate\":{\"und\":[{ \"value\":{\"date\":\"" + date + "\"" +
                                "}}]},\"field_text\":{\"und\":[{ \"value\":" + JSONObject.quote(note)
                                + "}]},\"field_humor\":{\"und\":[{ \"value\":\"" + mood
                                + "\"}]},\"field_syncts\":{\"und\":[{ \"value\":\"" + sync_ts
                                + "\"}]},\"field_weight\":{\"und\":[{ \"value\":\"" + weight + "\"}]}}", "UTF-8");
                        se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                        httpput.setEntity(se);
                        HttpResponse response = httpclient.execute(httpput);
                        httpput.setHeader("Content-Type", "application/json");
                        httpput.setHeader("Accept", "application/json");

                        String log = EntityUtils.toString(response.getEntity()).toString();
                        // The reply is only logged.
                        Log.i("log do updates", log);

                    }
                    cc.close();

                } catch (Exception e) {
                    // Errors are printed, and the task returns 0 either way.
                    System.out.println("Erro no update " + e.getMessage());
                }


                return 0;
            }

        }

        /**
         * Sends a DELETE for the nid in the third argument, with the cookie field. The reply and
         * any error are only logged, and the result is always 0.
         */
        private class Deleteonserver extends AsyncTask<String, Void, Integer> {


            @Override
            protected Integer doInBackground(String... arg0) {
                String node = arg0[2];
                String uri = "https://www.sync-server.example/rest/node/" + node;
                HttpClient httpclient = new DefaultHttpClient();
                HttpDelete httpdelete = new HttpDelete(uri);
                httpdelete.setHeader("Cookie", cookie);
                try {
                    HttpResponse response = httpclient.execute(httpdelete);
                    httpdelete.setHeader("Content-Type", "application/json");
                    httpdelete.setHeader("Accept", "application/json");

                    String log = EntityUtils.toString(response.getEntity()).toString();
                    Log.i("delete response ", log);

                } catch (Exception e) {
                    Log.v("Error deleting weight", String.valueOf(e.getMessage()));
                }


                return 0;
            }

        }

    }
    /*********************************************************************************************************************************/
    /*******************************************************INSERT NODE***************************************************************/
    /*********************************************************************************************************************************/

    private class addWeightTask extends AsyncTask<String, Void, Integer> {

        /**
         * Posts every row from getNid(0, userId) as a new node, each with a new random upper-case
         * UUID as its devicekey. The nid from each JSON reply is written back, with the sync time
         * and key, through updateNid, which lets later downloads match the row.
         */
        @Override
        protected Integer doInBackground(String... arg0) {

            weight_db.open();

            String uri = "https://www.sync-server.example/rest/node";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uri);
            httppost.setHeader("Cookie", cookie);

            try {
                Cursor cc = weight_db.getNid(0,userId);
                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                cc.moveToFirst();
                while(!cc.isAfterLast()){
                    String creation_ts = cc.getString(cc.getColumnIndex("date"));
                    String date = cc.getString(cc.getColumnIndex("data"));
                    Log.i("date ----------------------->",date);
                    String weight = cc.getString(cc.getColumnIndex("weight"));
                    String bodyfat = cc.getString(cc.getColumnIndex("bodyfat"));
                    // A new key is generated on each attempt, so a row that fails to post gets a
                    // different key next time.
                    String device_key = UUID.randomUUID().toString().toUpperCase();
                    String deleted_flag = cc.getString(cc.getColumnIndex("deleted_flag"));
                    String mood = cc.getString(cc.getColumnIndex("mood"));
                    String device_name = cc.getString(cc.getColumnIndex("device_name"));
                    String edit_ts = cc.getString(cc.getColumnIndex("editts"));
                    // editts must parse as a long; otherwise the loop ends and the remaining rows
                    // wait for the next sync.
                    long millisecondsAux = Long.parseLong(edit_ts);
                    Date tmpDate = new Date(millisecondsAux);
                    String edit_ts_Aux = df2.format(tmpDate);
                    String note = cc.getString(cc.getColumnIndex("notes"));

                    String sync_ts = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date()).toString();

                    int identry = cc.getInt(cc.getColumnIndex("_id"));

                    StringEntity se = new StringEntity("{\"title\":\""+sync_ts+"\",\"type\":\"peso\",\"body\":{\"und\":[{ \"value\":\"" + nodeBody
                            + "\"}]},\"field_bodyfat\":{\"und\":[{ \"value\":\"" + bodyfat + "\"}]},\"field_creationts\":{\"und\":[{ \"value\":\"" + creation_ts
                            + "\"}]},\"field_deleted\":{\"und\":[{ \"value\":\"" + deleted_flag
                            + "\"}]},\"field_devicekey\":{\"und\":[{ \"value\":\"" + device_key
                            + "\"}]},\"field_devicename\":{\"und\":[{ \"value\":\"" + device_name
                            + "\"}]},\"field_editts\":{\"und\":[{ \"value\":\"" + edit_ts
                            + "\"}]},\"field_entrydate\":{\"und\":[{ \"value\":{\"date\":\"" + date + "\"" +
                            "}}]},\"field_text\":{\"und\":[{ \"value\":" + JSONObject.quote(note)
                            + "}]},\"field_humor\":{\"und\":[{ \"value\":\"" + mood
                            + "\"}]},\"field_syncts\":{\"und\":[{ \"value\":\"" + sync_ts
                            + "\"}]},\"field_weight\":{\"und\":[{ \"value\":\"" + weight + "\"}]}}", "UTF-8");
                    se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                    // The same HttpPost is reused for each row with a new entity.
                    httppost.setEntity(se);
                    HttpResponse response = httpclient.execute(httppost);
                    httppost.setHeader("Content-Type", "application/json");
                    httppost.setHeader("Accept", "application/json");
                    String jsonResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.i("se",jsonResponse.toString());
                    JSONObject myJson = new JSONObject(jsonResponse);
                    JSONArray array = new JSONArray();
                    array.put(myJson);
                    // A reply without a numeric nid throws here, ending the loop before updateNid
                    // runs.
                    int aux_nid = Integer.valueOf(myJson.optString("nid"));
                    weight_db.updateNid(aux_nid, sync_ts, device_key, userId, identry);
                    cc.moveToNext();

                }

            } catch (Exception e) {
                // Rows handled before a failure keep the nid they received.
                Log.v("Error adding weight", String.valueOf(e.getMessage()));
            }
            return 0;
        }
    }

	/**
	 * Imports a semicolon-separated file named by receivedintent. Content URIs are read line by
	 * line and split on ";", while other URIs are opened as a file path with CSVReader. Both paths
	 * detect the charset, skip a header, convert the weight to kilograms and the mood to 0..2, and
	 * reformat the date. Each row then updates a row with the same date or creates a new one.
	 */
	private class ImportFileTask extends AsyncTask<Void, Void, Integer> {
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
           
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            // The dialog cannot be cancelled, so the user waits for the whole import.
            pDialog.setMessage(getResources().getString(R.string.pleasewaitimport));
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
		protected Integer doInBackground(Void... params) {
        	
            // Seconds since the epoch, used as both the edit and the creation timestamp for this
            // import.
            Long tsLong = System.currentTimeMillis()/1000;
           
           
		      int edit_ts = tsLong.intValue();
		      int creation_ts = tsLong.intValue();
		      DeviceModel dm = new DeviceModel();
			   // The device name is stored with each new row.
			   String device_name = dm.getDeviceName();
		       UUID.randomUUID().toString().toUpperCase();
        	double aux_weight=0;
        	// Reset so the toast counts only this import.
        	linenumber = 0;
       
        
        
       Uri uriImagem = receivedintent.getData();
       
       
       
       // content URIs need the ContentResolver; the other branch opens the URI's path as a file.
       if (uriImagem.getScheme().equals("content"))
        {
           
           try
           {
        	   // This first stream only feeds the charset detector. A second stream is opened for
        	   // reading, because the detector has already consumed bytes from this one.
        	   InputStream in = getActivity().getContentResolver().openInputStream(uriImagem);
        	  
        	   byte buf[] = new byte[4096];
        	   
               int nread;
               
               // (1) Create a Universal Charset Detector instance:
               UniversalDetector detector = new UniversalDetector(null);

               // (2) Feed the detector:
               while ((nread = in.read(buf)) > 0 && !detector.isDone()) {
                 detector.handleData(buf, 0, nread);
               }

               // (3) Inform the detector that we have reached the end of input:
               detector.dataEnd();

               // (4) Report the encoding:
               String encoding = detector.getDetectedCharset();
               if (encoding == null) 
             	  {
            	  // An undetected charset defaults to UTF-8.
            	  encoding = "UTF8";
             	  }
               detector.reset();
               InputStream in2 = getActivity().getContentResolver().openInputStream(uriImagem);
               reader = new BufferedReader( new InputStreamReader(in2, encoding));
        	   
               // skip the header line
        	   reader.readLine();
        	  
        	    String line;
        	    String[] row = null;
                // The columns are date, weight, unit, body fat, notes and mood. split drops
                // trailing empty fields, so a row with an empty mood has five fields and row[5]
                // throws, which ends the import.
                while((line = reader.readLine()) != null) {
               
                	linenumber++;
                	 row = line.split(";");
     	           System.out.println("line"+row.length);
     	           
     	           csv_date = row[0];
    	           csv_weight = row[1];
    	           csv_units = row[2];
    	           csv_bodyfat = row[3];
    	           csv_notes = row[4];
    	           // Strips leftover semicolons and the literal ///n, then folds the listed
    	           // accented letters to plain ASCII letters.
    	           csv_notes =  csv_notes.replace(";", "").replace("///n", "");
    	           csv_notes = csv_notes.replace("ö","o");
    	           csv_notes = csv_notes.replace("ü","u");
    	           csv_notes = csv_notes.replace("ş","s");
    	           csv_notes = csv_notes.replace("ğ","g");
    	           csv_notes = csv_notes.replace("ç","c");
    	           csv_notes = csv_notes.replace("Ü","U");
    	           csv_notes = csv_notes.replace("İ","I");
    	           csv_notes = csv_notes.replace("Ö","O");
    	           csv_notes = csv_notes.replace("Ü","U");
    	           csv_notes = csv_notes.replace("Ş","S");
    	           csv_notes = csv_notes.replace("Ğ","G");
    	           csv_notes = csv_notes.replace("Ç","C");
    	           csv_mood = row[5];
    	           
    	           // Unit column: kg or Kg keeps the number, and lb divides by 2.2046226, so 165
    	           // becomes about 74.84. st splits a weight like "11st 4" into stones and pounds,
    	           // converts at 0.45359237 kg per pound and rounds to two decimals: (154 + 4) ×
    	           // 0.45359237 = 71.67. Any other unit keeps the previous row's weight.
    	           if(csv_units.contains("kg") || csv_units.contains("Kg")){
    	        	   aux_weight = Double.valueOf(csv_weight);
    	           }
    	           else	if (csv_units.contains("lb"))
    	           {
    	        	   aux_weight = Double.valueOf(csv_weight)/2.2046226;
    	           } 
    	           else if(csv_units.contains("st".trim())){
    	        	   
    	        	   String array[] = csv_weight.split("st");
    	        	   String aux_libras_stone =  array[0];
    	        	   String aux_libras_resto = array[1];


    	        	   Double libras_stone = Double.valueOf(aux_libras_stone);
    	        	   Double libras_resto = Double.valueOf(aux_libras_resto);
    	        	   Double convert_stone =  (libras_stone*14)*0.45359237;
    	        	   Double convertlibra = libras_resto*0.45359237;
    	        	   Double convertfinal = convert_stone + convertlibra;
    	        	   double number = Math.round(convertfinal*100d);
    	        	   aux_weight = number/100d;
    	        	   


    	           }
    	           
          	     
    	           // Mood words are matched only for en and pt. en accepts Good, Bom, Normal, Bad,
    	           // Mal and the digits 0 to 2; pt accepts Bem, Good, Normal, Mal, Bad and the
    	           // same digits.
    	           String language = Locale.getDefault().getLanguage();
    	           
    	           if ( language.equals( "en" ) ) {
    	        	   if(csv_mood.equals("Good")||csv_mood.equals("Bom")||csv_mood.equals("0"))
    	        			   {
    	           	        		aux_mood = 0;
    	           	        		
    	           	}
    	           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
    	           	{
    	           	         		aux_mood = 1;
    	           	}
    	           	if (csv_mood.equals("Bad")||csv_mood.equals("Mal")||csv_mood.equals("2"))
    	           	{
    	           		aux_mood = 2;    
    	           	}
    	        	   
    	           } 
    	           if ( language.equals( "pt" ) ) {
    	        	   
    	        	   if(csv_mood.equals("Bem")||csv_mood.equals("Good")||csv_mood.equals("0"))
    	        		   {
    	           	        		aux_mood = 0;
    	           	        		
    	           	}
    	           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
    	           	{
    	           	         		aux_mood = 1;
    	           	}
    	           	if (csv_mood.equals("Mal")||csv_mood.equals("Bad")||csv_mood.equals("2"))
    	           	{
    	           		aux_mood = 2;    
    	           	}
    	        	   
    	           }
    	     
        		  
    	                  
           	     
           	    // Content rows must use dd/MM/yyyy,HH:mm:ss with no space after the comma, while
           	    // the file branch expects one. Both are rewritten as yyyy-MM-dd HH:mm:ss, the form
           	    // stored in the database.
           	    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy,HH:mm:ss");
           	    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           	    Date date2 = null;
           	    try {
           	        date2 = originalFormat.parse(csv_date);
           	    } catch (android.net.ParseException e) {
           	        e.printStackTrace();
           	    } catch (ParseException e) {
           	        e.printStackTrace();
           	    }
           	  // If parsing failed, date2 is null and formatting it throws, which ends the import.
           	  csv_date  = targetFormat.format(date2);
               
                
               // A row with the same date for this user is updated instead of duplicated, so
               // importing the same file twice overwrites rather than adds.
               Cursor bd_cursor = weight_db.getEntriesbyDate(csv_date,userId);
        	   if (bd_cursor.getCount()>0)
                      {

                       
                       try {
                            // getEntriesbyDate has already moved to the first row.
                            bd_cursor.moveToPosition(-1);
                            while(bd_cursor.moveToNext() ) {
                           
                            String bd_date = bd_cursor.getString(bd_cursor.getColumnIndex("data"));
                   
                            
                    
                           // Only an exact match of the date string is updated.
                           if (bd_date.equals(csv_date))
                                  {
                           
                           long id = bd_cursor.getLong(bd_cursor.getColumnIndex("_id"));
                           double  bodyFat =  Double.valueOf(csv_bodyfat);
                           // Overwrites body fat, weight, mood and notes, using this import's
                           // timestamp as the edit time.
                           weight_db.updateWeightSync( id, bodyFat, csv_date, aux_weight, aux_mood,userId,csv_notes,edit_ts);
                          
                          
                                   
                          

                        }
                            
                        }
                        

                    }
                       finally {
                       // this gets called even if there is an exception somewhere above
                       if(bd_cursor != null)
                           bd_cursor.close();
                   }

               
             
           	     
                       
                }
                   
        	   else {
        		   
        		   // New rows get 0 where getUrlData passes the server nid; addWeightTask passes
        		   // the same value to getNid when collecting rows to post.
        		   weight_db.createEntry(Double.valueOf(csv_bodyfat), csv_date, aux_weight, aux_mood, userId,csv_notes,0,creation_ts,0,bmi,sync_ts,device_key,device_name,edit_ts);
        	        		   
        	   }
     
          	
                }
           	    

          }
           // Any failure ends the import, as in the file branch; rows already written stay.
           catch(Exception e)
           {
        	  System.out.println("erro"+e.getMessage());

           }
           
         
           
        }
       
      
  else{
       CSVReader csvReader = null;
       	// Without a data URI, data keeps its previous value.
       	if (receivedintent.getData() != null) {
       		  data = receivedintent.getData().getPath().toString();
       		
       		}
       try {
           if (data != null) {
        	   
        	   byte buf[] = new byte[4096];
        	   int nread;
               FileInputStream fis = new FileInputStream(data);
               
               UniversalDetector detector = new UniversalDetector(null);

               // (2) Feed the detector:
               while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                 detector.handleData(buf, 0, nread);
               }

               // (3) Inform the detector that we have reached the end of input:
               detector.dataEnd();

               // (4) Report the encoding:
               String encoding = detector.getDetectedCharset();
               if (encoding == null) 
             	  {
            	  encoding = "UTF8";
             	  }
               detector.reset();
               
               
            
               
       	// CSVReader splits on ';' but honours quotes, so unlike in the content branch a quoted
       	// note may contain semicolons.
       	csvReader = new CSVReader(new InputStreamReader(new FileInputStream(data.toString()),encoding),';');
           	
               
           }
           
          

           
           // Lookups and updates in this branch use a second PesoDal instance, while new rows
           // still go through weight_db.
           PesoDal mydb = new PesoDal(getActivity());
                   
           mydb.open();
       	
      
        
        String[] row = null;
        // skip the header line
        csvReader.readNext();
        while((row = csvReader.readNext()) != null) {
        	 linenumber++;
           csv_date = row[0].toString();
           csv_weight = row[1];
           csv_units = row[2];
           csv_bodyfat = row[3];
           csv_notes = row[4].toString();
           csv_notes =  csv_notes.replace(";", "").replace("///n", "");
           csv_notes = csv_notes.replace("ö","o");
           csv_notes = csv_notes.replace("ü","u");
           csv_notes = csv_notes.replace("ş","s");
           csv_notes = csv_notes.replace("ğ","g");
           csv_notes = csv_notes.replace("ç","c");
           csv_notes = csv_notes.replace("Ü","U");
           csv_notes = csv_notes.replace("İ","I");
           csv_notes = csv_notes.replace("Ö","O");
           csv_notes = csv_notes.replace("Ü","U");
           csv_notes = csv_notes.replace("Ş","S");
           csv_notes = csv_notes.replace("Ğ","G");
           csv_notes = csv_notes.replace("Ç","C");
           csv_mood = row[5];
           
           if(csv_units.contains("kg") || csv_units.contains("Kg")){
        	   aux_weight = Double.valueOf(csv_weight);
           }
           else	if (csv_units.contains("lb"))
           {
        	   aux_weight = Double.valueOf(csv_weight)/2.2046226;
           } 
           else if(csv_units.contains("st".trim())){
        	   
        	   String array[] = csv_weight.split("st");
        	   String aux_libras_stone =  array[0];
        	   String aux_libras_resto = array[1];


        	   Double libras_stone = Double.valueOf(aux_libras_stone);
        	   Double libras_resto = Double.valueOf(aux_libras_resto);
        	   Double convert_stone =  (libras_stone*14)*0.45359237;
        	   Double convertlibra = libras_resto*0.45359237;
        	   Double convertfinal = convert_stone + convertlibra;
        	   double number = Math.round(convertfinal*100d);
        	   aux_weight = number/100d;
        	   


           }
           
           String language = Locale.getDefault().getLanguage();
           
           if ( language.equals( "en" ) ) {
        	   if(csv_mood.equals("Good")||csv_mood.equals("Bom")||csv_mood.equals("0"))
        			   {
           	        		aux_mood = 0;
           	        		
           	}
           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
           	{
           	         		aux_mood = 1;
           	}
           	if (csv_mood.equals("Bad")||csv_mood.equals("Mal")||csv_mood.equals("2"))
           	{
           		aux_mood = 2;    
           	}
        	   
           } 
           if ( language.equals( "pt" ) ) {
        	   
        	   if(csv_mood.equals("Bem")||csv_mood.equals("Good")||csv_mood.equals("0"))
        		   {
           	        		aux_mood = 0;
           	        		
           	}
           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
           	{
           	         		aux_mood = 1;
           	}
           	if (csv_mood.equals("Mal")||csv_mood.equals("Bad")||csv_mood.equals("2"))
           	{
           		aux_mood = 2;    
           	}
        	   
           }
     
        		  
                  
           
          
           // Expects a space after the comma in the date column.
           SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
           SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Date date2 = null;
           try {
               // Only android.net.ParseException is caught here. A java.text.ParseException goes
               // to the outer catch and ends the import.
               date2 = originalFormat.parse(csv_date);
           } catch (android.net.ParseException e) {
               e.printStackTrace();
           }
           csv_date  = targetFormat.format(date2);
      
           Cursor bd_cursor = mydb.getEntriesbyDate(csv_date,userId);
    	   if (bd_cursor.getCount()>0)
                  {

                   
                   try {
                        // getEntriesbyDate has already moved to the first row.
                        bd_cursor.moveToPosition(-1);
                        while(bd_cursor.moveToNext() ) {
                       
                        String bd_date = bd_cursor.getString(bd_cursor.getColumnIndex("data"));
               
                        
                
                       if (bd_date.equals(csv_date))
                              {
                       
                       long id = bd_cursor.getLong(bd_cursor.getColumnIndex("_id"));
                       double  bodyFat =  Double.valueOf(csv_bodyfat);
                       mydb.updateWeightCsv(id, bodyFat, csv_date, aux_weight, aux_mood,userId,csv_notes,edit_ts,0);
                      
                      
                               
                      

                    }
                        
                    }
                    

                }
                   finally {
                   // this gets called even if there is an exception somewhere above
                   if(bd_cursor != null)
                       bd_cursor.close();
               }

           
         
           	     
                   
            }
               
    	   else {
    		   // In this branch each new row gets fresh timestamps and a fresh device name.
    		   tsLong = System.currentTimeMillis()/1000;
    	      edit_ts = tsLong.intValue();
    	     creation_ts = tsLong.intValue();
    	     DeviceModel dm2 = new DeviceModel();
    		  device_name = dm2.getDeviceName();
    	       UUID.randomUUID().toString().toUpperCase();
    		   
    		   weight_db.createEntry(Double.valueOf(csv_bodyfat), csv_date, aux_weight, aux_mood, userId,csv_notes,0,creation_ts,0,bmi,sync_ts,device_key,device_name,edit_ts);
    	        		   
    	   }
 
      	
            }
            
       }
       
       catch(Exception e)
       {
    	   System.out.println("exception"+e.getMessage());
       }
       }
        // Always returns 1; onPostExecute does not use the result.
        return 1;
      
    }
    	
       

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The toast and the rebuild happen only while the progress dialog is still showing. The
        // toast reports linenumber, for example "12 " followed by the inserted text.
        if(pDialog.isShowing()){
        	pDialog.dismiss();
            Toast.makeText(getActivity(), (linenumber+" "+getResources().getString(R.string.inserted)), Toast.LENGTH_LONG).show();
            
            Fragment frg = null;
            frg = getFragmentManager().findFragmentByTag("TAG");
            // commitNow here does not allow state loss, unlike the rebuild in the sync task.
            getFragmentManager().beginTransaction().detach(frg).commitNow();
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Detaching and then reattaching the fragment, in two transactions, rebuilds its view
            // so the imported rows appear.
            ft.attach(frg);
            ft.commitNow();
            
        }
        
       
        
    }
    	
}

}
