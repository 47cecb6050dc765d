/*
 * Stores and reads rows of the SQLite "user" table, plus some "entry" and "peso" rows, for the
 * bll.User model. Every method works through the shared db handle, which open() sets from
 * DbHelper. createUser calls open() itself, but the other methods expect it to have run already.
 * updateGoals, updateOnCreate and updateUnits close the handle when they finish, so open() must
 * run again before the next call. Write methods turn plain values and a Bitmap (stored as PNG
 * bytes in "foto") into ContentValues or SQL. Read methods return cursors, except createUser and
 * getUserWithSession_on, which build a User through cursorToUser.
 */
package dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import bll.User;

import db.DbHelper;

import java.io.ByteArrayOutputStream;

public class User_Dal {	
	// Database fields
	private SQLiteDatabase db;
	private DbHelper dbHelper;
	/**
	 * The order matters. cursorToUser reads positions 0 to 23 of a cursor built from this array,
	 * so inserting or reordering a name shifts every field after it. "session_on" at index 24 is
	 * fetched but not read into the User.
	 */
	private String[] allColumns = { "_id", "nome", "foto",
			"settings_birthday", "height", "gender", "units",
			"session_name", "session_id", "session_no_auth_token",
			"admin", "enable_bmi", "enable_bodyfat", 
			"target_body_fat", "target_weight", "session_last_sync", 
			"enable_dashboard", "email", "goal", "enable_lock", 
			"lock_1", "lock_2", "lock_3", 
			"lock_4", "session_on"};

	/**
	 * Only creates the helper. No database is opened until open() is called.
	 */
	public User_Dal(Context context) {
		dbHelper = new DbHelper(context);

	}

