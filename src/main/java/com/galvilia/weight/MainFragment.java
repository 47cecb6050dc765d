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

/**
 * Main screen fragment. On creation it opens the weight and user DALs, loads the user with an
 * active session, starts server syncing when a cookie is stored, and counts launches to ask for a
 * review.
 */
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
	double aux_bmifinal;
	int aux_edit_ts;
	int aux_granularity;
	Bitmap b;
	double bmi;
	String bmifinal;
	double bodyfat;
	int bodyfat_settings;
	Button btn_delete;
	ImageButton btn_settings;
	Cursor cc;
	Cursor cclist;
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
	public String cookie;
	int count;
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
	Format dateFormat;
	/** The datePattern string for the SimpleDateFormat */
	String datePattern;
	User_Dal db;
	String delFlag;
	/** The id for the row on the sqlite. This is taken from the listview */
	long delete_id;
	String deleted_flag;
	String device_key;
	String device_name;
	public Dialog dialog;
	Date dt;
	SimpleDateFormat dt_format;
	String edit_ts;
	int enable_bmi;
	int enable_lock;
	Entry entry;
	String entry_date;
	EditText et_height;
	String facebookFlag;
	Animation fadein;
	double fat_max;
	double fat_min;
	String flagMain;
	String formatted;
	Funcoes funcoes;
	String graph_granularity;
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
	private GraphicalView mChart;
	private XYMultipleSeriesRenderer mRenderer;
	double max;
	double max_bodyfat;
	double max_weight;
	long millisecond;
	double min;
	double min_bodyfat;
	double min_weight;
	double missing;
	String missingfinal;
	int mood;
	private Menu mymenu;
	String nid;
	RelativeLayout no_entries;
	String node;
	LinearLayout noentries;
	String note;
	ProgressDialog pDialog;
	double pounds_target;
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
	int selected;
	String session_on;
	int session_type;
	SharedPreferences.Editor sharedEditor;
	ArrayAdapter<CharSequence> spinner_adapter;
	int spinner_flag;
	Spinner spn_chart;
	String[] stones_weight;
	/** The sync timestamp for the connection to the server */
	String sync_ts;
	double target;
	String targetfinal;
	public int teste;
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
	private XYSeriesRenderer weightRenderer;
	/** Dal that receives the functions from the sqlite database */
	PesoDal weight_db;
	String weightfinal;
	double yMax;
	double yMin;
	int counter = 0;
	String data = null;
	int flag = 0;
	int linenumber = 0;
	int i = 0;
	int countScroll = 0;
	String session_name = null;
	String session_id = null;
	int aux_mood = 0;
	String sync = "syncAnime";
	/** The actual unit int */
	int unit = 0;
	int enableLock = 0;
	boolean lockFlag = true;

	/** Contextual action mode to edit or delete the selected entry */
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.menu_edit_activity, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// False means the menu inflated in onCreateActionMode is left unchanged.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean handled = true;
			int itemId = item.getItemId();
			if (itemId == R.id.edit) {
				Intent intent = new Intent(getActivity(),
						EditList_Screen_Activity.class);
				// The "id_user" extra carries the field id, not userId.
				intent.putExtra("id_user", id);
				intent.putExtra("height", height);
				intent.putExtra("id_entry", delete_id);
				startActivity(intent);
				mode.finish();
			} else if (itemId == R.id.delete) {
				weight_db.EliminaPeso(delete_id);
				Toast.makeText(getActivity(), R.string.entrydeleted,
						Toast.LENGTH_LONG).show();
				// Calling onResume directly reloads the screen so the deleted row disappears.
				onResume();
				mode.finish();
			} else {
				// Returning false lets other handlers process items this mode does not know.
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

		weight_db = new PesoDal(getActivity());
		db = new User_Dal(getActivity());
		weight_db.open();
		db.open();

		Bundle args = getArguments();
		// The host activity must be a MainActivity, or this cast throws ClassCastException.
		MainActivity mActivity = (MainActivity) getActivity();

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sharedEditor = preferences.edit();

		receivedintent = mActivity.receivedIntent;
		counterPref = preferences.getInt("counter", 0);

		if (args != null) {
			// loginFlag stays null when the fragment was created without arguments.
			loginFlag = getArguments().getString("login");
		}

		// Checked once at creation, so internetOn does not follow later network changes.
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
							new ImportFileTask().execute();
						}
					});
			ad.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			al_import = ad.create();
			al_import.show();
		}

		// Both DALs must be open before this query. The user with session_on 1 supplies the id,
		// height, token and session values used below.
		user = db.getUserWithSession_on(1L);
		userId = user.getIduser();
		height = user.getHeight();
		System.out.println("user height query" + height);

		cookie = user.getAuthToken();
		enableLock = user.getEnablelock();
		session_name = user.getSessionName();
		session_id = user.getSessionId();
		// Sets the shared unit for the whole app from this user's setting.
		Singleton.units = user.getUnit();

		// This local cc shadows the field cc, so the field is not set here.
		Cursor cc = weight_db.getNid(0, userId);
		// The counter field first holds the number of rows getNid returns for 0 and this user. It
		// only gates the call below, and is overwritten with the launch count further down.
		counter = cc.getCount();

		if (cookie != null && !cookie.isEmpty() && counter > 0) {
			addDrupalEntries(session_name, session_id);
		}

		// With the lock enabled, the server fetch runs only when the stored "counter" preference
		// is 1. Without it, any non-empty cookie triggers the fetch.
		if (enableLock == 1) {

			if (cookie != null && !cookie.isEmpty()
					&& counterPref == 1) {

				new getUrlData("").execute(cookie);

			}

		}

		else if (cookie != null && !cookie.isEmpty()) {

			new getUrlData("").execute(cookie);
		}

		// Lets the system choose the screen orientation again for this activity.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		counter = sp.getInt("launchercounter", 0);
		System.out.println("counter" + counter);

		boolean reviewFlag = sp.getBoolean("later", false);

		System.out.println("review flag" + reviewFlag);
		System.out.println("counter" + counter);

		// Ask for a review depending on the number of launches
		if (counter == 10) {

			callReviewDialogue();

		}

		else if (reviewFlag && counter == 20 || counter == 30) {
			callReviewDialogue();
			sharedEditor.putBoolean("later", false);
		}

		// The count is re-read from preferences, so each creation stores exactly one more than the
		// saved value, e.g. 10 becomes 11.
		counter = sp.getInt("launchercounter", 0);
		sharedEditor.putInt("launchercounter", ++counter);
		sharedEditor.commit();
	}

	/**
	 * Shows a two-step dialog. "Satisfied" leads to review or later, and "not satisfied" leads to
	 * support mail or later. Each answered second step raises the stored launch count.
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
										startActivity(i);

										// Storing "later" makes the launch-20 check ask once more.
										// The "not satisfied" branch never sets it.
										sharedEditor.putBoolean("later",
												true);
										// The counter field already holds the value stored by
										// onCreate, so answering adds one more. After the dialog
										// at launch 10, 11 is saved and then 12, so every answered
										// dialog moves the count an extra step toward 20 and 30.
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

										// Only the count moves here. Closing any dialog without a
										// button leaves both "launchercounter" and "later"
										// unchanged.
										sharedEditor.putInt(
												"launchercounter",
												++counter);
										sharedEditor.commit();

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
	 * True when any network whose type name is WIFI or MOBILE (any letter case) is connected.
	 * Networks with other type names never count.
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
}
