/*
 * Signs a user in against a remote REST endpoint and stores the returned session in the local user
 * database. A tap on the login button shows toasts for blank fields and then starts doLogin, whose
 * background step posts the credentials as JSON and parses the session name and id into fields of
 * the activity. onPostExecute then reads those fields, writes them to the user row marked with
 * session_on 1 and opens MainActivity with the session passed as extras. Other views open a
 * password-recovery page, close the screen or go up to MainActivity.
 */
package com.galvilia.weight;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bll.User;

import com.facebook.widget.LoginButton;

import dal.PesoDal;
import dal.User_Dal;

import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login_Activity extends Activity {
	
	private static final String LOG_TAG = null;
	/**
	 * Endpoint for the login POST in doInBackground; the JSON reply must carry session_name and
	 * sessid.
	 */
	public static final String URL = "https://www.weightapp.example/rest/user/logintoboggan";
	
	User user;
	
	PesoDal data;
	User_Dal db;
  
	Button btn_login;
	Button btn_cancel;
	TextView tv_forget;
	
	EditText et_username;
	EditText et_password;
	
	Cursor cc;
	
	int result;
	
	String username;
	String mail;
	String password;
	String ip;
	
	String uid;

	Float db_target_weight;
	String db_username;
	String db_email;
	String db_password;
	String db_birthday;
	WifiInfo wifiInf;
	int ipAddress;
	
	
	int db_goal;
	int db_gender;
	Double db_height;
	int db_target_bodyfat;
	int db_enable_lock;
	int db_enable_bodyfat;
	int db_enable_bmi;
	int db_unit;
	int db_chartmode;
	int db_dashboard;
	String last_sync_time_stamp;
	
	
	
	
	String session_name;
	String session_id;
	String auth_token;
	
	String session_on;
	int id;
	int flag = 1;
	
	JSONArray jArray;
	String db_sessionid;
	String db_session_name;
	String email;
	int session_type;
	WifiManager wm;
	
	
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	
		data = new PesoDal(getApplicationContext());
		
		setContentView(R.layout.imporprofile);
		LoginButton btnlogin = (LoginButton)findViewById(R.id.fb_login_button);
		btnlogin.setReadPermissions(Arrays.asList("public_profile","email"));
		
		Bundle extras = getIntent().getExtras();
		// Callers pass "expired" as 1 to explain why the user is back at the login screen; any
		// other value, or no extras, shows nothing.
		if (extras != null) {
			int expired = extras.getInt("expired");
			if(expired == 1){
				Toast.makeText(this, getResources().getString(R.string.cookieexpired), Toast.LENGTH_LONG).show();
			}
			
		}
		db = new User_Dal(getApplicationContext());
			 
		
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_forget = (TextView) findViewById(R.id.tv_forgot);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
			
		
		// Attaches the login listener; it must come after btn_login is looked up above, or
		// setOnClickListener would be called on a null field.
		BtLoginClick();	
	
		tv_forget.setOnClickListener(new View.OnClickListener() {
	            
	        @Override
	        public void onClick(View v) {
	        	//Url
	        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.recuperar_pass)));
	        	startActivity(browserIntent);
	        }
	    });
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
            
	        @Override
	        public void onClick(View v) {
	        		finish();
	            }
	    });
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	    MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.menu.menu_settings, menu);
	    return super.onCreateOptionsMenu(menu);
	} 
	
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	   
	    finish();
	    return;
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home clears any activities above MainActivity from the back stack and closes this one;
		// other items fall through to the superclass result.
		super.onOptionsItemSelected(item);
		
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
	        Intent i = new Intent(this, MainActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
	        finish();
		    handled = true;
		    break;
		}
		return handled || super.onOptionsItemSelected(item);
	}
	
	public void BtLoginClick() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				    
					// Only warns with toasts; the request below is started whether or not a field
					// is blank.
					CheckIfIsEmpty();
										
					new doLogin().execute();
				

			}
		});
		 		
	}
	
	public void CheckIfIsEmpty(){
		// Text is trimmed first, so a field of only spaces counts as empty; both checks can fire
		// and show two toasts.
		if(et_username.getText().toString().trim().equals("")){
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalidlogin),  Toast.LENGTH_LONG).show();
		}
			
		if(et_password.getText().toString().trim().equals("")){
			Toast.makeText(getApplicationContext(),  getString(R.string.invalidlogin), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Runs the network call off the UI thread. doInBackground returns 1 on success and 0 on any
	 * exception, including a reply without session_name or sessid, and onPostExecute acts on that
	 * code on the UI thread.
	 */
	private class doLogin extends AsyncTask<String, Integer, Integer>
	{
		
		protected Integer doInBackground(String...arg0) {
			

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(URL);

			try {

				JSONObject json = new JSONObject();
				

				json.put("mail", et_username.getText().toString().trim());
				json.put("pass", et_password.getText().toString().trim());
				// The same trimmed text is sent as both mail and name, so the one field serves for
				// either in the request body.
				json.put("name", et_username.getText().toString().trim());
				StringEntity se = new StringEntity(json.toString());
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				httpPost.setEntity(se);
				
				HttpResponse response = httpclient.execute(httpPost);
				String jsonResponse = EntityUtils.toString(response.getEntity());
				
				JSONObject jsonObj = new JSONObject(jsonResponse);
					
				session_name = jsonObj.getString("session_name");
				session_id = jsonObj.getString("sessid");
				// Builds a cookie-style pair, e.g. session_name "SESSx" and sessid "42" give
				// auth_token "SESSx=42".
				auth_token= session_name + "="+session_id; 
				
			
				// Set only after both keys were read, so a 1 means session_name, session_id and
				// auth_token are all filled.
				result = 1;
							
			} catch (Exception ex) {
					// Any failure, whether from the network, a non-JSON body or a missing key,
					// ends here and yields 0.
					System.out.println("error message"+ex.getMessage());
					result = 0;
			} 

		 return result;
		} 
		
		protected void onPostExecute(Integer result) {
			if(result==1){
					
					
					
					// HH is the 24-hour clock, so 15:04:05 is stored as it is.
					String date = "dd-MM-yyyy HH:mm:ss";
					last_sync_time_stamp = DateFormat.format(date, new Date()).toString();
					
					Log.i("cookie do login", "session cookie received");
				
					db.open();
				    // Takes the user row whose session_on is 1 as the one to update with the new
				    // session.
				    user = db.getUserWithSession_on(1L);
					long userId = user.getIduser();
				
					// The row is written before MainActivity starts, so the database already holds
					// the session and sync time stamp when the next screen opens.
					db.updateLoginUserSettings(userId, session_id, session_name, auth_token, session_type, last_sync_time_stamp);
					
					Intent i = new Intent(Login_Activity.this, MainActivity.class);
					// CLEAR_TOP removes activities above an existing MainActivity; finish below
					// also removes this screen.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    i.putExtra("login_flag", "login_flag");
					i.putExtra("session_name", session_name);
					i.putExtra("session_id", session_id);
					i.putExtra("session_type", session_type);
			    	i.putExtra("session_on", session_on);
					i.putExtra("cookie", auth_token);
					i.putExtra("flag", flag);
					i.putExtra("id", id);
					
					startActivity(i);
					finish();
			}
			else
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalidlogin), Toast.LENGTH_LONG).show();
			
		}
		
	}
	
}
