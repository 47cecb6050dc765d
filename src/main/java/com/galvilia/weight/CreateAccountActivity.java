/*
 * Runs a sign-up screen that prefills the name of the stored user whose session_on is 1, checks
 * the typed fields, and posts a JSON registration request on a background thread. When the server
 * answers 200, a second background task posts a login request and builds a cookie string from the
 * returned session name and id. That task then saves the session data through User_Dal for the
 * same stored user and opens MainActivity with the session passed as extras. Both tasks share
 * their results through the activity's fields, so each onPostExecute reads what its doInBackground
 * wrote.
 */
package com.galvilia.weight;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bll.User;

import dal.User_Dal;

import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreateAccountActivity extends Activity {
	
	/**
	 * Starts as null, is set from the stored user in onCreate, and is replaced by the text field's
	 * value on every create click.
	 */
	String username = null;
	String email;
	String password;
	String confirm_password;
	String birthday;
	EditText et_username;
	EditText et_mail;
	EditText et_password;
	EditText et_confirm_password;
	Button btn_create;
	Button btn_cancel;
	/*LINK LOGIN*/
	 public static final String LOGINURL = "https://www.weighttracker.example/rest/user/logintoboggan";
	 String session_name;
	 String session_id;
	 /**
	  * Returned by both tasks; addUserTask only sets it in its catch, so on success it keeps
	  * whatever value it had before, which is 0 at first.
	  */
	 int result;
	 String auth_token;
	 String last_sync_time_stamp;
	 /**
	  * Holds the HTTP code of the last registration response for addUserTask.onPostExecute; if the
	  * request throws, the previous code stays.
	  */
	 int status=0;
	 int session_type;
	 String session_on;
	 User_Dal db;
	 /*CREATE ACCOUNT*/
	 private static final String URL = "https://www.weighttracker.example/rest/user/register";
	 /*USER OBJECT*/
	 User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createaccount);
		// User_Dal has to be opened before the session_on lookup below, and onDestroy closes it.
		db = new User_Dal(getApplicationContext());
		db.open();
		/*Elementos GUI*/
		et_username = (EditText) findViewById(R.id.et_username);
		et_mail = (EditText) findViewById(R.id.et_mail);
        et_password= (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirmpass);
        btn_create = (Button) findViewById(R.id.btn_create);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        
        /*ir buscar o utilizador com session_on=1 na db local*/
        user = db.getUserWithSession_on(1);
        // The user found for session_on 1 supplies the name that prefills the username field; the
        // birthday is read but is not sent with the registration.
        birthday = user.getSettingsBirthday();
        username = user.getName();
        /*preencher automaticamente com o nome do utilizador q esta na db*/
        et_username.setText(username);
        
        btn_create.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The fields are copied on each click, before the task starts, so the request
				// carries what was typed at that moment.
				username= et_username.getText().toString();
				email= et_mail.getText().toString();
				password= et_password.getText().toString();
				confirm_password= et_confirm_password.getText().toString();
				
				// The checks run in order and stop at the first failure, each with its own toast;
				// for example an empty email together with mismatched passwords shows only
				// emptymail.
				if(username.length()==0)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptyusername), Toast.LENGTH_LONG).show();
				}else if(et_mail.length()==0)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptymail), Toast.LENGTH_LONG).show();
				}else if(et_password.length()==0)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptypassword), Toast.LENGTH_LONG).show();
				}
				else if(et_confirm_password.length()==0)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.emptypassword), Toast.LENGTH_LONG).show();
				}else if(!password.equals(confirm_password))
				{
					// The comparison is exact, with no trimming, so "abc " and "abc" do not match,
					// although doLogin later sends the password trimmed.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.passwordnotmatch), Toast.LENGTH_LONG).show();
				}else{
					/*criar conta e depois fazer login*/
				new addUserTask().execute("");	
				}
			}
		});
        
        /*Cancelar*/
        btn_cancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Cancelling closes the screen without sending any request.
				finish();
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
			// Closes the User_Dal opened in onCreate; doLogin calls open again before its update.
			db.close();
	}
	
	/**
	 * doInBackground sends the request off the UI thread, and onPostExecute shows the outcome on
	 * the UI thread.
	 */
	private class addUserTask extends AsyncTask<String, Void, Integer> {
		
		@Override
		protected Integer doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);
			try{
				/*nome proprio no formato {"und":[{"value":...}]}*/
				JSONObject nameValue = new JSONObject();
				nameValue.put("value", username);
				JSONObject nameField = new JSONObject();
				nameField.put("und", new JSONArray().put(nameValue));
				JSONObject json = new JSONObject();
				json.put("mail", email);
				json.put("pass", password);
				json.put("field_nome_proprio", nameField);
			StringEntity se = new StringEntity(json.toString());
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			         // set the entity
			        httppost.setEntity(se);
					// The call blocks until the server answers, and the body is read in full
					// before the status code is stored.
					HttpResponse response = httpclient.execute(httppost);
					httppost.setHeader( "Content-Type", "application/json" );
					httppost.setHeader( "Accept", "application/json" );
					String jsonResponse = EntityUtils.toString(response.getEntity());
					status = response.getStatusLine().getStatusCode();
					System.out.println("status--->"+status);
					Log.i("response do create account", 
							jsonResponse.toString());
			}catch (Exception e){
				// A network or JSON failure ends up here, and the request's status is not
				// recorded.
				result=0;
				Log.v("Error creating user", String.valueOf(e.getMessage()));
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Only 406 and 200 get a message; any other code ends the flow with nothing shown and
			// no login.
			if(status == 406)
			{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.impossibletocreateaccount), Toast.LENGTH_LONG).show();
			}
			else if(status == 200)
			{
				// Login only starts after a 200, so it uses the credentials that were just
				// registered.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.usercreated), Toast.LENGTH_LONG).show();
				/*fazer login com os dados inseridos*/
				new doLogin().execute();
			}
		}
		
	}
	
	private class doLogin extends AsyncTask<String, Integer, Integer> {
		
		@Override
		protected Integer doInBackground(String... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
	        HttpPost httpPost = new HttpPost(LOGINURL);
	        
	        try {
	                
	                // Add your data
	                
	                JSONObject json = new JSONObject();
	                // Reads the EditTexts again and trims them; the email is sent both as mail and
	                // as name.
	                json.put("mail", et_mail.getText().toString().trim());
	                json.put("pass", et_password.getText().toString().trim());
	                json.put("name", et_mail.getText().toString().trim());
	                
	                StringEntity se = new StringEntity(json.toString());
	                se.setContentType(new BasicHeader("Content-Type",
	                                "application/json"));
	                httpPost.setEntity(se);
	                
	                // Execute HTTP Post Request
	                HttpResponse response = httpclient.execute(httpPost);
	                
	                // Get Response
	                String jsonResponse = EntityUtils
	                                .toString(response.getEntity());
	                // The response must be JSON with session_name and sessid; if a key is missing,
	                // a JSONException is thrown and result becomes 0.
	                JSONObject jsonObj = new JSONObject(jsonResponse);
	                session_name = jsonObj.getString("session_name");
	                session_id = jsonObj.getString("sessid");
	                // Cookie form name=id, for example session_name "SESSabc" and sessid "123"
	                // give "SESSabc=123".
	                auth_token = session_name + "=" + session_id;
	                result = 1;
	        } catch (Exception ex) {
	                System.out.println("error message" + ex.getMessage());
	                result = 0;
	        }
	        return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			System.out.println("result" + result);
	        if (result == 1) {
	        	// HH is the 24-hour clock, so 14:05:00 and 02:05:00 stay apart.
	        	last_sync_time_stamp = DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString();
	        	db.open();
	        	// The stored user with session_on 1 is looked up again, and its id keys the update
	        	// of session id, name, cookie, type and sync time.
	        	user = db.getUserWithSession_on(1);
	        	long userId = user.getIduser();
	        	db.updateLoginUserSettings(userId,session_id, session_name, auth_token, session_type,last_sync_time_stamp);
	        	System.out.println("userid"+userId);
	        	Intent i1 = new Intent(
	        			CreateAccountActivity.this,
	        			MainActivity.class);
	        	// CLEAR_TOP drops any activities above an existing MainActivity, and finish
	        	// removes this screen as well.
	        	i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	System.out.println("session name" + session_name);
	        	i1.putExtra("login_flag","login_flag");
	        	i1.putExtra("session_name",session_name);
                i1.putExtra("session_id",session_id);
                i1.putExtra("session_type",session_type);
                i1.putExtra("session_on",session_on);
                i1.putExtra("cookie",auth_token);
                startActivity(i1);
                finish();  
	        } else if (result == 0) {
	                // On any failure the text is hard-coded, not taken from a string resource.
	                Toast.makeText(getApplicationContext(), "dados inválidos", Toast.LENGTH_LONG).show();
	        }
		}
		
	}

}
