package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import dal.User_Dal;
import db.DbHelper;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app against the stand-in server that the build starts (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /**
     * A fresh random address per test, so a registration never meets an account made by another
     * test; createsAnAccount shows that a second sign-up with the same address fails.
     */
    private String mail;

    @Before
    public void setUp() {
        Host.connect();
        mail = UUID.randomUUID() + "@mail.example";
    }

    private static String cookie() {
        // The session cookie the app stored for user 1; it is null until a login or sign-up
        // succeeds, and the awaits wait for its SESS prefix.
        return Host.query("select session_no_auth_token from user where _id=1").getString(0);
    }

    private static StartSession startSession() {
        return Robolectric.buildActivity(StartSession.class).setup().get();
    }

    /** The app's user signed in to the account, as Login_Activity stores it. */
    private static void signIn(String cookie) {
        User_Dal users = new User_Dal(RuntimeEnvironment.getApplication());
        users.open();
        // Splits "name=id" at the equals sign; the id and the name are passed separately,
        // alongside the whole cookie.
        String[] pair = cookie.split("=");
        users.updateLoginUserSettings(1, pair[1], pair[0], cookie, 0, "01-01-2026 10:00:00");
    }

    private static JSONArray nodes(String cookie) throws Exception {
        return new JSONArray(Host.call("GET", "/rest/views/usernodes", cookie, null));
    }

    private static String value(JSONObject node, String field) throws Exception {
        // Reads the first value of a field shaped as {field: {und: [{value: ...}]}}, the shape the
        // nodes read here are checked in.
        return node.getJSONObject(field).getJSONArray("und").getJSONObject(0).getString("value");
    }

    @Test
    public void createsAnAccountFromTheSessionScreen() throws Exception {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        StartSession session = startSession();
        session.findViewById(R.id.btn_create).performClick();
        CreateAccountActivity create = Host.follow(session, CreateAccountActivity.class);
        Host.set(create, R.id.et_username, "Ana");
        Host.set(create, R.id.et_mail, mail);
        Host.set(create, R.id.et_password, "secret");
        Host.set(create, R.id.et_confirmpass, "other");
        create.findViewById(R.id.btn_create).performClick();
        // The mismatch is caught on the screen itself: the toast is there at once, with no await,
        // before any request.
        assertEquals(create.getString(R.string.passwordnotmatch), ShadowToast.getTextOfLatestToast());

        Host.set(create, R.id.et_confirmpass, "secret");
        create.findViewById(R.id.btn_create).performClick();
        // The cookie appears only after the background sign-up and login finish, so the screen
        // change is checked after the await.
        Host.await(() -> cookie() != null && cookie().startsWith("SESS"));
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        // A second screen with the same address; the server refuses it and the app reports
        // impossibletocreateaccount.
        CreateAccountActivity again = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        Host.set(again, R.id.et_username, "Ana");
        Host.set(again, R.id.et_mail, mail);
        Host.set(again, R.id.et_password, "secret");
        Host.set(again, R.id.et_confirmpass, "secret");
        again.findViewById(R.id.btn_create).performClick();
        Host.await(() -> again.getString(R.string.impossibletocreateaccount).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logsInFromTheSessionScreen() throws Exception {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        // The account exists on the server before the app sees it, so only the login path is
        // exercised.
        Host.account(mail, "secret", "Ana");
        StartSession session = startSession();
        session.findViewById(R.id.btn_login).performClick();
        Login_Activity login = Host.follow(session, Login_Activity.class);
        Host.set(login, R.id.et_username, mail);
        Host.set(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The server rejects the wrong password, so the toast comes from a background task and has
        // to be awaited.
        Host.await(() -> login.getString(R.string.invalidlogin).equals(ShadowToast.getTextOfLatestToast()));

        Host.set(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        Host.await(() -> cookie() != null && cookie().startsWith("SESS"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importsTheAccountsProfileIntoTheFirstProfileForm() throws Exception {
        String cookie = Host.account(mail, "secret", "Rita");
        String uid = profile(cookie).getString("uid");
        // Puts a profile on the server: 165.0 cm, metric, no photo.
        Host.call("PUT", "/en/rest/user/" + uid, cookie, "{\"field_foto\":{\"und\":[{\"fid\":\"null\"}]},"
                + "\"field_nome_proprio\":{\"und\":[{\"value\":\"Rita\"}]},\"field_alturacm\":{\"und\":[{\"value\":\"165.0\"}]},"
                + "\"field_gender\":{\"und\":{\"value\":\"0\"}},\"field_sistema_metrico\":{\"und\":{\"value\":\"0\"}},"
                + "\"field_birthday\":{\"und\":[{\"value\":{\"year\":\"1991\",\"month\":\"4\",\"day\":\"9\"}}]}}");

        // No profile is stored in this test, so MainActivity is expected to send the user to
        // AddUser first.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddUser form = Host.follow(first, AddUser.class);
        form.findViewById(R.id.btn_import).performClick();
        ImportProfileActivity importer = Host.follow(form, ImportProfileActivity.class);
        Host.set(importer, R.id.et_username, mail);
        Host.set(importer, R.id.et_password, "secret");
        importer.findViewById(R.id.btn_login).performClick();
        // The importer finishes once it has fetched the profile and then starts AddUser filled
        // with it.
        Host.await(() -> importer.isFinishing());
        AddUser filled = Host.follow(importer, AddUser.class);
        assertEquals("Rita", ((EditText) filled.findViewById(R.id.et_username)).getText().toString());
        // 165 cm from the server shows as 1.65 m with two decimals.
        assertEquals("1.65", ((EditText) filled.findViewById(R.id.Eheightvalue)).getText().toString());
    }

    @Test
    public void syncsEntriesBothWays() throws Exception {
        String cookie = Host.account(mail, "secret", "Ana");
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        signIn(cookie);
        Host.entry(2, 82.0, 21, 1);
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Double quotes in the notes check that the pushed JSON is escaped and arrives unchanged.
        db.execSQL("update entry set notes='said \"hi\"'");

        Host.dashboard();
        // Both sides must agree before the test goes on: one node on the server and a server nid
        // stored on the local entry.
        Host.await(() -> nodes(cookie).length() == 1 && Host.query("select nid from entry").getInt(0) > 0);
        JSONObject node = nodes(cookie).getJSONObject(0);
        assertEquals(82.0, Double.parseDouble(value(node, "field_weight")), 0.001);
        assertEquals("said \"hi\"", value(node, "field_text"));

        // Seconds since the epoch plus 100; the later changes add 50, 60 and 70 more, so each
        // change carries the newest stamp its entry has had.
        long later = System.currentTimeMillis() / 1000 + 100;
        Host.call("POST", "/rest/node", cookie, "{\"type\":\"peso\",\"field_weight\":{\"und\":[{\"value\":\"80.5\"}]},"
                + "\"field_bodyfat\":{\"und\":[{\"value\":\"20\"}]},\"field_humor\":{\"und\":[{\"value\":\"0\"}]},"
                + "\"field_entrydate\":{\"und\":[{\"value\":{\"date\":\"2026-01-05 08:00:00\"}}]},"
                + "\"field_editts\":{\"und\":[{\"value\":\"" + later + "\"}]},\"field_creationts\":{\"und\":[{\"value\":\"" + later + "\"}]}}");
        MainActivity main = Host.dashboard();
        // The new dashboard's round pulls the node the other device made; the entry list then
        // holds both entries.
        Host.await(() -> Host.query("select count(*) from entry where weight=80.5").getInt(0) == 1);
        assertEquals(2, ((ListView) main.findViewById(R.id.listmain)).getAdapter().getCount());

        long nid = Host.query("select nid from entry where weight=82.0").getLong(0);
        // A local edit with a new weight, a backslash and quotes in the notes, and a newer editts,
        // which the next round must push byte for byte.
        db.execSQL("update entry set weight=81.3, notes='a \\ \"b\"', editts=? where nid=?", new Object[]{later + 50, nid});
        Host.dashboard();
        Host.await(() -> nodes(cookie).toString().contains("\"81.3\""));
        assertEquals("a \\ \"b\"", value(nodes(cookie).getJSONObject(0), "field_text"));

        // Two changes meet in one round: a local delete of the first entry here and a server edit
        // of the second just below.
        db.execSQL("update entry set deleted_flag=1, editts=? where nid=?", new Object[]{later + 60, nid});
        long serverNid = Host.query("select nid from entry where weight=80.5").getLong(0);
        Host.call("PUT", "/rest/node/" + serverNid, cookie, "{\"field_weight\":{\"und\":[{\"value\":\"79.9\"}]},"
                + "\"field_bodyfat\":{\"und\":[{\"value\":\"20\"}]},\"field_humor\":{\"und\":[{\"value\":\"0\"}]},"
                + "\"field_entrydate\":{\"und\":[{\"value\":{\"date\":\"2026-01-05 08:00:00\"}}]},"
                + "\"field_editts\":{\"und\":[{\"value\":\"" + (later + 70) + "\"}]}}");
        Host.dashboard();
        // Settled when the server keeps only the edited node and the phone keeps only that entry,
        // at 79.9 kg.
        Host.await(() -> nodes(cookie).length() == 1 && Host.query("select count(*) from entry").getInt(0) == 1
                && Host.query("select weight from entry").getDouble(0) == 79.9);

        // A delete made on the server must remove the local copy on the next round.
        Host.call("DELETE", "/rest/node/" + serverNid, cookie, null);
        Host.dashboard();
        Host.await(() -> Host.query("select count(*) from entry").getInt(0) == 0);
    }

    @Test
    public void profileIsPushedOnStartAndPulledWhenTheServerIsNewer() throws Exception {
        String cookie = Host.account(mail, "secret", "Ana");
        Host.profile("Ana Sousa", 0, 1.80, 75, 1, 1);
        Host.entry(1, 81.0, 20, 0);
        signIn(cookie);
        Host.dashboard();
        // The local name differs from the one the account was registered with, so the push shows
        // up as the new name on the server.
        Host.await(() -> profile(cookie).getString("field_nome_proprio").equals("Ana Sousa"));
        JSONObject profile = profile(cookie);
        assertEquals(180.0, profile.getDouble("field_alturacm"), 0.001);
        assertTrue(profile.getString("field_foto").startsWith("public://"));

        // A newer server profile with 178 cm and imperial units.
        Host.call("PUT", "/en/rest/user/" + profile.getString("uid"), cookie, "{\"field_foto\":{\"und\":[{\"fid\":\"null\"}]},"
                + "\"field_nome_proprio\":{\"und\":[{\"value\":\"Ana S.\"}]},\"field_alturacm\":{\"und\":[{\"value\":\"178.0\"}]},"
                + "\"field_gender\":{\"und\":{\"value\":\"0\"}},\"field_sistema_metrico\":{\"und\":{\"value\":\"1\"}},"
                + "\"field_birthday\":{\"und\":[{\"value\":{\"year\":\"1990\",\"month\":\"5\",\"day\":\"20\"}}]}}");
        Host.dashboard();
        Host.await(() -> Host.query("select nome from user where _id=1").getString(0).equals("Ana S."));
        Cursor user = Host.query("select height, units from user where _id=1");
        // Pulled back as 1.78 m with units 1.
        assertEquals(1.78, user.getDouble(0), 0.001);
        assertEquals(1, user.getInt(1));
    }

    @Test
    public void aProfilePushedAgainKeepsItsHeightInCentimetres() throws Exception {
        String cookie = Host.account(mail, "secret", "Rita");
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(1, 81.0, 20, 0);
        signIn(cookie);
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Last sync stored as 2000000000; the start is still expected to push the profile.
        db.execSQL("update user set session_last_sync=2000000000 where _id=1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.await(() -> profile(cookie).getString("field_nome_proprio").equals("Ana"));
        db.execSQL("update user set nome='Ana Sousa' where _id=1");
        // Stopping and restarting the same activity, without building a new one, is expected to
        // push the changed name.
        main.stop().restart().start();
        Host.await(() -> profile(cookie).getString("field_nome_proprio").equals("Ana Sousa"));
        // The second push must still send 180, not a height scaled a second time.
        assertEquals(180.0, profile(cookie).getDouble("field_alturacm"), 0.001);
    }

    private static JSONObject profile(String cookie) throws Exception {
        // The profile view returns an array; its first element is this account's profile.
        return new JSONArray(Host.call("GET", "/rest/views/profile", cookie, null)).getJSONObject(0);
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreen() throws Exception {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(1, 81.0, 20, 0);
        // A cookie the server never issued, so the first sync request is refused.
        signIn("SESSgone=expired");
        MainActivity main = Host.dashboard();
        Host.await(() -> {
            // peekNextStartedActivity leaves the intent in place, so Host.follow can still take it
            // below.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(Login_Activity.class.getName());
        });
        Login_Activity login = Host.follow(main, Login_Activity.class);
        assertEquals(login.getString(R.string.cookieexpired), ShadowToast.getTextOfLatestToast());
        // The local entry is kept when the session has expired.
        assertEquals(1, Host.query("select count(*) from entry").getInt(0));
    }
}
