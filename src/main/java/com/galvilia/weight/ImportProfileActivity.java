/*
 * Reuses the inherited login form, but its button starts a background task that signs in to the
 * server, fetches the account's profile list and builds the next screen's intent from the last
 * profile in it. The session fields set along the way are inherited and are also passed on as
 * extras. On success the task opens AddUser or AddOtherUser, chosen by the intentFlag extra this
 * activity was started with, and finishes. On any failure it shows the invalid-login toast.
 */
package com.galvilia.weight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import Utils.RoundedBitmap;

/**
 * Imports the profile of a server account: the same login form as Login_Activity; after signing in
 * it reads the account's profile and hands it to AddUser (extra intentFlag 1) or AddOtherUser.
 */
public class ImportProfileActivity extends Login_Activity {

	@Override
	public void BtLoginClick() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckIfIsEmpty();
				// The network calls run on the task's background thread, and the resulting intent
				// comes back to onPostExecute on the main thread.
				new importProfile().execute();
			}
		});
	}

	/**
	 * Signs in, then reads the profile; yields the intent for the next screen, or null when either
	 * step fails.
	 */
	private class importProfile extends AsyncTask<Void, Void, Intent> {

		@Override
		protected Intent doInBackground(Void... params) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(URL);
				JSONObject json = new JSONObject();
				json.put("mail", et_username.getText().toString().trim());
				json.put("pass", et_password.getText().toString().trim());
				json.put("name", et_username.getText().toString().trim());
				StringEntity se = new StringEntity(json.toString());
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				httpPost.setEntity(se);
				// The login reply must carry session_name and sessid; a missing key throws
				// JSONException, which the outer catch turns into a null result.
				JSONObject login = new JSONObject(EntityUtils.toString(httpclient.execute(httpPost).getEntity()));
				session_name = login.getString("session_name");
				session_id = login.getString("sessid");
				// Forms the Cookie header value as name=id. It is sent with the profile request
				// and handed on as the cookie extra.
				auth_token = session_name + "=" + session_id;

				HttpGet httpget = new HttpGet(MainActivity.URL);
				httpget.setHeader("Cookie", auth_token);
				HttpResponse response = httpclient.execute(httpget);
				JSONArray profiles = new JSONArray(EntityUtils.toString(response.getEntity()));
				// Only the last profile in the array is used; an empty array makes
				// getJSONObject(-1) throw, which ends in the invalid-login toast.
				JSONObject profile = profiles.getJSONObject(profiles.length() - 1);

				String birthday = profile.getString("field_birthday");
				// A value in the form yyyy-MM-dd hh:mm:ss is cut to its yyyy-MM-dd part; if
				// parsing fails, the raw string is passed on unchanged.
				try {
					birthday = new SimpleDateFormat("yyyy-MM-dd").format(
							new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(birthday));
				} catch (Exception ex) {
				}
				String gender = profile.getString("field_gender");
				String foto = profile.getString("field_foto");
				Bitmap photo = null;
				if (!foto.equals("null"))
					photo = new RoundedBitmap().downloadBitmap(MainActivity.IMAGES + foto.replace("public://", ""));
				// Covers both a missing photo and a failed download, so photo is never null when
				// it is compressed below.
				if (photo == null)
					photo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_avatar);
				// PNG is lossless, so the quality argument 100 has no effect; the encoded bytes
				// travel as the photo extra.
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 100, png);

				// An absent extra counts as 0, so only an explicit 1 selects AddUser; any other
				// value goes to AddOtherUser.
				int intentFlag = getIntent().getIntExtra("intentFlag", 0);
				Intent i = new Intent(ImportProfileActivity.this, intentFlag == 1 ? AddUser.class : AddOtherUser.class);
				i.putExtra("photo", png.toByteArray());
				i.putExtra("birthday", birthday);
				i.putExtra("username", profile.getString("field_nome_proprio"));
				i.putExtra("mail", profile.getString("mail"));
				i.putExtra("cookie", auth_token);
				i.putExtra("session_name", session_name);
				i.putExtra("session_id", session_id);
				i.putExtra("unit", profile.getInt("field_sistema_metrico"));
				// Converts centimetres to metres, e.g. 180 becomes 1.8.
				i.putExtra("height", profile.getDouble("field_alturacm") / 100);
				// A gender of null becomes 0; any other value that is not an integer throws and
				// aborts the import.
				i.putExtra("gender", gender.equals("null") ? 0 : Integer.valueOf(gender));
				if (intentFlag == 1) {
					i.putExtra("imported", 1);
				} else {
					// Spaces are removed from uid before parsing; a value that is still not an
					// integer throws, so the task yields null.
					i.putExtra("iduser", Integer.valueOf(profile.getString("uid").replace(" ", "")));
					i.putExtra("session_type", session_type);
					i.putExtra("session_on", "0");
				}
				return i;
			} catch (Exception ex) {
				System.out.println("error message" + ex.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Intent next) {
			if (next != null) {
				startActivity(next);
				// Finishing removes this form from the back stack, so Back from the next screen
				// does not return to it.
				finish();
			} else
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalidlogin), Toast.LENGTH_LONG).show();
		}
	}
}
