/*
 * Adds, edits and deletes weight entries through the app's own forms under Robolectric, then
 * checks the stored rows. The tests cover metric and stone input, the value pickers, the mood
 * buttons, the empty-weight check and soft deletion. Each form is reached the way a user would
 * reach it, starting from the dashboard.
 */
package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import db.DbHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    @Before
    public void setUp() {
        Host.connect();
    }

    private static Cursor entries() {
        // All entries, deleted ones included, in insertion order, so moveToLast gives the most
        // recently created row.
        return new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select weight, mood, deleted_flag, bmi, bodyfat from entry order by _id", null);
    }

    private static Insert_Weight_Activity addForm() {
        MainActivity main = Host.dashboard();
        shadowOf(main).clickMenuItem(R.id.add);
        return Host.follow(main, Insert_Weight_Activity.class);
    }

    @Test
    public void recordsAMetricEntryAndRefusesAnEmptyWeight() {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(3, 82.0, 21, 1);
        Insert_Weight_Activity add = addForm();
        ((EditText) add.findViewById(R.id.edit_Weight)).setText("");
        add.findViewById(R.id.ac_btn_add).performClick();
        // An empty weight is refused with a toast before anything is stored.
        assertEquals(add.getString(R.string.emptyweight), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edit_Weight)).setText("80.40");
        // Tapping the weight field opens a value picker; the test expects picking 5 to set the
        // hundredths, turning 80.40 into 80.05.
        add.findViewById(R.id.edit_Weight).performClick();
        Host.pick(5);
        // The body fat, 21 from the earlier entry, becomes 21.05 in the same way.
        add.findViewById(R.id.edit_Body_Fat).performClick();
        Host.pick(5);
        add.findViewById(R.id.btn_Good).performClick();
        add.findViewById(R.id.ac_btn_add).performClick();
        Cursor c = entries();
        c.moveToLast();
        assertEquals(80.05, c.getDouble(0), 0.001);
        // The Good button stores mood 0.
        assertEquals(0, c.getInt(1));
        assertEquals(21.05, c.getDouble(4), 0.001);
        MainActivity main = Host.follow(add, MainActivity.class);
        assertEquals("80.05", Host.text(main, R.id.txt_actual_weight));
    }

    @Test
    public void recordsAStoneEntryInKilograms() {
        Host.profile("Ana", 2, 1.80, 75, 1, 1);
        Host.entry(3, 82.0, 21, 1);
        Insert_Weight_Activity add = addForm();
        ((EditText) add.findViewById(R.id.edit_Weight)).setText("11 st 7.0");
        add.findViewById(R.id.ac_btn_add).performClick();
        Cursor c = entries();
        c.moveToLast();
        // 11 st 7.0 is 11 × 14 + 7 = 161 lb, stored as about 73.03 kg.
        assertEquals(161 * 0.45359237, c.getDouble(0), 0.001);
        // BMI comes from the stored kilograms: 73.03 ÷ 1.80² ≈ 22.54.
        assertEquals(22.54, c.getDouble(3), 0.001);
        MainActivity main = Host.follow(add, MainActivity.class);
        // The dashboard converts the weight back and shows it in stone again.
        assertEquals("11 st 7.0", Host.text(main, R.id.txt_actual_weight));
    }

    @Test
    public void viewsEditsAndDeletesAnEntry() {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(3, 82.0, 21, 1);
        Host.entry(1, 81.0, 20, 1);
        MainActivity main = Host.dashboard();
        ListView list = (ListView) main.findViewById(R.id.listmain);
        // Row 0 is the newest entry, which the view screen shows as 81.00.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EditList_Screen_Activity view = Host.follow(main, EditList_Screen_Activity.class);
        assertEquals("81.00", Host.text(view, R.id.edit_weight));

        shadowOf(view).clickMenuItem(R.id.edit);
        Edit_Weight_Activity edit = Host.follow(view, Edit_Weight_Activity.class);
        ((EditText) edit.findViewById(R.id.Eedit_Weight)).setText("79.00");
        edit.findViewById(R.id.Eedit_Weight).performClick();
        Host.pick(5);
        edit.findViewById(R.id.Eedit_Body_Fat).performClick();
        Host.pick(5);
        edit.findViewById(R.id.Ebtn_Bad).performClick();
        edit.findViewById(R.id.ac_btn_add).performClick();
        Cursor c = entries();
        c.moveToLast();
        assertEquals(79.05, c.getDouble(0), 0.001);
        // The Bad button stores mood 2; the pickers add .05 to both the weight and the body fat,
        // as in the add form.
        assertEquals(2, c.getInt(1));
        assertEquals(20.05, c.getDouble(4), 0.001);

        shadowOf(view).clickMenuItem(R.id.delete);
        // Deletion has to be confirmed in a dialog, and idling the looper runs the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c = entries();
        c.moveToLast();
        // The row stays in the table with deleted_flag 1 instead of being removed.
        assertEquals(1, c.getInt(2));
        shadowOf(view).getNextStartedActivity();
        main = Host.dashboard();
        assertEquals(1, ((ListView) main.findViewById(R.id.listmain)).getAdapter().getCount());
        // A fresh dashboard lists the single remaining entry and shows its 82.00 as the current
        // weight.
        assertEquals("82.00", Host.text(main, R.id.txt_actual_weight));
    }
}
