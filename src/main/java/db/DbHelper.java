package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the app's local SQLite database, creates the user and entry tables on first use, and seeds
 * one user row and a single-row view; the public constants name the tables, views and columns used
 * in queries elsewhere.
 */
public class DbHelper extends SQLiteOpenHelper{
			
	/**
	 * SQLiteOpenHelper stores the file under this name in the app's database directory, so
	 * renaming it starts from an empty database and onCreate runs again.
	 */
	private static final String DATABASE_NAME = "weight_db_version1.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * the stored one is lower; onCreate runs only when the file is new.
	 */
	private static final int DATABASE_VERSION = 573;
		
	
	// ============================================================= TABLELAYOUT FOR entry
	public static final String ENTRY_TABLE = "entry";
	/**
	 * The column is named _id because Android's CursorAdapter classes require a column of that
	 * name.
	 */
	public static final String ENTRY_ID = "_id";
	public static final String ENTRY_USERID = "iduser";
	/**
	 * The column names differ from the constant names: ENTRY_USER_DATE maps to "data", while
	 * ENTRY_CREATIONTS maps to "date", which is added by ALTER TABLE in onCreate rather than by
	 * CREATE_TABLE_ENTRIES.
	 */
	public static final String ENTRY_USER_DATE = "data";
	public static final String ENTRY_CREATIONTS = "date";
	public static final String ENTRY_USER_UPDATE = "update_status";
	public static final String ENTRY_USER_DELETED_FLAG = "deleted_flag";
	public static final String ENTRY_USER_WEIGHT = "weight";
	public static final String ENTRY_USER_MOOD = "mood";
	public static final String ENTRY_USER_BODY_FAT = "bodyfat";
	public static final String ENTRY_USER_BMI = "bmi";
	public static final String ENTRY_USER_LASTBMI = "last_bmi";
	/**
	 * The constant is named for the last weight, but the column it names is "diff".
	 */
	public static final String ENTRY_USER_LASTWEIGHT = "diff";
	public static final String ENTRY_USER_CNT = "cnt";
	public static final String ENTRY_USER_NOTES = "notes";
	public static final String ENTRY_USER_NID = "nid";
	public static final String ENTRY_USER_DEVICE_NAME = "device_name";
	public static final String ENTRY_USER_SYNCTS = "syncts";
	public static final String ENTRY_USER_EDIT_TS = "editts";
	public static final String ENTRY_USER_KEY = "key";

	// ============================================================ TABLELAYOUT FOR user (profile / config data for a user)
	public static final String USER_TABLE = "user";
	public static final String USER_ID = "_id";
	public static final String USER_NAME = "nome";
	public static final String USER_PASSWORD = "password";
	public static final String USER_ADMIN = "admin";
	public static final String USER_FOTO = "foto";
	public static final String USER_SETTINGSHEIGHT = "height";
	public static final String USER_SETTINGSDASHBOARDMODE = "dasboard_mode";
	public static final String USER_SETTINGENABLEBODYFAT = "enable_bodyfat";
	public static final String USER_SETTINGSENABLEBMI = "enable_bmi";
	public static final String USER_ENABLEDASHBOARD = "enable_dashboard";
	public static final String USER_ENABLELOCK = "enable_lock";
	public static final String USER_SETTINGSTARGETWEIGHT = "target_weight";
	public static final String USER_SETTINGSUNITSSYSTEM = "units";
	public static final String USER_SETTINGSGOAL = "goal";
	public static final String USER_SETTINGSGENDER = "gender";
	public static final String USER_SETTINGSDATEPATTERN = "pattern";
	public static final String USER_SETTINGSCHARTMODE = "chart_mode";
	public static final String USER_SETTINGSBIRTHDAY = "settings_birthday";
	public static final String USER_SETTINGSTARGETBODYFAT = "target_body_fat";
	/**
	 * The four lock digits are kept in four separate numeric columns, lock_1 to lock_4.
	 */
	public static final String USER_SETTINGSLOCKDIGIT1 = "lock_1";
	public static final String USER_SETTINGSLOCKDIGIT2 = "lock_2";
	public static final String USER_SETTINGSLOCKDIGIT3 = "lock_3";
	public static final String USER_SETTINGSLOCKDIGIT4 = "lock_4";
	public static final String USER_SESSIONID = "session_id";
	public static final String USER_SESSION_NAME = "session_name";
	public static final String USER_SESSION_LAST_SYNC_TIMESTAMP = "session_last_sync";
	public static final String USER_SESSION_IS_PENDING = "session_pending";
	public static final String USER_SESSIONTYPE = "session_type";
	public static final String USER_DEVICEKEY = "devicekey";
	public static final String USER_EMAIL = "email";
	public static final String USER_SESSIONLOGOUTPENDING = "session_logout";
	public static final String USER_SESSIONOAUTHTOKEN = "session_no_auth_token";
	public static final String USER_ENABLESYNC = "sync";
	public static final String USER_ON = "session_on";

	
	
	
	
