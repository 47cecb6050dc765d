/*
 * Drives the profile, goals and multi-user screens from the dashboard and checks what each save
 * writes to the user table. Each test starts from the setUp state, moves between screens with
 * Host.follow, types with Host.set and turns pickers with Host.pick, then reads the database back
 * with Host.query. The picker's second wheel sets the hundredths, so picking 5 turns 1.75 into
 * 1.05 and 70.00 into 70.05, whatever was typed there before.
 */
package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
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
        // Unit 0 is the metric case used by most tests here; goalsAreStoredInKilograms later
        // rewrites the profile with unit 1 to enter a goal in pounds.
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(1, 81.0, 20, 0);
    }

    @Test
    public void editsTheProfile() {
        MainActivity main = Host.dashboard();
        main.findViewById(R.id.relativeLayout1).performClick();
        EditPersonalData edit = Host.follow(main, EditPersonalData.class);
        Host.set(edit, R.id.et_username, "Ana Maria");
        Host.set(edit, R.id.Eheightvalue, "1.75");
        edit.findViewById(R.id.Eheightvalue).performClick();
        // The wheel, not the typed text, decides the digits after the point: 1.75 with 5 picked is
        // stored as 1.05 below.
        Host.pick(5);
        edit.findViewById(R.id.btn_save).performClick();
        Cursor user = Host.query("select nome, height from user where _id=1");
        assertEquals("Ana Maria", user.getString(0));
        assertEquals(1.05, user.getDouble(1), 0.001);
        // getNextStartedActivity consumes each intent it returns, so the null check on the next
        // line proves the save started MainActivity exactly once.
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void goalsAreStoredInKilograms() {
        MainActivity main = Host.dashboard();
        main.findViewById(R.id.tv_objectives).performClick();
        Goals_Activity goals = Host.follow(main, Goals_Activity.class);
        Host.set(goals, R.id.et_target_weight, "70.00");
        Host.set(goals, R.id.et_bodyfat, "18.00");
        goals.findViewById(R.id.et_target_weight).performClick();
        Host.pick(5);
        goals.findViewById(R.id.et_bodyfat).performClick();
        Host.pick(5);
        goals.findViewById(R.id.btn_save).performClick();
        Cursor user = Host.query("select target_weight, target_body_fat from user where _id=1");
        // 70.00 plus 0.05 and 18.00 plus 0.05: each picked 5 lands in the hundredths of its field.
        assertEquals(70.05, user.getDouble(0), 0.001);
        assertEquals(18.05, user.getDouble(1), 0.001);

        // Rewrites user 1 with unit 1, the pounds case, which also resets the stored target to 75
        // before the second round.
        Host.profile("Ana", 1, 1.80, 75, 1, 1);
        main = Host.dashboard();
        main.findViewById(R.id.tv_objectives).performClick();
        goals = Host.follow(main, Goals_Activity.class);
        Host.set(goals, R.id.et_target_weight, "154.32");
        goals.findViewById(R.id.btn_save).performClick();
        // Typed in pounds: 154.32 lb × 0.4536 ≈ 70.0 kg is what the user table must hold, within
        // 0.01.
        assertEquals(70.0, Host.query("select target_weight from user where _id=1").getDouble(0), 0.01);
    }

    @Test
    public void addsSwitchesToAndDeletesAnotherUser() {
        MainActivity main = Host.dashboard();
        main.findViewById(R.id.linearAdduser).performClick();
        AddOtherUser add = Host.follow(main, AddOtherUser.class);
        Host.set(add, R.id.Eheightvalue, "1.65");
        add.findViewById(R.id.Eheightvalue).performClick();
        Host.pick(5);
        // The picked hundredths show in the height field at once, before any save.
        assertEquals("1.05", Host.text(add, R.id.Eheightvalue));
        add.findViewById(R.id.btn_save).performClick();
        // Without a name the save only shows the emptyusername toast and writes no user, which the
        // later _id=2 lookup relies on.
        assertEquals(add.getString(R.string.emptyusername), ShadowToast.getTextOfLatestToast());
        Host.set(add, R.id.et_username, "Rui");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Rui", Host.query("select nome from user where _id=2").getString(0));

        main = Host.follow(add, MainActivity.class);
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Position 1 of the drawer lists the user who is not active, so it shows Rui now and Ana
        // after the switch.
        View row = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("Rui", ((TextView) row.findViewById(R.id.title)).getText().toString());

        drawer.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rui", Host.text(main, R.id.list_header_title));
        assertEquals(2, Host.query("select _id from user where session_on=1").getLong(0));
        // Rui has no entries, so the dashboard is expected to show no entry list for him.
        assertNull(main.findViewById(R.id.listmain));
        row = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("Ana", ((TextView) row.findViewById(R.id.title)).getText().toString());

        drawer.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana", Host.text(main, R.id.list_header_title));
        row = drawer.getAdapter().getView(1, null, drawer);
        // Ana is active again, so row 1 is Rui; a confirmed long press deletes that user from the
        // table.
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, row, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Host.query("select count(*) from user where _id=2").getInt(0));
        // Two drawer rows remain once Rui is gone.
        assertEquals(2, drawer.getAdapter().getCount());
    }

    @Test
    public void anImportedMetricHeightShowsInHundredths() {
        // Extras as an import passes them: an empty photo and a metric height of 1.8 m, which must
        // show with two decimals.
        Intent imported = new Intent(RuntimeEnvironment.getApplication(), AddOtherUser.class).putExtra("photo", new byte[0])
                .putExtra("birthday", "1991-04-09").putExtra("username", "Rita").putExtra("unit", 0).putExtra("height", 1.8);
        AddOtherUser add = Robolectric.buildActivity(AddOtherUser.class, imported).setup().get();
        assertEquals("1.80", Host.text(add, R.id.Eheightvalue));
    }
}
