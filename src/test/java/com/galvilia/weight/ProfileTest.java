package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import db.DbHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Host.connect();
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(1, 81.0, 20, 0);
    }

    private static MainActivity dashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private static Cursor query(String sql) {
        Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void editsTheProfile() {
        MainActivity main = dashboard();
        main.findViewById(R.id.relativeLayout1).performClick();
        EditPersonalData edit = follow(main, EditPersonalData.class);
        set(edit, R.id.et_username, "Ana Maria");
        set(edit, R.id.Eheightvalue, "1.75");
        edit.findViewById(R.id.btn_save).performClick();
        Cursor user = query("select nome, height from user where _id=1");
        assertEquals("Ana Maria", user.getString(0));
        assertEquals(1.75, user.getDouble(1), 0.001);
    }

    @Test
    public void goalsAreStoredInKilograms() {
        MainActivity main = dashboard();
        main.findViewById(R.id.tv_objectives).performClick();
        Goals_Activity goals = follow(main, Goals_Activity.class);
        set(goals, R.id.et_target_weight, "70.00");
        set(goals, R.id.et_bodyfat, "18.00");
        goals.findViewById(R.id.btn_save).performClick();
        Cursor user = query("select target_weight, target_body_fat from user where _id=1");
        assertEquals(70.0, user.getDouble(0), 0.001);
        assertEquals(18.0, user.getDouble(1), 0.001);

        Host.profile("Ana", 1, 1.80, 75, 1, 1);
        main = dashboard();
        main.findViewById(R.id.tv_objectives).performClick();
        goals = follow(main, Goals_Activity.class);
        set(goals, R.id.et_target_weight, "154.32");
        goals.findViewById(R.id.btn_save).performClick();
        assertEquals(70.0, query("select target_weight from user where _id=1").getDouble(0), 0.01);
    }

    @Test
    public void addsSwitchesToAndDeletesAnotherUser() {
        MainActivity main = dashboard();
        main.findViewById(R.id.linearAdduser).performClick();
        AddOtherUser add = follow(main, AddOtherUser.class);
        set(add, R.id.Eheightvalue, "1.65");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.emptyusername), ShadowToast.getTextOfLatestToast());
        set(add, R.id.et_username, "Rui");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Rui", query("select nome from user where _id=2").getString(0));

        main = follow(add, MainActivity.class);
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        View row = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("Rui", ((TextView) row.findViewById(R.id.title)).getText().toString());

        drawer.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rui", text(main, R.id.list_header_title));
        assertEquals(2, query("select _id from user where session_on=1").getLong(0));
        assertNull(main.findViewById(R.id.listmain));
        row = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("Ana", ((TextView) row.findViewById(R.id.title)).getText().toString());

        drawer.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana", text(main, R.id.list_header_title));
        row = drawer.getAdapter().getView(1, null, drawer);
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, row, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, query("select count(*) from user where _id=2").getInt(0));
        assertEquals(2, drawer.getAdapter().getCount());
    }
}