	/**
	 * Opens the database, inserts one row, then reads it back by its new id. The returned User
	 * therefore also carries the stored values of columns not set here, such as admin, goal and
	 * lock_1 to lock_4.
	 */
	public User createUser(int unit, String username, Bitmap foto, int gender,
			int enable_bmi, int enable_bodyfat, String birthday,
			double targetweight, double targetbodyfat, double height,
			int user_on, String session_name, String session_id,
			int userTs, String email, String cookie) {
		open();

		ContentValues values = new ContentValues();
		values.put("nome", username);
		values.put("enable_bmi", enable_bmi);
		values.put("gender", gender);
		values.put("enable_bodyfat", enable_bodyfat);
		values.put("settings_birthday", birthday);
		values.put("target_weight", targetweight);
		values.put("target_body_fat", targetbodyfat);
		values.put("units", unit);
		values.put("height", height);
		values.put("session_on", user_on);
		values.put("session_name", session_name);
		values.put("session_id", session_id);
		values.put("session_last_sync", userTs);
		values.put("email", email);
		values.put("session_no_auth_token", cookie);

		// The photo is stored as a PNG byte blob. cursorToUser decodes it back with BitmapFactory.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		foto.compress(Bitmap.CompressFormat.PNG, 100, baos); // compress
		byte[] photo = baos.toByteArray(); // convert to byte[]
		values.put("foto", photo);
		// insert returns the new rowid, which the query below uses to fetch the same row with
		// allColumns in cursorToUser's order.
		long insertId = db.insert("user", null, values);
		Cursor cursor = db.query("user", allColumns, "_id = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		return cursorToUser(cursor);
	}
	
	/**
	 * Every update method in this class returns true when at least one row with that _id was
	 * changed, and false when no row matched.
	 */
	public boolean updateSettingsSync(long id, int units, int enable_bmi, int enable_bodyfat, 
			String session_name, String session_id, String authtoken){
		ContentValues values = new ContentValues();
		values.put("enable_bmi", enable_bmi);
		values.put("enable_bodyfat", enable_bodyfat);
		values.put("session_name", session_name);
		values.put("session_id", session_id);
		values.put("session_no_auth_token", authtoken);
		values.put("units", units);
		return db.update("user", values, "_id="
				+ id, null) > 0;
	}
	
	/**
	 * Writes the four passcode values as separate integer columns lock_1 to lock_4.
	 */
	public boolean updatePasswordLock(int passwordLock1, int passwordLock2, int passwordLock3, int passwordLock4, long userId){
		ContentValues values = new ContentValues();
		values.put("lock_1", passwordLock1);
		values.put("lock_2", passwordLock2);
		values.put("lock_3", passwordLock3);
		values.put("lock_4", passwordLock4);
		return db.update("user", values, "_id="
				+ userId, null) > 0;
	}

	/**
	 * Replaces profile fields and the photo, and sets session_last_sync to the given timestamp.
	 * updateOnProfileWithMail does the same and also writes email.
	 */
	public boolean updateOnProfile(long id, Bitmap foto, String username,
			String birthday,
			int gender,
			int unit, double height,
			int user_Ts) {
		ContentValues values = new ContentValues();
		values.put("nome", username);
		values.put("gender", gender);
		values.put("height", height);
		values.put("settings_birthday", birthday);
		values.put("units", unit);
		values.put("session_last_sync", user_Ts);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		foto.compress(Bitmap.CompressFormat.PNG, 100, baos); // compress
		byte[] photo = baos.toByteArray(); // convert to byte[]
		values.put("foto", photo);

		return db.update("user", values, "_id="
				+ id, null) > 0;
	}

	public boolean updateOnProfileWithMail(long id, Bitmap foto, String username,
			String birthday,
			int gender,
			int unit, double height,
			int user_Ts, String mail) {
		ContentValues values = new ContentValues();
		values.put("nome", username);
		values.put("gender", gender);
		values.put("height", height);
		values.put("settings_birthday", birthday);
		values.put("units", unit);
		values.put("session_last_sync", user_Ts);
		values.put("email", mail);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		foto.compress(Bitmap.CompressFormat.PNG, 100, baos); // compress
		byte[] photo = baos.toByteArray(); // convert to byte[]
		values.put("foto", photo);

		return db.update("user", values, "_id="
				+ id, null) > 0;
	}
	
	/**
	 * Runs on the handle set by an earlier open(). The cursor is returned without moving it,
	 * unlike getUserInfo2, so the caller must position it before reading.
	 */
	public Cursor getUserInfo(String user_name, String password) {

		Cursor cur = db.rawQuery("SELECT * FROM user where nome=? and password=?",
				new String[] { String.valueOf(user_name), String.valueOf(password) });
		open();
		return cur;
	}

	/**
	 * Stores the session data from a login. last_sync_timestamp is put as a String here, while
	 * other methods put session_last_sync as an int.
	 */
	public boolean updateLoginUserSettings(long id, String session_id,
			String session_name, String auth_token, int session_type, String last_sync_timestamp) {

		ContentValues values = new ContentValues();
		values.put("session_id", session_id);
		values.put("session_name", session_name);
		values.put("session_no_auth_token", auth_token);
		values.put("session_type", session_type);
		values.put("session_last_sync", last_sync_timestamp);

		return db.update("user", values, "_id="
				+ id, null) > 0;

	}
	
	/**
	 * Fills the profile and session columns from one call, including the compressed photo and
	 * email.
	 */
	public boolean updateLoginUserFacebook(long id, String username, String session_id,
			String session_name, String birthday, double height, String auth_token, 
			int session_type, String last_sync_timestamp, Bitmap foto,
			String email, int unit) {
		
		ContentValues values = new ContentValues();
		values.put("nome", username);
		values.put("session_id", session_id);
		values.put("session_name", session_name);
		values.put("settings_birthday", birthday);
		values.put("height", height);
		values.put("session_no_auth_token", auth_token);
		values.put("session_type", session_type);
		values.put("session_last_sync", last_sync_timestamp);
		values.put("units", unit);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		foto.compress(Bitmap.CompressFormat.PNG, 100, baos); // compress
		byte[] photo = baos.toByteArray(); // convert to byte[]
		values.put("foto", photo);

		values.put("email", email);


		return db.update("user", values, "_id="
				+ id, null) > 0;
	}

	/**
	 * Builds the SQL by concatenation with quoted values. It closes the database afterwards, so
	 * open() is needed before this object is used again.
	 */
	public void updateGoals(long userId, double targetWeight, double targetFat, int goal){
		String updateQuery = "Update user set target_body_fat='"
				+ targetFat + "', target_weight='"
				+ targetWeight + "', goal='"
				+ goal + "' where _id='"
				+ userId + "'";
		Log.d("query", updateQuery);
		db.execSQL(updateQuery);

		db.close(); 
	}
	
	/**
	 * All three user-list queries move to the first row before returning. On an empty table
	 * moveToFirst returns false, and the caller should check getCount. The caller owns each
	 * returned cursor and closes it.
	 */
	public Cursor getAllUsers() {

		Cursor cc = db.rawQuery("Select * from user ", null);
		cc.moveToFirst();

		return cc;
	}

	/**
	 * Users whose session_on is 1. getsessionoffUsers uses 0.
	 */
	public Cursor getSessionOnUsers() {

		Cursor cur = db.rawQuery("SELECT * from user where session_on=1  ",
				null);
		cur.moveToFirst();
		return cur;
	}

	public Cursor getsessionoffUsers() {

		Cursor cur = db.rawQuery("select * from user where session_on=0", null);
		cur.moveToFirst();
		return cur;
	}

	/**
	 * Rewrites settings, goals, lock flag, chart mode, date pattern and photo in one update.
	 * bodyfat is a float stored in target_body_fat.
	 */
	public boolean updateUserSettings(long id, int units, String username,
			Bitmap foto, String birthday, Double height, int goal,
			double weight, int enablebmi, float bodyfat, int enable_bodyfat,
			int gender, int passcodelock, int chartmode, String datePattern) {
		ContentValues values = new ContentValues();

		values.put("units", units);
		values.put("settings_birthday", birthday);
		values.put("nome", username);
		values.put("height", height);
		values.put("goal", goal);
		values.put("target_weight", weight);
		values.put("enable_bmi", enablebmi);
		values.put("nome", username);
		values.put("target_body_fat", bodyfat);
		values.put("enable_bodyfat", enable_bodyfat);
		values.put("gender", gender);
		values.put("enable_lock", passcodelock);
		values.put("chart_mode", chartmode);
		values.put("pattern", datePattern);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		foto.compress(Bitmap.CompressFormat.PNG, 100, baos); // compress
		byte[] photo = baos.toByteArray(); // convert to byte[]
		values.put("foto", photo);
		return db.update("user", values, "_id="
				+ id, null) > 0;
	}

	/**
	 * Only the date pattern is passed as a bound argument. units, height and id are concatenated
	 * into the SQL. The handle is closed afterwards.
	 */
	public void updateOnCreate(long id, int unit, Double height,
			String datePattern) {
		String updateQuery = "Update user set units= '" + unit
				+ "', height='" + height + "',pattern=? where _id='" + id + "'";
		Log.d("query", updateQuery);
		db.execSQL(updateQuery, new Object[] { String.valueOf(datePattern) });

		db.close(); // Closing database connection
	}

	/**
	 * Sets the session_on flag that getSessionOnUsers, getsessionoffUsers and
	 * getUserWithSession_on filter on. It leaves the handle open.
	 */
	public void updateuserSession(long id, int user_on) {
		String updateQuery = "Update user set session_on= '" + user_on
				+ "' where _id='" + id + "'";
		Log.d("query", updateQuery);
		db.execSQL(updateQuery);
	}

	public void updateUnits(long id, int unit) {
		String updateQuery = "Update user set units= '" + unit
				+ "' where _id='" + id + "'";
		Log.d("query", updateQuery);
		db.execSQL(updateQuery);

		db.close(); // Closing database connection
	}
	
	/**
	 * Writes only the three toggles and units, leaving profile data unchanged.
	 */
	public boolean updateSettings(long id, int units, int enable_bodyfat, int enable_bmi, int enable_passcode){
		ContentValues values = new ContentValues();
		values.put("units", units);
		values.put("enable_bmi", enable_bmi);
		values.put("enable_bodyfat", enable_bodyfat);
		values.put("enable_lock", enable_passcode);
		return db.update("user", values, "_id="
				+ id, null) > 0;
		
	}

	/**
	 * Writes the values gathered on a setup screen to an existing row, including session_on and
	 * the auth cookie.
	 */
	public boolean updatefirstScreen(long id, int unit, double height,
			String username, String birthday, double target_weight,
			double target_bodyfat, int enable_bmi, int enable_bodyfat, 
			int user_on,
			Bitmap foto, int user_ts, String cookie, String email) {

		ContentValues values = new ContentValues();
		values.put("nome", username);
		values.put("height", height);
		values.put("settings_birthday", birthday);
		values.put("units", unit);
		values.put("height", height);
		values.put("target_weight", target_weight);
		values.put("target_body_fat", target_bodyfat);
		values.put("enable_bmi", enable_bmi);
		values.put("enable_bodyfat", enable_bodyfat);
		values.put("session_last_sync", user_ts);
		values.put("session_no_auth_token", cookie);
		values.put("email", email);
		values.put("session_on", user_on);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		foto.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] photo = baos.toByteArray();
		values.put("foto", photo);

		return db.update("user", values, "_id="
				+ id, null) > 0;
	}

