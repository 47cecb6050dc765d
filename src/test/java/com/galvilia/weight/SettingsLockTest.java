/*
 * Checks the settings screen and the pass-code lock: what Settings saves into the user table, how
 * PassCodeActivity records a code that must be typed twice, and how LockDigitActivity guards the
 * dashboard and switches users. Tests reach Settings from the dashboard, press digit buttons
 * through digits, and read results back from the user and entry tables. The lock helper stores a
 * code of 1234 directly instead of going through the screens.
 */
package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import dal.User_Dal;
import db.DbHelper;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {

    @Before
    public void setUp() {
        Host.connect();
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(1, 81.0, 20, 0);
    }

    private static Settings settings() {
        MainActivity main = Host.dashboard();
        main.findViewById(R.id.tv_settings).performClick();
        return Host.follow(main, Settings.class);
    }

    private static void digits(Activity a, int... ds) {
        int[] ids = {R.id.lockdigit0, R.id.lockdigit1, R.id.lockdigit2, R.id.lockdigit3, R.id.lockdigit4,
                R.id.lockdigit5, R.id.lockdigit6, R.id.lockdigit7, R.id.lockdigit8, R.id.lockdigit9};
        // Each digit indexes the button array, so only 0 to 9 are valid; a new code is typed as
        // four digits followed by four more to confirm it.
        for (int d : ds) a.findViewById(ids[d]).performClick();
    }

    private static void lock(long user, int enable) {
        User_Dal users = new User_Dal(RuntimeEnvironment.getApplication());
        users.open();
        // Stores the code 1, 2, 3, 4; the last updateSettings argument, 1 in both lock tests, is
        // what makes the dashboard open the lock screen.
        users.updatePasswordLock(1, 2, 3, 4, user);
        users.updateSettings(user, 0, 1, 1, enable);
    }

    @Test
    public void savesUnitsAndDisplaySwitches() {
        Settings settings = settings();
        settings.findViewById(R.id.cbimperial).performClick();
        ((Switch) settings.findViewById(R.id.swbmi)).setChecked(true);
        settings.findViewById(R.id.btn_save).performClick();
        Cursor user = Host.query("select units, enable_bmi, enable_bodyfat, enable_lock from user where _id=1");
        // From BMI and body fat both enabled: imperial is stored as units 1, checking the BMI
        // switch is expected to store 0, body fat stays 1 and the lock stays off.
        assertEquals(1, user.getInt(0));
        assertEquals(0, user.getInt(1));
        assertEquals(1, user.getInt(2));
        assertEquals(0, user.getInt(3));
    }

    @Test
    public void clearDataRemovesTheUsersEntries() {
        Settings settings = settings();
        settings.findViewById(R.id.tv_cleardb).performClick();
        // Entries go only after the dialog is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Host.query("select count(*) from entry where iduser=1").getInt(0));
    }

    @Test
    public void setsAPassCodeAfterAWrongRepeat() {
        Settings settings = settings();
        ((Switch) settings.findViewById(R.id.swpasscode)).setChecked(false);
        // Turning the pass-code switch off is expected to open the pass-code screen.
        PassCodeActivity pass = Host.follow(settings, PassCodeActivity.class);
        // 4719 then 4718: the repeat differs, so passworderror shows and entry starts over.
        digits(pass, 4, 7, 1, 9, 4, 7, 1, 8);
        assertEquals(pass.getString(R.string.passworderror), ((TextView) pass.findViewById(R.id.tv_code)).getText().toString());
        digits(pass, 4, 7, 1, 9, 4, 7, 1, 9);
        assertEquals(pass.getString(R.string.passwordmatch), ((TextView) pass.findViewById(R.id.tv_code)).getText().toString());
        Cursor user = Host.query("select lock_1, lock_2, lock_3, lock_4 from user where _id=1");
        // The four digit columns joined: 4, 7, 1, 9 gives "4719".
        assertEquals("4719", "" + user.getInt(0) + user.getInt(1) + user.getInt(2) + user.getInt(3));

        settings.findViewById(R.id.btn_save).performClick();
        // The lock is enabled only once Settings is saved after the code is set.
        assertEquals(1, Host.query("select enable_lock from user where _id=1").getInt(0));
    }

    @Test
    public void lockScreenLetsInOnlyWithTheRightCode() {
        lock(1, 1);
        MainActivity main = Host.dashboard();
        LockDigitActivity lockScreen = Host.follow(main, LockDigitActivity.class);
        digits(lockScreen, 1, 2, 3, 5);
        // 1235 against the stored 1234: a toast, and no screen is started.
        assertEquals(lockScreen.getString(R.string.wrongcode), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lockScreen).getNextStartedActivity());
        digits(lockScreen, 1, 2, 3, 4);
        assertEquals(MainActivity.class.getName(), shadowOf(lockScreen).getNextStartedActivity().getComponent().getClassName());
        // The right code starts MainActivity and finishes the lock screen.
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void lockScreenSwitchesToAnotherUser() {
        lock(1, 1);
        User_Dal users = new User_Dal(RuntimeEnvironment.getApplication());
        // A second user, Rui, written directly into the table.
        users.createUser(0, "Rui", android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888),
                1, 1, 1, "1990-01-01", 0, 0, 1.70, 0, "", "", 1, "", "");
        LockDigitActivity lockScreen = Host.follow(Host.dashboard(), LockDigitActivity.class);
        // Change user lists the users instead of asking for the code.
        lockScreen.findViewById(R.id.btnchangeuser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) lockScreen.findViewById(R.id.listView1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Row 1 is Rui; choosing him marks user 2 active and opens the dashboard without the code.
        assertEquals(2, Host.query("select _id from user where session_on=1").getLong(0));
        assertEquals(MainActivity.class.getName(), shadowOf(lockScreen).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, Host.query("select count(*) from user where session_on=1").getInt(0));
        // Choosing row 1 again leaves exactly one active user, and it is user 1.
        assertEquals(1, Host.query("select _id from user where session_on=1").getLong(0));
    }

    @Test
    public void settingsKeepTheAuthTokenOutOfTheLog() {
        new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update user set session_no_auth_token='SESSa=secret42' where _id=1");
        // System.out is restored in finally, so an exception while opening settings does not leave
        // later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        try {
            settings();
        } finally {
            System.setOut(out);
        }
        // The secret part of the stored cookie must not reach standard output while Settings
        // opens.
        assertFalse(log.toString().contains("secret42"));
    }
}