	/**
	 * Of these view names, only "dual" is created in this class.
	 */
	public static final String WEIGHT_VIEW = "peso"; 
	public static final String MOODGRAPH_VIEW = "moodgraph";
	public static final String AUX_VIEW = "aux";
	/**
	 * onCreate builds this view as a constant one-row SELECT with a single dummy column.
	 */
	public static final String DUMMY_VIEW = "dual";
	public static final String DUP_VIEW = "dup";

	
	/**
	 * The database is not opened here; SQLiteOpenHelper opens or creates it on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DbHelper(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
    
	/**
	 * The user table is created before entry because entry.iduser is declared as a reference to
	 * user(_id).
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.w(DbHelper.class.getName(),"on create");
		database.execSQL(CREATE_TABLE_USER);
		database.execSQL(CREATE_TABLE_ENTRIES);
		// add the sync columns when the entry table does not have them yet
		Cursor   cursor =  database.rawQuery("SELECT * FROM entry", null);     
		// getColumnIndex returns -1 for a missing column. CREATE_TABLE_ENTRIES has no deleted_flag
		// column, so on a freshly created table the check fails and all seven columns below are
		// added.
		int hasNewDeleteFlag = cursor.getColumnIndex(ENTRY_USER_DELETED_FLAG );
		if(hasNewDeleteFlag < 0 ){
			// SQLite table names are case-insensitive, so ENTRY and entry name the same table.
			database.execSQL("ALTER TABLE ENTRY ADD COLUMN deleted_flag number default 0");
			database.execSQL("alter table  entry add column syncts text");
			database.execSQL("alter table entry add column nid int default 0");
			database.execSQL("alter table entry add column date integer");
			database.execSQL("alter table entry add column devicekey text");
			database.execSQL("alter table entry add column editts integer");
			database.execSQL("alter table entry add column device_name text");
		}
		// The insert is positional, with no column list, so its 32 values must follow the column
		// order in CREATE_TABLE_USER. For example, the fourth value, 1, goes to admin, and the
		// fifth, 'null', goes to foto. If a user column is added or reordered, this statement must
		// change with it. It also fixes the first user's _id at 1.
		database.execSQL("insert into user values (1,'','jafoiinsegura', 1 ,'null',0,1,1,1,1,0,1,0,0,1,0,0,0,0,0,0,0,0,'','null',1,0,'',1,'0','','1');");
		// The view is created last, after the seed row, and does not depend on either table.
		database.execSQL("CREATE VIEW dual AS SELECT 'x' AS dummy");
	}
    


	/**
	 * This method only logs the version change; it does not alter the schema. Raising
	 * DATABASE_VERSION therefore leaves existing tables and data as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DbHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		
	}

	
	
	//create table if not exists user
	
	private static final String CREATE_TABLE_USER = "CREATE TABLE if not exists " + USER_TABLE +" (" + 
			USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"+" ,"+ USER_NAME + " TEXT"+" ,"+ 
			USER_PASSWORD +" TEXT"+" ," + USER_ADMIN + " smallint NOT NULL " +" DEFAULT 0" +" ,"+ 
			USER_FOTO +" BLOB"+" ,"+ USER_SETTINGSHEIGHT +" NUMBER"+" ,"+ 
			USER_SETTINGSDASHBOARDMODE+" INT" +" ,"+  USER_SETTINGSENABLEBMI + " smallint NOT NULL "+" DEFAULT 0" +" ,"+ 
			USER_SETTINGENABLEBODYFAT +" smallint NOT NULL "+" DEFAULT 0" +" ,"+ USER_ENABLEDASHBOARD +" smallint NOT NULL "+" DEFAULT 0" +" ,"+ 
			USER_ENABLELOCK + " smallint NOT NULL "+" DEFAULT 0" +" ,"+  USER_SETTINGSGENDER +" smallint NOT NULL "+" DEFAULT 0" +" ,"+
			USER_SETTINGSDATEPATTERN +" TEXT"+" , "+ USER_SETTINGSGOAL +" NUMBER"+" , "+
	    	USER_SETTINGSBIRTHDAY+" NUMBER"+" , "+ USER_SETTINGSUNITSSYSTEM+" NUMBER"+" , " + USER_SETTINGSTARGETBODYFAT+" NUMBER"+" , "+
			USER_SETTINGSCHARTMODE+" NUMBER"+" , " +USER_SETTINGSTARGETWEIGHT+" NUMBER"+" , "+ USER_SETTINGSLOCKDIGIT1+" NUMBER"+" , " +
			USER_SETTINGSLOCKDIGIT2+" NUMBER "+","+ USER_SETTINGSLOCKDIGIT3+" NUMBER"+" ,"+ USER_SETTINGSLOCKDIGIT4+" NUMBER"+" ," +
			USER_SESSIONID + " NUMBER"+" ," + USER_SESSION_NAME + " Text"+" ," + USER_SESSION_LAST_SYNC_TIMESTAMP + " NUMBER"+" ,"+
			USER_SESSION_IS_PENDING+ " NUMBER"+" ,"+ USER_SESSIONTYPE+" TEXT" +","+ USER_EMAIL +" TEXT" +","+USER_SESSIONLOGOUTPENDING + 
			" NUMBER"+" ,"+ USER_SESSIONOAUTHTOKEN + " TEXT"+", " + USER_ON+" TEXT);";
	
	
    //create table if not exists entry
	
	private static final String CREATE_TABLE_ENTRIES = "CREATE TABLE IF NOT EXISTS " + ENTRY_TABLE + " ("
			+ ENTRY_ID + " integer primary key autoincrement, "
			+ ENTRY_USER_BODY_FAT	+ " number, "
			+ ENTRY_USER_DATE + " Text, "
			+ ENTRY_USER_WEIGHT + " number, "
			+ ENTRY_USERID + " integer not null references "+ USER_TABLE + " ( "+ USER_ID+")," 
		    + ENTRY_USER_MOOD + " NUMBER"+" ,"+ ENTRY_USER_BMI+" NUMBER"+" ," + ENTRY_USER_LASTBMI+" NUMBER"+" ,"+
	    	ENTRY_USER_CNT+" NUMBER"+" ,"+ ENTRY_USER_NOTES+" TEXT"+");";
	

	
}
