/*
 * Reads and writes weight, body fat, mood and note rows in the "entry" table and hands most query
 * results back as raw Cursors for lists, charts, sync and CSV export. The DbHelper builds the
 * connection, and open() stores it in the db field. The two create methods call open() themselves;
 * every other method uses db as it stands, so open() must have run first. Soft deletion sets
 * deleted_flag to 1, and most list and chart queries filter on deleted_flag!=1, while EliminaPeso
 * removes the row outright. Many chart windows count back from the user's latest "data" value
 * rather than from today. Callers own and must close every returned Cursor.
 */
package dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import bll.Entry;

import db.DbHelper;

public class PesoDal {

    // Database fields
    private SQLiteDatabase db;
    /**
     * Builds the connection that open() returns and close() shuts.
     */
    private DbHelper dbHelper;
    /**
     * The order of these names fixes the column indexes that cursorToPeso reads (0 is _id, 6 is
     * bmi, 7 is notes, 14 is editts), so reordering or inserting here breaks that mapping.
     */
    private String[] allColumns = {"_id",
            "bodyfat", "data",
            "weight", "mood", "iduser", "bmi", "notes", "nid",
            "date", "deleted_flag", "syncts", "devicekey", "device_name", "editts"};

    /**
     * Only creates the helper; db stays unset until open() or one of the create methods runs.
     */
    public PesoDal(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * Inserts a row with just the six columns an import supplies, so nid, date, bmi, sync and edit
     * columns take whatever defaults the table defines.
     */
    public Entry createCsvEntry(Double bodyfat, String data, double user_weight, int user_mood, long userkey, String notes) {
        open();
        ContentValues values = new ContentValues();
        values.put("bodyfat", bodyfat);
        values.put("data", data);
        values.put("weight", user_weight);
        values.put("mood", user_mood);
        values.put("iduser", userkey);
        values.put("notes", notes);
        // The row is read back by its new _id so the returned Entry holds the generated id and any
        // column defaults exactly as stored.
        long insertId = db.insert("entry", null, values);
        Cursor cursor = db.query("entry", allColumns,
                "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Entry newEntry = cursorToPeso(cursor);
        cursor.close();
        return newEntry;
    }

    /**
     * Inserts a row with every column set, including the remote nid, creation time in "date", the
     * deletion flag and the sync and device fields.
     */
    public Entry createEntry(Double bodyfat, String data, double user_weight, int user_mood, long userkey, String notes, int nid, long creationts, int deleted_flag, Double bmi, String syncts, String user_device_key, String device_name, long edit_ts) {
        open();
        ContentValues values = new ContentValues();
        values.put("bodyfat", bodyfat);
        values.put("data", data);
        values.put("weight", user_weight);
        values.put("mood", user_mood);
        values.put("iduser", userkey);
        values.put("notes", notes);
        values.put("nid", nid);
        values.put("date", creationts);
        values.put("deleted_flag", deleted_flag);
        values.put("bmi", bmi);
        values.put("syncts", syncts);
        values.put("devicekey", user_device_key);
        values.put("device_name", device_name);
        values.put("editts", edit_ts);
        long insertId = db.insert("entry", null, values);
        Cursor cursor = db.query("entry", allColumns,
                "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Entry newEntry = cursorToPeso(cursor);
        cursor.close();
        return newEntry;
    }

    /**
     * Soft-deletes or restores a row by setting deleted_flag, stamps editts and reassigns iduser.
     * Rows with flag 1 drop out of the deleted_flag!=1 queries and show up in getDeletedFlags.
     */
    public void updateOnDeleted(long id, int deletedflag, int edit_ts,long iduser) {
        String updateQuery = "Update entry set deleted_flag = '" + deletedflag + "', editts='" + edit_ts + "', iduser='"+iduser+"' where _id='" + id + "'";


        db.execSQL
                (updateQuery);
        // This closes the connection, so open() must be called again before any later method here
        // uses db.
        db.close();
    }

    /**
     * Maps a row by column position, not name, so it only fits cursors built with allColumns. The
     * Entry arguments do not follow column order: notes (7), nid (8) and date (9) come before
     * deleted_flag (10, read as a string), and bmi (6) is passed after it.
     */
    private Entry cursorToPeso(Cursor cursor) {
        Entry entry = new Entry(cursor.getLong(0), cursor.getDouble(1),
                cursor.getString(2), cursor.getFloat(3),
                cursor.getInt(4), cursor.getInt(5), cursor.getString(7), cursor.getInt(8), cursor.getLong(9), cursor.getString(10), cursor.getDouble(6), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14));
        return entry;
    }


    /**
     * Finds a user's rows by their nid value; the cursor is returned unpositioned, so callers must
     * move it first.
     */
    public Cursor getNid(int nid, long iduser) {
        String selectQuery = "select * from entry where nid='" + nid + "'" + "and iduser='" + iduser + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);

        return cursor;
    }

    //ENTRY TABLE


    public Cursor getEntriesbyId(long fid) {
        // Lists the user's non-deleted rows with the newest "data" first, and places the cursor on
        // the first row (or past the end when there are none).
        Cursor cur =
                db.rawQuery("SELECT * from entry where iduser="
                        + fid + " and deleted_flag!=1 " + "order by data desc", null);
        cur.moveToFirst();

        return cur;

    }

    /**
     * Covers every user, so a caller gets all soft-deleted rows at once.
     */
    public Cursor getDeletedFlags() {
        Cursor cur =
                db.rawQuery("select * from entry where deleted_flag=1", null);
        cur.moveToFirst();

        return cur;

    }

    /**
     * The date is bound inside a LIKE pattern wrapped in %, so any row whose "data" text contains
     * the given string matches; a partial date such as a year-month prefix returns a whole month.
     */
    public Cursor getEntriesbyDate(String date, long iduser) {

        String query = "select * from entry where data like ? and iduser=" + iduser;
        Cursor cur = db.rawQuery(query, new String[]{"%" + date + "%"});
        cur.moveToFirst();
        return cur;

    }

    /**
     * Joins each non-deleted row with its user's settings (height, units, goal, target weight) for
     * at most 600 newest rows. The correlated subquery fills "diff" with the weight of the nearest
     * earlier non-deleted row. For rows dated A<B<C, row C gets B's weight, and row A gets null.
     */
    public Cursor getSuper(long fid) {
        Cursor cur =
                db.rawQuery("SELECT current._id,current.deleted_flag,current.mood,current.data, current.weight,height,units,enable_bmi,enable_bodyfat,goal,target_weight ,current.weight,(SELECT previous.weight FROM entry previous WHERE previous.data< current.data and iduser=" + fid + " and previous.deleted_flag!=1 ORDER BY previous.data DESC LIMIT 1) as diff FROM entry current,user where user._id=current.iduser and current.iduser=" + fid + " and current.deleted_flag!=1 ORDER BY current.data DESC limit 600 ", null);
        cur.moveToFirst();

        return cur;

    }

    /**
     * Same query and column order as getSuper, but the caller chooses the row limit.
     */
    public Cursor getListquery(long fid, int limit) {
        Cursor cur =
                db.rawQuery("SELECT current._id,current.deleted_flag,current.mood,current.data, current.weight,height,units,enable_bmi,enable_bodyfat,goal,target_weight ,current.weight,(SELECT previous.weight FROM entry previous WHERE previous.data< current.data and iduser=" + fid + " and previous.deleted_flag!=1 ORDER BY previous.data DESC LIMIT 1) as diff FROM entry current,user where user._id=current.iduser and current.iduser=" + fid + " and current.deleted_flag!=1 ORDER BY current.data DESC limit " + limit, null);
        cur.moveToFirst();

        return cur;

    }

    /**
     * Returns the user's rows that already have a nid or a device key, meaning rows with some link
     * to the sync fields.
     */
    public Cursor getAllWithNidAndKey(long id) {
        String query = "SELECT * FROM entry where iduser=" + id + " and (nid!=0 or devicekey!=0)";
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Unlike getAllWithNidAndKey, this has no user filter.
     */
    public Cursor getAllWithDeviceKey() {
        String query = "SELECT * FROM entry where devicekey !=0";
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Uses allColumns, so rows can go through cursorToPeso; it neither skips deleted rows nor
     * sorts.
     */
    public Cursor getChartEntriesbyId(int id) {
        Cursor cur =
                db.query("entry",
                        allColumns, "iduser = " + id, null,
                        null, null, null);
        return cur;
    }

    /**
     * The window ends at the user's latest non-deleted "data" and starts `days` days before it,
     * truncated to a whole day. With days=7 and a latest entry on day D, rows from date(D,'-7
     * day') through D count. The result is one row of max_weight and min_weight, both null when
     * nothing matches.
     */
    public Cursor getMaxMinWeight(int days, long uid) {
        Cursor cur =
                db.rawQuery
                        ("select  max(weight) as max_weight,min(weight ) as min_weight from entry where data>=date((select max(data)from entry where iduser="
                                + uid + " and deleted_flag!=1 ),'-" + days + " day') and iduser=" + uid + " and deleted_flag!=1", null);


        return cur;

    }

    /**
     * Groups the user's rows in the month before their latest entry by mood, and gives each mood's
     * count as a percent of the rows in that month. With 20 rows of which 5 have mood 1, mood 1
     * gets 25.0.
     */
    public Cursor getmood(long id) {
        Cursor cur =
                db.rawQuery("select mood,(select max(data ) from entry where iduser=" + id + ")as max_data, count(*) * 100.0 / (select count(*) from entry where iduser=" + id + " and data>date((select max(data)from entry where iduser=" + id + "),'-30 day'))as total from entry where iduser=" + id + " and data>date(max_data,'-31 day') group by mood order by mood asc;", null);
        return cur;

    }

    /**
     * The three zero-count rows for moods 0, 1 and 2 make each of those moods appear in the result
     * even when no entry has it, with a TOTAL of 0. Real rows are first counted per mood and data
     * value as a percent of the user's non-deleted rows in the 30 days before their latest entry;
     * those percents are then summed per mood.
     */
    public Cursor getChartHumorVariation(long id) {
        Cursor cur =
                db.rawQuery("SELECT  MOOD, SUM (COUNTER) TOTAL FROM   (SELECT   0 MOOD, 0 COUNTER FROM DUAL UNION ALL SELECT   1 MOOD, 0 COUNTER FROM DUAL UNION ALL SELECT   2 MOOD, 0 COUNTER FROM DUAL UNION ALL SELECT  MOOD,   COUNT ( * ) * 100.0 / (SELECT   COUNT ( * ) FROM   ENTRY WHERE deleted_flag!=1 AND iduser=" + id + " and data>=DATE((select max(data) from entry where deleted_flag!=1 AND iduser=" + id + "),'-30 day' ))  FROM   (SELECT   * FROM   ENTRY WHERE deleted_flag!=1 AND iduser=" + id + " and data>=date((select max(data) from entry where iduser=" + id + " AND deleted_flag!=1),'-30 day')) GROUP BY MOOD, DATA) GROUP BY MOOD ORDER BY MOOD ASC", null);

        return cur;
    }

    /**
     * Every returned row also carries max_data, min_data, min_weight and max_weight, taken over
     * all of the user's non-deleted rows, not just the window. The rows themselves cover the 30
     * days up to the latest entry, oldest first.
     */
    public Cursor getLast30daysWeight(long fid) {
        Cursor cur =
                db.rawQuery("SELECT (select max(data) from entry where iduser=" + fid + " and deleted_flag!=1) as max_data," +
                        "(select min(data)from entry where iduser=" + fid + " and deleted_flag!=1 ) as min_data," +
                        "(select min(weight) from entry where iduser=" + fid + " and deleted_flag!=1 ) as min_weight," +
                        "(select max(weight) from entry where iduser=" + fid + " and deleted_flag!=1) as max_weight ,* from entry where data >=DATE(max_data, '-30 days') and iduser=" + fid + " and deleted_flag!=1 order by data asc", null);
        return cur;
    }

    /**
     * Same shape as getLast30daysWeight with a 7-day window.
     */
    public Cursor getSevendaysWeight(long fid) {
        Cursor cur =
                db.rawQuery("SELECT (select max(data) from entry where iduser=" + fid + " and deleted_flag!=1) as max_data,(select min(data)from entry where iduser=" + fid + " and deleted_flag!=1 ) as min_data,(select min(weight) from entry where iduser=" + fid + " and deleted_flag!=1) as min_weight,(select max(weight) from entry where iduser=" + fid + " and deleted_flag!=1) as max_weight ,* from entry where data >=DATE(max_data, '-7 days') and iduser=" + fid + " and deleted_flag!=1 order by data asc", null);
        return cur;
    }

    /**
     * Same shape as getLast30daysWeight with a 365-day window.
     */
    public Cursor getOneYearWeight(long fid) {
        Cursor cur =
                db.rawQuery("SELECT (select max(data) from entry where iduser=" + fid + " and deleted_flag!=1) as max_data,(select min(data)from entry where iduser=" + fid + " and deleted_flag!=1 ) as min_data,(select min(weight) from entry where iduser=" + fid + " and deleted_flag!=1) as min_weight,(select max(weight) from entry where iduser=" + fid + " and deleted_flag!=1) as max_weight ,* from entry where data >=DATE(max_data, '-365 days') and iduser=" + fid + " and deleted_flag!=1 order by data asc", null);
        return cur;
    }

    /**
     * Returns one entry joined with its user row, so columns from both tables appear and names
     * such as _id occur twice.
     */
    public Cursor getEntriesbyIdEntry(long id_entry, long idUser) {
        String selectQuery = "select * from entry,user where entry.iduser=user._id and iduser=" + idUser + " and entry._id=" + id_entry;
        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor;
    }

    /**
     * Column order is data, weight, units, bodyfat, notes, mood, newest first, with units coming
     * from the user's settings.
     */
    public Cursor getCsvEntries(long id) {

        Cursor cur =
                db.rawQuery("SELECT data,weight,units,bodyfat,notes,mood from entry,user where user._id=entry.iduser and entry.iduser=" + id + " and deleted_flag!=1 order by data desc", null);
        return cur;
    }

    /**
     * Same shape as getLast30daysWeight, with a 2000-day window.
     */
    public Cursor getallGraphEntries(long fid) {
        Cursor cur =
                db.rawQuery("SELECT (select max(data) from entry where iduser=" + fid + " and deleted_flag!=1) as max_data,(select min(data)from entry where iduser=" + fid + " and deleted_flag!=1 ) as min_data,(select min(weight) from entry where iduser=" + fid + " and deleted_flag!=1) as min_weight,(select max(weight) from entry where iduser=" + fid + " and deleted_flag!=1) as max_weight ,* from entry where data >=DATE(max_data, '-2000 days') and iduser=" + fid + " and deleted_flag!=1 order by data asc", null);
        return cur;

    }

    /**
     * Despite the name, there is no time window: max and min body fat cover all of the user's
     * non-deleted rows.
     */
    public Cursor getYearMaxFat(long fid) {
        Cursor cur =
                db.rawQuery("SELECT MAX(bodyfat)as max, Min(bodyfat)as min from entry where iduser=" + fid + " and deleted_flag!=1", null);
        return cur;
    }

    /**
     * The bounds cover all of the user's non-deleted rows, with no time window.
     */
    public Cursor getYearMaxWeight(long fid, int days) {
        Cursor cur =
                db.rawQuery("SELECT MAX(weight)as max, Min(Weight)as min from entry where iduser=" + fid + " and deleted_flag!=1", null);
        return cur;
    }

    /**
     * Returns date and weight pairs from the 30 days before the user's latest entry, newest first.
     */
    public Cursor getMonthMaxWeight(long id) {
        Cursor cur =
                db.rawQuery("SELECT data ,weight from entry where data >=DATE((select max(data) from entry where iduser=" + id + " and deleted_flag!=1), '-30 days') and iduser=" + id + " and deleted_flag!=1 order by data desc", null);
        return cur;
    }

    /**
     * Anchored on the current date, not the latest entry: rows from seven days ago through
     * tomorrow, including deleted ones.
     */
    public Cursor getWeekMaxWeight(int id) {
        Cursor cur =
                db.rawQuery("SELECT MAX(weight), Min(Weight) from entry where data >=DATE('now', '-7 days')and data <= date('now','1 days') and iduser=" + id, null);
        return cur;
    }

    /**
     * Covers every row of the user, deleted ones included.
     */
    public Cursor getAllTimeMaxWeight(int id) {
        Cursor cur =
                db.rawQuery("SELECT  MAX(weight), Min(Weight) from entry where iduser=" + id, null);
        return cur;
    }

    /**
     * date('now','-1 days') is the start of yesterday, so this spans yesterday and today. Grouping
     * by weight keeps one row per weight value, capped at 10.
     */
    public Cursor getTodaysBodyfat(int id) {

        Cursor cur = db.rawQuery(" SELECT distinct bodyfat,data FROM entry WHERE data >= date('now', '-1 days') AND data<DATE('now', '1 DAYS') and iduser=" + id + " group by weight order by data asc limit 10", null);

        return cur;
    }

    /**
     * Full rows from the 7 days before the user's latest non-deleted entry, oldest first, each
     * also carrying max_data.
     */
    public Cursor getWeeklyBodyfat(long fid) {
        Cursor cur = db.rawQuery("SELECT  (select max(data) from entry where iduser=" + fid + " and deleted_flag!=1) as max_data ,* from entry where data >=DATE(max_data, '-7 days') and iduser=" + fid + " and deleted_flag!=1 order by data asc", null);
        return cur;
    }

    /**
     * Returns the distinct weight, then max_data, then all columns, for the 30 days before the
     * latest entry.
     */
    public Cursor get30Bodyfat(long fid) {
        Cursor cur = db.rawQuery("SELECT distinct weight ,  (select max(data) from entry where iduser=" + fid + " and deleted_flag!=1)as max_data,* from entry where data >=DATE(max_data, '-30 days') and iduser=" + fid + " and deleted_flag!=1 order by data asc", null);
        return cur;
    }

    /**
     * Same as getWeeklyBodyfat with a 365-day window.
     */
    public Cursor getYearlyBodyfat(long id) {
        Cursor cur = db.rawQuery("SELECT (select max(data) from entry where iduser=" + id + " and deleted_flag!=1)as max_data ,* from entry where data >=DATE(max_data, '-365 days') and iduser=" + id + " and deleted_flag!=1 order by data asc", null);
        return cur;
    }

    /**
     * Includes deleted rows and has no window.
     */
    public Cursor getAllBodyFat(long fid) {
        Cursor cur = db.rawQuery("SELECT bodyfat, data from entry where iduser=" + fid + " order by data asc", null);
        return cur;
    }

    /**
     * Anchored on today rather than the latest entry, and excludes deleted rows.
     */
    public Cursor GetMax7daysBodyfat(long fid) {
        Cursor cur = db.rawQuery("SELECT MAX(bodyfat),Min(bodyfat),data from entry where data >=DATE('now', '-7 days')and data <= date('now','1 days') and iduser=" + fid + " and deleted_flag!=1", null);
        return cur;
    }

    /**
     * Not an aggregate: it returns max_data and the bodyfat of each row in the 30 days before the
     * latest entry, newest first.
     */
    public Cursor GetMax30daysBodyfat(long id) {

        Cursor cur = db.rawQuery("SELECT (select max(data) from entry where iduser=" + id + " and deleted_flag!=1)as max_data ,bodyfat from entry where data >=DATE(max_data, '-30 days') and iduser=" + id + " and deleted_flag!=1 order by data desc", null);
        return cur;
    }

    /**
     * Anchored on today and includes deleted rows.
     */
    public Cursor GetMax365daysBodyfat(int id) {
        Cursor cur = db.rawQuery("SELECT MAX(bodyfat), Min(bodyfat) from entry where data >=DATE('now', '-365 days')and data <= date('now','1 days') and iduser=" + id, null);
        return cur;
    }

    /**
     * Covers every row of the user, deleted ones included.
     */
    public Cursor GetMaxAllBodyfat(int id) {
        Cursor cur = db.rawQuery("SELECT MAX(bodyfat), Min(bodyfat) from entry where iduser=" + id, null);
        return cur;
    }

    /**
     * Removes the row for good, unlike the deleted_flag route in updateOnDeleted.
     */
    public void EliminaPeso(long id) {
        db.delete("entry", "_id"
                + " = " + id, null);
    }

    /**
     * Returns weight, bmi and bodyfat ordered newest first, with the cursor on the most recent
     * row; deleted rows are not filtered out.
     */
    public Cursor getLastEntry(long fid) {
        Cursor c = db.rawQuery("SELECT weight,bmi,bodyfat from entry where iduser=" + fid + " order by data desc", null);
        c.moveToFirst();
        return c;
    }

    /**
     * Sets the nid of the row whose _id is `number` and moves that row to user `id`; the nid is
     * bound as a parameter.
     */
    public void updateEntryNid(String nid, int number, long id) {
        String updateQuery = "Update entry set nid = ?, iduser='" + id + "'  where _id='" + number + "'";

        db.execSQL
                (updateQuery, new Object[]{nid});
    }

    /**
     * Records the sync result for one row: its nid, sync timestamp, device key and owner. editts
     * is left unchanged.
     */
    public void updateNid(int nid, String syncts, String devicekey, long iduser, long identry) {
        String updateQuery = "Update entry set nid = '" + nid + "',syncts=?,devicekey=?,iduser='" + iduser + "' where _id='" + identry + "'";
        db.execSQL
                (updateQuery, new Object[]{syncts, devicekey});
    }


    /**
     * Same as updateNid but also overwrites editts.
     */
    public void updateNidEditts(int nid, String syncts, String devicekey, long iduser, long identry, int editts) {
        String updateQuery = "Update entry set nid = '" + nid + "',syncts=?,devicekey=?,iduser='" + iduser + "',editts='" + editts + "' where _id='" + identry + "'";
        db.execSQL
                (updateQuery, new Object[]{syncts, devicekey});
    }

    /**
     * Same filter as getNid, returned unpositioned.
     */
    public Cursor getAllEntriesByNid(int nid, long iduser) {
        String selectQuery = "SELECT * FROM ENTRY WHERE nid='" + nid + "' and iduser='" + iduser + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor;
    }

    /**
     * Returns true when at least one row with that _id changed. The nid, sync and device columns
     * are left alone.
     */
    public boolean updateWeight(long id, double bodyfat, String data, double weight, int user_mood, long iduser, double bmi, String notes, int edit_ts) {
        ContentValues values = new ContentValues();
        values.put("bodyfat", bodyfat);
        values.put("data", data);
        values.put("weight", weight);
        values.put("mood", user_mood);
        values.put("iduser", iduser);
        values.put("bmi", bmi);
        values.put("notes", notes);
        values.put("editts", edit_ts);
        return db.update("entry", values, "_id" + "=" + id, null) > 0;

    }

    /**
     * Unlike updateWeight, this leaves bmi untouched and binds the note and date text as
     * parameters.
     */
    public void updateWeightSync(long id, double bodyfat, String data, double weight, int mood, long userid, String note, long edit_ts) {
        String updateQuery = "Update entry set bodyfat = '" + bodyfat + "',weight='" + weight + "',mood='" + mood + "',notes=?,editts='" + edit_ts + "',data=?,iduser='" + userid + "' where _id='" + id + "'";

        db.execSQL
                (updateQuery, new Object[]{note, data});
    }

    /**
     * Same as updateWeightSync but also sets nid.
     */
    public void updateWeightCsv(long id, double bodyfat, String data, double weight, int mood, long userid, String note, long edit_ts, int nid) {
        String updateQuery = "Update entry set bodyfat = '" + bodyfat + "',weight='" + weight + "',mood='" + mood + "',nid='" + nid + "',notes=?,editts='" + edit_ts + "',data=?,iduser='" + userid + "' where _id='" + id + "'";

        db.execSQL
                (updateQuery, new Object[]{note, data});
    }

    /**
     * Must run before any method that uses db, apart from the create methods, which call it
     * themselves.
     */
    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper; the db field still points at the closed connection until open()
     * runs again.
     */
    public void close() throws SQLException {
        dbHelper.close();
    }

}