	/**
	 * Same query as getUserSettingsbyId, but takes a long id. Both yield at most one row, since
	 * _id selects a single user.
	 */
	public Cursor getUserWeight(long id) {

		Cursor cur = db.rawQuery("SELECT * from user where _id=" + id, null);
		cur.moveToFirst();
		return cur;
	}
	
	/**
	 * Returns every row of "peso" with no per-user filter.
	 */
	public Cursor getUserEntries(){
		Cursor cur = db.rawQuery("SELECT * from peso;",null);
		cur.moveToFirst();
		return cur;
	}

	public Cursor getUserbyUsername(String username) {

		Cursor cur = db.rawQuery("Select * from user " + "where nome =?;",
				new String[] { String.valueOf(username) });
		cur.moveToFirst();
		return cur;
	}

	public Cursor getUserSettingsbyId(int id) {

		Cursor cur = db.rawQuery("SELECT * from user where _id=" + id, null);
		cur.moveToFirst();
		return cur;
	}
	
	/**
	 * Joins user with entry on iduser and skips rows with deleted_flag 1. It orders by data with
	 * the newest first and limits the result to one row. For user 5, this yields user 5's columns
	 * next to its most recent non-deleted entry, or an empty cursor if it has none.
	 */
	public Cursor getUserInfo(long fid) {

		Cursor cur = db.rawQuery("SELECT * FROM user,entry where user._id=entry.iduser" +
				" and user._id=" + fid + " and deleted_flag!=1 order by data DESC limit 1", null);
		cur.moveToFirst();
		return cur;
	}

