/*
 * Follows a first launch with no profile stored. MainActivity sends the user to AddUser, where the
 * form is filled in, refused without a name, and then saved. The test checks the stored user row
 * and the dashboard that follows, and ends with the quit dialog shown on Back.
 */
package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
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
public class FirstRunTest {

    @Before
    public void setUp() {
        Host.connect();
    }

    @Test
    public void firstRunOpensTheProfileFormWhichSavesTheProfileAndOpensTheDashboard() {
        // With no user stored, the first launch starts AddUser instead of showing a dashboard.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent form = shadowOf(first).getNextStartedActivity();
        assertEquals(AddUser.class.getName(), form.getComponent().getClassName());

        AddUser add = Robolectric.buildActivity(AddUser.class, form).setup().get();
        ((EditText) add.findViewById(R.id.Eheightvalue)).setText("1.80");
        ((EditText) add.findViewById(R.id.weightvalue)).setText("81.00");
        // Switching to stone and then back to metric leaves unit 0 in the saved row.
        add.findViewById(R.id.cbstone).performClick();
        add.findViewById(R.id.cbmetric).performClick();
        // Picking 5 sets the hundredths of each value: the weight ends in .05, and the height 1.80
        // becomes 1.05.
        add.findViewById(R.id.weightvalue).performClick();
        Host.pick(5);
        assertTrue(Host.text(add, R.id.weightvalue).endsWith(".05"));
        add.findViewById(R.id.Eheightvalue).performClick();
        Host.pick(5);
        assertEquals("1.05", Host.text(add, R.id.Eheightvalue));
        // Saving without a name shows the invalid-name toast and starts no activity.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.invalidname), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        ((EditText) add.findViewById(R.id.et_username)).setText("Ana");
        ((Switch) add.findViewById(R.id.swtrackbf)).setChecked(true);
        add.findViewById(R.id.btn_save).performClick();

        Cursor user = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select nome, units, height, enable_bmi, enable_bodyfat from user where _id=1", null);
        user.moveToFirst();
        assertEquals("Ana", user.getString(0));
        assertEquals(0, user.getInt(1));
        // The picked height, 1.05, is the value that gets stored.
        assertEquals(1.05, user.getDouble(2), 0.001);
        assertEquals(1, user.getInt(3));
        assertEquals(0, user.getInt(4));

        Intent main = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intent that AddUser started is replayed into a real MainActivity, and idling lets
        // the drawer header load.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana", ((TextView) home.findViewById(R.id.list_header_title)).getText().toString());

        // Back on the dashboard asks for confirmation through a quit dialog instead of closing the
        // app.
        home.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertEquals(home.getString(R.string.quitapp), shadowOf(quit).getTitle().toString());
    }
}
