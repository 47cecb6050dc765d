package dal;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import bll.Entry;
import bll.User;
import db.DbHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalTest {

    @Test
    public void freshDatabaseSeedsTheFirstUserAndTheDualView() {
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor user = db.rawQuery("select _id, nome, session_on from user", null);
        assertEquals(1, user.getCount());
        user.moveToFirst();
        assertEquals(1, user.getLong(0));
        assertEquals("", user.getString(1));
        assertEquals("1", user.getString(2));
        Cursor dual = db.rawQuery("select dummy from dual", null);
        assertTrue(dual.moveToFirst());
        assertEquals("x", dual.getString(0));
    }

    @Test
    public void sessionUserIsTheSeededUser() {
        User_Dal users = new User_Dal(RuntimeEnvironment.getApplication());
        users.open();
        User user = users.getUserWithSession_on(1);
        assertEquals(1, user.getIduser());
        assertEquals("", user.getName());
    }

    @Test
    public void entryIsReadBackUntilFlaggedDeleted() {
        PesoDal entries = new PesoDal(RuntimeEnvironment.getApplication());
        Entry created = entries.createEntry(20.5, "2026-12-01 08:00:00", 80.25, 1, 1, "note", 3, 1, 0, 24.0, "ts", "0", "phone", 5);
        assertEquals("2026-12-01 08:00:00", created.getEntryDate());
        assertEquals("note", created.getNotes());
        assertEquals(3, created.getNid());
        assertEquals(24.0, created.getBmi(), 0.001);
        assertEquals("ts", created.getSyncTS());
        assertEquals(220.46, created.KgtoLbs(100), 0.01);
        entries.createEntry(21.0, "2026-12-02 08:00:00", 79.5, 2, 1, "", 0, 1, 0, 24.0, "", "0", "phone", 6);

        Cursor cursor = entries.getEntriesbyId(1);
        assertEquals(2, cursor.getCount());
        assertEquals("2026-12-02 08:00:00", cursor.getString(cursor.getColumnIndex("data")));
        cursor.moveToNext();
        assertEquals(80.25, cursor.getDouble(cursor.getColumnIndex("weight")), 0.001);
        assertEquals("note", cursor.getString(cursor.getColumnIndex("notes")));
        long first = cursor.getLong(cursor.getColumnIndex("_id"));
        assertEquals(first, created.getEntryid());

        entries.updateOnDeleted(first, 1, 7, 1);
        entries.open();
        cursor = entries.getEntriesbyId(1);
        assertEquals(1, cursor.getCount());
        assertEquals(79.5, cursor.getDouble(cursor.getColumnIndex("weight")), 0.001);
        assertEquals(0, entries.getEntriesbyId(2).getCount());
    }

    @Test
    public void chartListAndExportQueriesSkipDeletedEntriesAndOtherUsers() {
        PesoDal entries = new PesoDal(RuntimeEnvironment.getApplication());
        entries.createEntry(20.0, "2026-12-01 08:00:00", 80.0, 1, 1, "", 0, 1, 0, 24.0, "", "0", "phone", 5);
        long heaviest = entries.createEntry(21.0, "2026-12-02 08:00:00", 90.0, 1, 1, "", 0, 1, 0, 24.0, "", "0", "phone", 5).getEntryid();
        entries.createEntry(22.0, "2026-12-03 08:00:00", 85.0, 1, 1, "", 0, 1, 0, 24.0, "", "0", "phone", 5);
        entries.createEntry(30.0, "2027-06-01 08:00:00", 70.0, 1, 2, "", 0, 1, 0, 24.0, "", "0", "phone", 5);
        entries.updateOnDeleted(heaviest, 1, 7, 1);
        entries.open();

        Cursor list = entries.getSuper(1);
        assertEquals(80.0, list.getDouble(list.getColumnIndex("diff")), 0.001);
        Cursor month = entries.getLast30daysWeight(1);
        month.moveToFirst();
        assertEquals(85.0, month.getDouble(month.getColumnIndex("max_weight")), 0.001);
        assertEquals(2, entries.getCsvEntries(1).getCount());
        assertEquals(2, entries.GetMax30daysBodyfat(1).getCount());
        assertEquals(2, entries.get30Bodyfat(1).getCount());
    }
}
