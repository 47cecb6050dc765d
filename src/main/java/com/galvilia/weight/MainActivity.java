/*
 * Runs the app's main screen. On creation it opens the user and weight data sources and loads the
 * user whose session flag is 1 into fields. It fills a navigation drawer with the other stored
 * users, placed between a header and a footer of actions, and shows MainFragment in the frame
 * container. Tapping a user row moves the session flag to that user, and an admin can delete a
 * user with a long press. On each start, if an auth token exists, GetProfile compares the server
 * profile's update stamp with the local one, then either stores the server data or pushes local
 * data with two upload tasks. The CSV export writes the user's entries to external storage and
 * hands the file to a send chooser.
 */
package com.galvilia.weight;

import Adapter.NavDrawerListAdapter;

import Drawer.NavDrawerItem;
import Drawer.NavMenuItem;

import Utils.RoundedBitmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import bll.Funcoes;
import bll.User;

import dal.PesoDal;
import dal.User_Dal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Starts at 0, then takes the "iduser" extra and after that the first row of getAllUsers;
	 * user_id, not this, is what the later code passes on.
	 */
	long fid = 0;
	Funcoes funcoes;
	double user_height;
	int user_unit;
	long user_id;
	int user_gender;
	TextView add_user;
	String user_birthday;
	/**
	 * GetProfile reads a JSON array of profile objects from this endpoint, sending the stored
	 * cookie.
	 */
	static final String URL = "https://www.scaletrack.example/rest/views/profile";
	String userCookie;
	long aux_id;
	String fileName;
	String filePath;
	ImageView iv_avatar_alert;
	Intent receivedIntent;
	String text;
	String cookie;
	ImageView iv_user;
	LinearLayout linearAdduser;
	/**
	 * Filled on a background thread in onCreate; only its row count is checked, to decide whether
	 * to post LoadUser.
	 */
	Cursor ccallusers;
	/**
	 * Local profile stamp; GetProfile compares it with the server's field_updated_profile to
	 * choose the sync direction.
	 */
	int user_LastSync;
	String fbSession;
	RelativeLayout noentries;
	Format dateFormat;
	PesoDal data;
	/**
	 * Assigned in onStart, so it is set before any drawer click handler or the quit dialog writes
	 * through it.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor sharedEditor;
	int counter = 0;
	String session_id;
	ImageView iv_avatar;
	TextView tv_profile_name;
	RelativeLayout relHeader;
	String user_offname;
	String loginFlag;
	String session_name;
	String session_on;
	int session_type;
	private NavDrawerListAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	// slide menu items
	private String[] navMenuSeparator;
	private String[] navMenuTitles;
	// nav drawer title
	private CharSequence mDrawerTitle;
	private CharSequence mSeparator;
	private TypedArray navMenuIcons;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	String language;
	boolean drawerOpen;
	RoundedBitmap rounded;
	boolean lockflag;

	/**
	 * Rows for stored users other than the active one. The list view also has a header and a
	 * footer, so list positions are offset from indexes in this list by the header count.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;

	String user_name;
	String user_mail;
	static final String IMAGES = "http://www.scaletrack.example/sites/default/files/";
	/**
	 * Appended to an uploaded file's uri to read back its stored metadata without the file
	 * contents.
	 */
	private static final String FILE = "?file_contents=0&image_styles=0";
	String fileSize;
	String fileMime;
	Bitmap bmp;

	/**
	 * Null until updateImageFile gets an id back; while it is null, updateOnServerSide leaves the
	 * photo field out of the JSON.
	 */
	String fileId;
	String fileUrl;
	String delFlag, adduserFlag;

	int statusline;

	RelativeLayout footerRel1;
	RelativeLayout footerRel2;
	/**
	 * Number of rows getAllUsers returned in onCreate. It caps adding users at 5 and enables user
	 * switching only when above 1.
	 */
	int count;
	String all;
	TextView c;

	// Variables User
	User user;
	int admin = 0;
	int userisAdmin;
	int countcc;
	int login_flag;
	ProgressDialog pDialog;
	// Variables Weight Table
	Double weight, height;

	String units;
	int gender;
	String birthday;

	PesoDal weight_db;
	User_Dal db;
	int counterPref;

	int unit;
	Bitmap resized;
	int enable_lock = 0;
	TextView tv_objectives;
	TextView tv_settings;
	TextView tv_send;
	TextView tv_foruns;
	TextView tv_import;
	TextView tv_sendCsv;
	Button btn_nav_settings;

	TextView tv_support;
	TextView tvsend;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Launch extras fill the session fields first; the stored user rows read below overwrite
		// most of them.
		Bundle extras = getIntent().getExtras();
		db = new User_Dal(getApplicationContext());
		weight_db = new PesoDal(getApplicationContext());
		weight_db.open();
		funcoes = new Funcoes();
		db.open();

		rounded = new RoundedBitmap();
		if (extras != null) {

			fid = extras.getLong("iduser");
			session_name = extras.getString("session_name");
			session_id = extras.getString("session_id");
			session_type = extras.getInt("session_type");
			session_on = extras.getString("session_on");
			fbSession = extras.getString("fbsession");
			loginFlag = extras.getString("login_flag");
			adduserFlag = extras.getString("addUser");
			delFlag = extras.getString("delFlag");
		}

		noentries = (RelativeLayout) findViewById(R.layout.noentries);
		rounded = new RoundedBitmap();
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setIcon(R.drawable.ic_action_bar);

		if (findViewById(android.R.id.home) != null) {
			findViewById(android.R.id.home).setVisibility(View.GONE);
		}
		mTitle = mDrawerTitle = getTitle();

		// load slide menu items
		navMenuSeparator = getResources().getStringArray(
				R.array.nav_separator_items);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();
		receivedIntent = getIntent();

		// The first user row supplies ids, cookie and unit. It is closed only inside the non-empty
		// branch.
		Cursor cc_user_on = db.getAllUsers();

		count = cc_user_on.getCount();
		if (cc_user_on.getCount() > 0) {
			// An empty name on the first row sends the user to AddUser. finish() does not return,
			// so the rest of onCreate still runs.
			if (cc_user_on.getString(cc_user_on.getColumnIndex("nome"))
					.equals("")) {
				Intent i = new Intent(getApplicationContext(), AddUser.class);
				startActivity(i);
				finish();
			}

			fid = cc_user_on.getInt(cc_user_on.getColumnIndex("_id"));

			session_id = cc_user_on.getString(cc_user_on
					.getColumnIndex("session_id"));
			session_name = cc_user_on.getString(cc_user_on
					.getColumnIndex("session_name"));

			session_type = cc_user_on.getInt(cc_user_on
					.getColumnIndex("session_type"));

			cookie = cc_user_on.getString(cc_user_on
					.getColumnIndex("session_no_auth_token"));
			unit = cc_user_on.getInt(cc_user_on.getColumnIndex("units"));

			cc_user_on.close();
		}
		// The row with session flag 1 is the active user. Its values supply user_id, the cookie
		// GetProfile uses, the sync stamp, and the height, gender, unit and birthday that
		// updateOnServerSide sends.
		User user = db.getUserWithSession_on(1L);

		user_id = user.getIduser();
		user_name = user.getName();
		userisAdmin = user.getisAdmin();
		userCookie = user.getAuthToken();
		user_LastSync = user.getSync();
		user_unit = user.getUnit();
		user_height = user.getHeight();
		user_gender = user.getGender();
		user_birthday = user.getSettingsBirthday();
		user_mail = user.getMail();
		session_name = user.getSessionName();
		session_id = user.getSessionId();
		enable_lock = user.getEnablelock();
		// Must run before the adapter is built, because the adapter wraps navDrawerItems as
		// offUsers filled it.
		offUsers();

		// The icon array is not read after this point, so its typed array is released here.
		navMenuIcons.recycle();
		// add header to the navigation bar
		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.navigation_bar_header, null);
		View footer = inflater.inflate(R.layout.navigation_footer, null);

		relHeader = (RelativeLayout) header.findViewById(R.id.relativeLayout1);

		tv_sendCsv = (TextView) header.findViewById(R.id.tv_send);

		btn_nav_settings = (Button) header.findViewById(R.id.btn_nav_settings);

		tv_settings = (TextView) header.findViewById(R.id.tv_settings);

		tv_objectives = (TextView) header.findViewById(R.id.tv_objectives);

		iv_avatar = (ImageView) header.findViewById(R.id.avatar);

		tv_import = (TextView) header.findViewById(R.id.iv_importdata);

		tv_profile_name = (TextView) header
				.findViewById(R.id.list_header_title);

		add_user = (TextView) footer.findViewById(R.id.tv_adduser);
		tv_send = (TextView) footer.findViewById(R.id.tv_send);

		tv_foruns = (TextView) footer.findViewById(R.id.tv_forum);

		tv_support = (TextView) footer.findViewById(R.id.tv_suporte);

		iv_user = (ImageView) footer.findViewById(R.id.iv_adduser);

		linearAdduser = (LinearLayout) footer.findViewById(R.id.linearAdduser);
		footerRel1 = (RelativeLayout) footer.findViewById(R.id.relativeLayout1);
		footerRel2 = (RelativeLayout) footer.findViewById(R.id.relativeLayout2);

		// add menu header and footer
		mDrawerList.addHeaderView(header, null, true);

		mDrawerList.addFooterView(footer, null, true);
		// Admins get long-press delete. Non-admins have the add-user row hidden. Any other flag
		// value leaves both untouched.
		if (userisAdmin == 1) {

			OnLongClick();
		} else if (userisAdmin == 0) {
			linearAdduser.setVisibility(View.GONE);
		}

		// User rows are read off the UI thread, and LoadUser is posted back because it touches
		// header views.
		Thread thread = new Thread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				ccallusers = db.getAllUsers();
				if (ccallusers.getCount() > 0) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LoadUser();
						}
					});
				}

			}
		});
		thread.start();

		// eventos do menu lateral
		relHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						EditPersonalData.class);
				// Sets "counter" to 1 before opening another screen; the quit dialog resets it to
				// 0.
				sharedEditor = preferences.edit();
				sharedEditor.putInt("counter", 1);
				sharedEditor.commit();
				i.putExtra("id_user", user_id);
				i.putExtra("unit", unit);
				startActivity(i);

			}
		});

		tv_import.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Tutorial_Main.class);
				sharedEditor = preferences.edit();
				sharedEditor.putInt("counter", 1);
				sharedEditor.commit();
				startActivity(i);
			}
		});

		tv_objectives.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						Goals_Activity.class);
				sharedEditor = preferences.edit();
				sharedEditor.putInt("counter", 1);
				sharedEditor.commit();
				startActivity(i);

			}
		});

		tv_support.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		tv_sendCsv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenCsv();

			}
		});

		linearAdduser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the user total read in onCreate; 5 or more stored users shows the limit
				// toast instead of opening AddOtherUser.
				if (count >= 5) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.userlimit),
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getApplicationContext(),
							AddOtherUser.class);
					startActivity(i);
				}
			}
		});

		footerRel1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens a mail chooser addressed to the support inbox, with only a subject filled
				// in.
				String mailUrl = "support@scaletrack.example";
				String subject = getResources().getString(
						R.string.mailsubject);

				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SENDTO, Uri.fromParts(
								"mailto", mailUrl, null));
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						subject);
				startActivity(Intent.createChooser(emailIntent, ""));
			}
		});

		footerRel2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the support web page named in resources in a browser.
				String url = getResources().getString(
						R.string.support_url);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);

			}
		});

		tv_settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						Settings.class);
				i.putExtra("id_user", user_id);
				startActivity(i);
			}
		});

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);

		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// The toggle drives the action-bar drawer icon. Its callbacks lock or free screen rotation
		// and refresh the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, // nav drawer image to replace 'Up'
										// caret
				R.string.app_name, // "open drawer" description for
									// accessibility
				R.string.app_name // "close drawer" description for
									// accessibility
		) {

			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
				// If the current user has no weight entries, closing the drawer locks portrait;
				// one or more entries frees rotation. The cursor is closed only inside the
				// closed-drawer branch.
				Cursor cc1 = weight_db.getEntriesbyId(user_id);
				System.out.println("cursor count drawer" + cc1.getCount());

				if (drawerOpen == false) {
					if (cc1.getCount() == 0) {

						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					if (cc1.getCount() > 0) {
						System.out.println("entrou" + cc1.getCount());
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
					cc1.close();
				}

				// calling onPrepareOptionsMenu() to show action bar icons
				invalidateOptionsMenu();

			}

			// While the drawer is open, the screen is held in portrait.
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
				if (drawerOpen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				// calling onPrepareOptionsMenu() to hide action bar icons

				invalidateOptionsMenu();

			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The fragment is added only on first creation; after a recreation the fragment manager
		// restores the existing one.
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(0);
		}

	}

	/**
	 * Installs the delete-on-long-press behaviour, which is only reachable for admins.
	 */
	public void OnLongClick() {
		mDrawerList
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View v, int position, long id) {

						// Each user row carries its database id as text in the tv_tag view. That
						// text is parsed as the id of the user to delete.
						TextView tv_id = (TextView) v
								.findViewById(R.id.tv_tag);
						TextView tv_name = (TextView) v
								.findViewById(R.id.title);
						aux_id = Integer
								.valueOf(tv_id.getText().toString());
						user_offname = tv_name.getText().toString();

						AlertDialog.Builder builder = new AlertDialog.Builder(
								MainActivity.this);
						builder.setMessage(
								getResources().getString(
										R.string.youareabout)
										+ " "
										+ user_offname
										+ ", "
										+ getString(R.string.doyouwish));
						builder.setPositiveButton(R.string.Ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog,
											int id) {
										db.EliminaUser(aux_id);
										dialog.dismiss();

										// The list position includes the header. With one header,
										// the row at position 2 is navDrawerItems index 1.
										navDrawerItems.remove(position - mDrawerList.getHeaderViewsCount());
										adapter.notifyDataSetChanged();
										mDrawerList.setAdapter(adapter);
									}
								});
						builder.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						// Admin status is re-read at press time, so the dialog appears only if the
						// active user is still an admin.
						user = db.getUserWithSession_on(1L);
						admin = user.getisAdmin();
						if (admin == 1) {

							AlertDialog dialog = builder.create();
							dialog.show();
						}
						return true;
					}
				});
	}

	/**
	 * Appends one drawer row per user whose session is off, decoding each stored photo blob into a
	 * bitmap.
	 */
	public void offUsers() {

		db.open();
		Cursor cc = db.getsessionoffUsers();
		countcc = cc.getCount();
		String[] names = new String[cc.getCount()];
		String[] id = new String[cc.getCount()];

		if (countcc > 0) {
			// Reads the cursor's current row and then advances. Each row is read once when the
			// cursor starts on the first row.
			for (int i = 0; i < cc.getCount(); i++) {
				names[i] = cc.getString(cc.getColumnIndex("nome"));
				byte[] blob = cc.getBlob(cc.getColumnIndex("foto"));
				id[i] = cc.getString(cc.getColumnIndex("_id"));
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						blob);
				Bitmap theImage = BitmapFactory
						.decodeStream(imageStream);

				Bitmap resized = Bitmap.createScaledBitmap(theImage, 50,
						50, true);
				BitmapDrawable ob = new BitmapDrawable(getResources(),
						RoundedBitmap.getRoundedBitmap(resized));

				// The row is given the full decoded image; the scaled and rounded versions above
				// are not passed on.
				navDrawerItems.add(new NavMenuItem(names[i], theImage,
						id[i]));
				cc.moveToNext();

			}

			// The cursor is closed only when it returned rows.
			cc.close();
		}
	}

	/**
	 * Returns true without inflating a menu resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 with RESULT_OK opens AddUser.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Intent i = new Intent(getApplicationContext(), AddUser.class);
			startActivity(i);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// hide the action bar items while the drawer is open
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// Hides the add and sync items while the drawer covers the screen.
		menu.findItem(R.id.add).setVisible(!drawerOpen);
		menu.findItem(R.id.sync).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// PopIt sets its own title from resources and does not use the two strings passed here.
		PopIt(getApplicationContext().getResources().getString(
				R.string.quitappmsg), getApplicationContext().getResources()
				.getString(R.string.quitsure));
	}

	/**
	 * Shows the active user's photo and name in the drawer header.
	 */
	public void LoadUser() {
		user = db.getUserWithSession_on(1L);
		iv_avatar.setImageBitmap(user.getFoto());
		tv_profile_name.setText(user.getName());
	}

	public void PopIt(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getApplicationContext().getResources().getString(
				R.string.quitapp));
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Moves the task to the back, resets both counters, then ends the process.
						// commit() writes synchronously, so the reset is stored before
						// System.exit.
						moveTaskToBack(true);
						sharedEditor = preferences.edit();
						sharedEditor.putInt("counter", 0);
						sharedEditor.putInt("myCounter", 0);
						sharedEditor.commit();
						System.exit(0);
					}
				}).setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Displays the fragment for the selected nav drawer item
	 */
	public void displayView(int position) {
		// Only position 0 builds a fragment (MainFragment for the current user_id); any other
		// position logs an error and changes nothing.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new MainFragment();
			MainFragment mf = (MainFragment) fragment;
			mf.userId = user_id;
			break;

		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// Replaces the frame contents, tagged "TAG". Called again after a user switch, this
			// rebuilds the fragment for the new user_id.
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment, "TAG").commit();
			ft.setCustomAnimations(R.anim.fade_out, R.anim.fade_in);
			Bundle bundle = new Bundle();
			// When the activity was launched with a login_flag extra, it is handed to the fragment
			// as the "login" argument.
			if (loginFlag != null) {
				bundle.putString("login", loginFlag);
				fragment.setArguments(bundle);
				bundle.remove("login");
			}

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			// The position must be a valid index into the nav_drawer_items array.
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored so that onDrawerClosed can restore this title after the drawer shows its own.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read before GetProfile starts; the click handlers and the quit dialog rely on this being
		// set.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Every start with a non-empty stored token triggers a profile sync.
		if (userCookie != null && !userCookie.isEmpty()) {
			System.out.println("dentro do get profile");
			new GetProfile().execute(userCookie);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("resume", "called");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("stop", "called");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("pause", "called");
	}

	/**
	 * Writes the CSV first, then sendFile attaches the file at the same path if it exists.
	 */
	public void OpenCsv() {
		CreateCsv();
		sendFile(getApplicationContext());
	}

	public void CreateCsv() {
		language = Locale.getDefault().getLanguage();
		// The export directory is "csv" under the external storage root, created when missing.
		File exportDir = new File(Environment.getExternalStorageDirectory()
				.getPath(), "/csv/");
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}
		String name = getResources().getString(R.string.nome_ficheiro_csv);
		File file = new File(exportDir, name);
		try {
			file.createNewFile();
			// Fields are separated by ';'. '\0' is opencsv's no-quote character, so fields are
			// written unquoted.
			CSVWriter csvWrite = new CSVWriter(new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8"), ';', '\0');
			Cursor curCSV = weight_db.getCsvEntries(user_id);
			System.out.println("id -------" + user_id);
			System.out.println("counter CSV" + curCSV.getCount());
			if (curCSV.getCount() == 0) {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.nocsv), Toast.LENGTH_LONG).show();
			} else {
				String csv_units = null;
				// A device language of "pt" gets the Portuguese header row; any other language
				// gets the cursor's column names.
				String[] array_pt = { " Data ", " Peso ", " Unidades ",
						" Gordura Corporal ", " Notas ", " Humor " };
				if (language.equals("pt")) {
					csvWrite.writeNext(array_pt);
				} else if (language.equals("pt")) {
					csvWrite.writeNext(curCSV.getColumnNames());
				} else {
					csvWrite.writeNext(curCSV.getColumnNames());
				}
				if (curCSV != null) {
					while (curCSV.moveToNext()) {
						String date_csv = curCSV.getString(0);
						// Column 2 is the unit code and column 1 the weight in kilograms. Code 0
						// rounds to two decimals (72.456 → 7245.6 → 7246 → 72.46), code 1 converts
						// to pounds and rounds the same way, code 2 writes stones as the two parts
						// joined by "st". Any other code keeps the previous row's weight and unit
						// text.
						if (curCSV.getInt(2) == 0) {
							csv_units = getResources().getString(
									R.string.metric_unit);
							all = String.valueOf(Math.round(curCSV
									.getDouble(1) * 100.0) / 100.0);
						}
						if (curCSV.getInt(2) == 1) {
							csv_units = getApplicationContext().getResources()
									.getString(R.string.imperial_unit);
							all = String.valueOf(Math.round(Double.valueOf(
									funcoes.KgToPounds(curCSV.getDouble(1)))
									.doubleValue() * 100.0) / 100.0);
						}
						if (curCSV.getInt(2) == 2) {
							Double weight = curCSV.getDouble(1);
							csv_units = getApplicationContext().getResources()
									.getString(R.string.stone_unit);
							String[] arr = funcoes.KgtoStones(weight);
							all = arr[0] + "st" + arr[1];
						}
						// Stored timestamps are "yyyy-MM-dd HH:mm:ss" and are rewritten as
						// "dd/MM/yyyy, HH:mm:ss". If parsing fails, the raw column 0 text is kept.
						SimpleDateFormat targetFormat = new SimpleDateFormat(
								"dd/MM/yyyy, HH:mm:ss");
						SimpleDateFormat originalFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						try {
							Date date2 = originalFormat.parse(curCSV
									.getString(0));
							date_csv = targetFormat.format(date2);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Removes "///n" sequences from the notes before writing.
						String cv_notes = curCSV.getString(4).replaceAll(
								"///n", "");
						// Row order is date, weight, unit label, column 3, cleaned notes, column
						// 5, following the header's order.
						String[] arrStr = { date_csv, all, csv_units,
								curCSV.getString(3), cv_notes,
								curCSV.getString(5) };
						csvWrite.writeNext(arrStr);
					}
				}
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				csvWrite.close();
				curCSV.close();
			}
		} catch (SQLException sqlEx) {
			Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
		} catch (IOException e) {
			Log.e("MainActivity", e.getMessage(), e);
		}
	}

	/**
	 * Rebuilds the path CreateCsv wrote to, using the same resource file name.
	 */
	public void sendFile(Context context) {
		File exportDir = new File(Environment.getExternalStorageDirectory()
				.getPath(), "/csv/");
		String file_name = "/"
				+ getBaseContext().getString(R.string.nome_ficheiro_csv);
		String csvFile = exportDir + file_name;
		File attach = new File(csvFile);
		if (attach.exists()) {
			Uri myUri = Uri.parse("http://www.scaletrack.example/");
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, "to");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.emailsubject));
			String s = "<p>"
					+ getResources().getString(R.string.emailattachment)
					+ "</p>";
			String s1 = "<p>" + getResources().getString(R.string.sendby)
					+ "</p>";
			String s2 = "<a href=\"" + myUri + "\">"
					+ getResources().getString(R.string.weighttracker)
					+ "</a>";
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(s + s1 + s2));
			emailIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + attach.getAbsolutePath()));
			startActivity(Intent.createChooser(emailIntent, getResources()
					.getString(R.string.sendingemail)));
		} else {
			// Shown when no CSV file exists at the export path.
			Toast.makeText(getApplicationContext(),
					"Please Insert your  data before exporting csv file!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Uploads the active user's photo and stores the server's file id, name, uri, mime type and
	 * size in fields for updateOnServerSide.
	 */
	private class updateImageFile extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... strings) {
			user = db.getUserWithSession_on(1L);
			db.open();
			user_name = user.getName();
			resized = user.getFoto();
			fileId = null;
			// With no photo, it returns 0 before any request and fileId stays null.
			if (resized == null)
				return 0;

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The photo is PNG-encoded (PNG ignores the quality value) and then sent as Base64
			// text in a form field.
			resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			String strBase64 = Base64.encodeToString(byteArray,
					Base64.DEFAULT);

			HttpPost httppost = new HttpPost(
					"https://www.scaletrack.example/rest/file");
			httppost.setHeader("Cookie", userCookie);

			fileName = UUID.randomUUID().toString() + ".png";
			filePath = "public://" + fileName;

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("file", strBase64));
			nameValuePairs.add(new BasicNameValuePair("filename", fileName));
			nameValuePairs.add(new BasicNameValuePair("filepath", filePath));
			try {
				HttpClient httpclient = new DefaultHttpClient();
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// The POST response's "fid" and "uri" identify the stored file; the uri is then
				// used to fetch its full details.
				String res = EntityUtils.toString(httpclient.execute(
						httppost).getEntity());
				JSONObject jsonObject = new JSONObject(res);
				fileId = jsonObject.getString("fid");
				fileUrl = jsonObject.getString("uri");

				// read back the stored file's details
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(fileUrl + FILE);
				httpGet.setHeader("Cookie", userCookie);
				HttpResponse responseGet = client.execute(httpGet);
				String getResponse = EntityUtils.toString(responseGet
						.getEntity());
				JSONObject jsonObject2 = new JSONObject(getResponse);
				fileId = jsonObject2.getString("fid");
				fileName = jsonObject2.getString("filename");
				fileUrl = jsonObject2.getString("uri");
				fileMime = jsonObject2.getString("filemime");
				fileSize = jsonObject2.getString("filesize");
			} catch (Exception ex) {
				System.out.println("except" + ex.getMessage());
			}
			return 1;
		}
	}

	/**
	 * Sends the local profile to the server as a JSON PUT on the user resource named by the uid in
	 * params[0].
	 */
	private class updateOnServerSide extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			String uid = params[0];
			String uri = "https://www.scaletrack.example/en/rest/user/" + uid
					+ "";

			HttpClient httpclient = new DefaultHttpClient();
			HttpPut httpput = new HttpPut(uri);
			httpput.setHeader("Cookie", userCookie);
			try {
				// user_height is in metres. It is scaled to centimetres and rounded, so 1.755 →
				// 175.5 → 176, sent as "176.0".
				double height_cm = Math.round(user_height * 100.0);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// The birthday must be "yyyy-MM-dd". A parse failure jumps to the catch, and no
				// request is sent.
				Date parse = sdf.parse(user_birthday);

				Calendar c = Calendar.getInstance();

				c.setTime(parse);

				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH) + 1; // dont forget
														// +1, cuz
														// jan. = 0
				int year = c.get(Calendar.YEAR);

				// Without an uploaded file the photo field is left out, and the server keeps
				// the photo it has.
				String json = "{" + (fileId == null ? "" : "\"field_foto\": { \"und\": [ "
						+ "{\"filename\":\"" + fileName + "\",\"fid\":\""
						+ fileId + "\",\"uri\":\"" + fileUrl
						+ "\",\"filemime\":\"" + fileMime
						+ "\",\"filesize\":\"" + fileSize + "\"}]},")
						+ "\"field_nome_proprio\":{\"und\":[{\"value\":"
						+ JSONObject.quote(user_name) + "}]}," + "\"field_alturacm\":"
						+ "{\"und\":[{\"value\":\"" + height_cm + "\"}]},"
						+ "\"field_gender\":" + "{\"und\":{\"value\":\""
						+ user_gender + "\"}}," + "\"field_sistema_metrico\":"
						+ "{\"und\":{\"value\":\"" + user_unit + "\"}},"
						+ "\"field_birthday\":{" + "\"und\":[" + "{\"value\":{"
						+ "\"year\":\"" + year + "\",\"month\":\"" + month
						+ "\",\"day\":\"" + day + "\"}" + "}]}" + "}";

				StringEntity se = new StringEntity(json);
				Log.d("SYNC", uid + "-" + user_name);
				se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httpput.setEntity(se);
				// The response body is read and discarded; the result does not depend on it.
				EntityUtils.toString(httpclient.execute(httpput).getEntity());

				httpput.setHeader("Content-Type", "application/json");
				httpput.setHeader("Accept", "application/json");

			} catch (Exception ex) {

				System.out.println("Error updating profile "
						+ ex.getMessage());
			}
			// Returns 0 whether or not the update succeeded.
			return 0;
		}

	}

	/**
	 * Fetches the server profile and reconciles it with the local row by update stamp, then
	 * refreshes the drawer header on the UI thread.
	 */
	private class GetProfile extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {

			String server_mail = null, server_name = null, server_gender = null;
			double server_height = 0;
			String server_fotoUri = null;
			String server_birthday = null;
			String uid = null;
			int userServerTs = 0;
			int server_unit = 0, aux_gender = 0;
			Bitmap server_photo;

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(URL);

			// This request uses the cookie field loaded in onCreate. The token re-read below is
			// what gets passed to updateImageFile.
			httpget.setHeader("Cookie", userCookie);
			db.open();
			user = db.getUserWithSession_on(1L);
			long userId = user.getIduser();
			String userCookie = user.getAuthToken();
			try {
				HttpResponse response = httpclient.execute(httpget);

				statusline = response.getStatusLine().getStatusCode();

				String res = EntityUtils.toString(response.getEntity());

				System.out.println("status line " + statusline);
				JSONArray jsonArray = new JSONArray(res);
				// Every element overwrites the same variables, so the last object in the array
				// wins.
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jobj = jsonArray.getJSONObject(i);

					server_name = jobj.getString("field_nome_proprio");
					server_mail = jobj.getString("mail");
					server_height = jobj.getDouble("field_alturacm");
					server_birthday = jobj.getString("field_birthday");

					server_unit = jobj.getInt("field_sistema_metrico");
					server_gender = jobj.getString("field_gender");

					userServerTs = jobj
							.getInt("field_updated_profile");

					server_fotoUri = jobj.getString("field_foto");

					uid = jobj.getString("uid");
					uid = uid.replace(" ", "");

				}

				// org.json returns "null" as text for JSON null; in that case gender stays 0.
				if (!server_gender.equals("null")) {
					aux_gender = Integer.valueOf(server_gender);
				}

				if (!server_fotoUri.equals("null")) {
					server_fotoUri = server_fotoUri.replace("public://", "");
					server_photo = rounded.downloadBitmap(IMAGES + server_fotoUri);
				} else {
					server_photo = BitmapFactory
							.decodeResource(getApplicationContext().getResources(),
									R.drawable.ic_default_avatar);
				}

				// The server sends centimetres and the local row stores metres, e.g. 176 → 1.76.
				server_height = server_height / 100;

				// The photo is scaled to 130×130 and rounded before being stored locally.
				resized = Bitmap.createScaledBitmap(server_photo, 130, 130,
						true);
				resized = RoundedBitmap.getRoundedBitmap(resized);

				dateFormat = DateFormat.getDateFormat(getApplicationContext());

				// A newer local stamp pushes the photo and profile to the server. A newer server
				// stamp writes the server values locally. Equal stamps change nothing.
				if (user_LastSync > userServerTs) {
					// Se a versão local é mais recente
					// Atualizamos no servidor e não afetamos nada

					System.out.println("local>servidor");
					new updateImageFile().execute(userCookie);
					new updateOnServerSide().execute(uid);

				} else if (user_LastSync < userServerTs) {

					System.out.println("local<servidor");

					// The server birthday carries a time part, which is cut to "yyyy-MM-dd". If
					// parsing fails, the raw text is stored.
					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date intermediaryDate = sdf1.parse(server_birthday);

						server_birthday = sdf2.format(intermediaryDate);
					} catch (Exception ex) {
					}

					// The server stamp is stored too, so the next sync finds both stamps equal.
					db.updateOnProfileWithMail(userId, resized, server_name,
							server_birthday, aux_gender, server_unit,
							server_height, userServerTs, server_mail);

				} else {
					System.out.println("igual");
				}

			} catch (Exception ex) {

				Log.v("Error getting profile", String.valueOf(ex.getMessage()));
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			user = db.getUserWithSession_on(1L);
			user_name = user.getName();
			resized = user.getFoto();

			if (resized != null) {
				iv_avatar.setImageBitmap(RoundedBitmap.getRoundedBitmap(resized));
				tv_profile_name.setText(user_name);
			}
		}

	}

	/**
	 * Slide menu item click listener
	 * */

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Switches the active user to the tapped row, then rebuilds the drawer rows, fragment and
		 * header for that user.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TextView tv_id = (TextView) view.findViewById(R.id.tv_tag);
			String tid = tv_id.getText().toString();

			// Switching needs more than one stored user. The old user's session flag is cleared
			// before the tapped id is set to 1, so only one row is active.
			if (count > 1) {
				// switch the active session to the selected user
				user = db.getUserWithSession_on(1L);
				db.open();
				user_id = user.getIduser();
				aux_id = Integer.valueOf(tid);
				db.updateuserSession(user_id, 0);
				db.updateuserSession(aux_id, 1);
				user = db.getUserWithSession_on(1L);
				user_id = user.getIduser();
				cookie = user.getAuthToken();
				enable_lock = user.getEnablelock();
				iv_avatar.setImageBitmap(user.getFoto());
				tv_profile_name.setText(user.getName());
				// With the lock enabled, "myCounter" is reset to 0 for the newly selected user.
				if (enable_lock == 1) {
					sharedEditor = preferences.edit();
					sharedEditor.putInt("myCounter", 0);
					sharedEditor.commit();
				}
			}

			Cursor cc = db.getsessionoffUsers();
			countcc = cc.getCount();
			String[] names = new String[cc.getCount()];
			String[] ids = new String[cc.getCount()];

			if (countcc > 0) {
				for (int i = 0; i < cc.getCount(); i++) {
					names[i] = cc.getString(cc.getColumnIndex("nome"));
					byte[] blob = cc.getBlob(cc.getColumnIndex("foto"));
					ids[i] = cc.getString(cc.getColumnIndex("_id"));
					ByteArrayInputStream imageStream = new ByteArrayInputStream(
							blob);
					Bitmap theImage = BitmapFactory.decodeStream(imageStream);
					// Each new row removes index 0 and appends, so the list length holds when the
					// number of other users is unchanged. With rows [B,C] and a switch from A to
					// B, the off users A and C turn [B,C] into [C,A] and then [A,C].
					navDrawerItems.remove(0);
					navDrawerItems.add(new NavMenuItem(names[i], theImage,
							ids[i]));
					cc.moveToNext();
				}
				cc.close();
				adapter.notifyDataSetChanged();

				user = db.getUserWithSession_on(1L);
				admin = user.getisAdmin();
				String name = user.getName();
				Bitmap image = user.getFoto();
				// The add-user row is shown or hidden according to the new user's admin flag.
				if (admin == 0) {
					linearAdduser.setVisibility(View.GONE);
				} else if (admin == 1) {
					linearAdduser.setVisibility(View.VISIBLE);
				}
				displayView(0);
				// Cleared once the drawer and fragment reflect the new user.
				receivedIntent = null;

				// show a toast with the newly selected user
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(8.0F);
				LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View toastView = layoutInflater.inflate(R.layout.custom_toast,
						(ViewGroup) findViewById(R.id.custom_toast_layout));
				toastView.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_up));
				((ImageView) toastView.findViewById(R.id.image))
						.setImageBitmap(image);
				((TextView) toastView.findViewById(R.id.textToShow))
						.setText(name);
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.LEFT, 10, 300);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastView);
				toast.show();
			}
		}
	}
}