	public Cursor getUserInfo2(String user_name, String password) {

		Cursor cur = db.rawQuery("SELECT * FROM user where nome=? and password=?",
				new String[] { String.valueOf(user_name), String.valueOf(password) });
		cur.moveToFirst();
		return cur;
	}

	/**
	 * Expects a cursor positioned on a row whose columns follow allColumns. Only "foto" is looked
	 * up by name. Every other field is read by position, for example index 13 gives
	 * target_body_fat and index 14 gives target_weight.
	 */
	private User cursorToUser(Cursor cursor) {
		byte[] blob = cursor.getBlob(cursor.getColumnIndex("foto"));
		// Turns the stored PNG bytes back into a Bitmap for the User.
		Bitmap  bmp = BitmapFactory.decodeByteArray(blob, 0, blob.length);
		User user = new User(cursor.getLong(0), cursor.getString(1), //user_id, name
				bmp,//photo
				cursor.getString(3),//birthday
				cursor.getDouble(4),//height
				cursor.getInt(5), 	//gender
				cursor.getInt(6),	//units
				cursor.getString(7), //session_name
				cursor.getString(8), //session_id
				cursor.getString(9), //auth_token
				cursor.getInt(10),	//admin
				cursor.getInt(11),	//enable_bmi
				cursor.getInt(12),	//enable_bodyfat
				cursor.getDouble(13),	//target_body_fat
				cursor.getDouble(14),	//target_weight
				cursor.getInt(15),	//session_last_sync
				cursor.getInt(16),	//enable_dashboard
				cursor.getString(17),	//email
				cursor.getInt(18),	//goal
				cursor.getInt(19),	//enable_lock
				cursor.getInt(20),	//lock_1
				cursor.getInt(21),	//lock_2
				cursor.getInt(22),	//lock_3
				cursor.getInt(23));	//lock_4
		return user;
	}

	/**
	 * Removes only the user row. Entries linked through entry.iduser are removed by
	 * DeleteUserEntries or deleteAll.
	 */
	public void EliminaUser(long idUser) {
		db.delete("user", "_id = " + idUser, null);
	}

	/**
	 * Deletes every entry row for the user through the delete API. deleteAll does the same with
	 * raw SQL and logs the statement.
	 */
	public void DeleteUserEntries(long id) {
		db.delete("entry", "iduser"
				+ " = " + id, null);

	}

	public void deleteAll(long id) {

		String sql = "DELETE FROM ENTRY WHERE iduser=" + id + ";";
		db.execSQL(sql);
		Log.i("delete all", sql);
	}

	/**
	 * Selects users with the given session_on value and builds a User from the first match only.
	 * If several users match, the others are ignored.
	 */
	public User getUserWithSession_on(long session_on) {
		Cursor cursor = db.query("user",allColumns, 
				"session_on = " + session_on, null, null, null, null);
		cursor.moveToFirst();
		return cursorToUser(cursor);
	}

	/**
	 * getWritableDatabase may create or upgrade the schema through DbHelper the first time it
	 * runs. After that, db is usable by all methods.
	 */
	public void open() throws SQLException {
		db = dbHelper.getWritableDatabase();

	}

	/**
	 * Closes the helper's database. db keeps its reference, so open() must be called again before
	 * further queries.
	 */
	public void close() throws SQLException {

		dbHelper.close();

	}
}
