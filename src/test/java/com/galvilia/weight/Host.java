package com.galvilia.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import dal.PesoDal;
import dal.User_Dal;
import db.DbHelper;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What a device gives and Robolectric leaves out (networks that carry their type names), the
 * stored data that tests start from, written through the app's own DALs, and the stand-in server's
 * other clients.
 */
public class Host {
    /** The first user's profile, as AddUser stores it. */
    public static void profile(String name, int unit, double height, double targetWeight, int enableBmi, int enableBodyfat) {
        User_Dal users = new User_Dal(RuntimeEnvironment.getApplication());
        users.open();
        users.updatefirstScreen(1, unit, height, name, "1990-05-20", targetWeight, 20, enableBmi, enableBodyfat, 1,
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 1, "", "");
    }

    /** An entry of user 1 made this many days ago, as Insert_Weight_Activity stores it. */
    public static void entry(int daysAgo, double weight, double bodyfat, int mood) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        new PesoDal(RuntimeEnvironment.getApplication()).createEntry(bodyfat, date, weight, mood, 1, "", 0, 0, 0, 0.0, "", "0", "phone", 0);
    }

    public static void connect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        network(cm, ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
        network(cm, ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED);
    }

    private static void network(ConnectivityManager cm, int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    /** A request to the stand-in server, as another device of the account would make it. */
    public static String call(String method, String path, String cookie, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.scaletrack.example" + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** Registers an account on the stand-in server and returns the cookie of a new session on it. */
    public static String account(String mail, String pass, String name) throws Exception {
        call("POST", "/rest/user/register", null, new JSONObject().put("mail", mail).put("pass", pass)
                .put("field_nome_proprio", new JSONObject().put("und", new JSONArray().put(new JSONObject().put("value", name)))).toString());
        JSONObject session = new JSONObject(call("POST", "/rest/user/logintoboggan", null,
                new JSONObject().put("mail", mail).put("pass", pass).put("name", mail).toString()));
        return session.getString("session_name") + "=" + session.getString("sessid");
    }

    /** Waits for the app's background tasks until the condition holds, delivering their results. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** MainActivity as the launcher starts it, with its dashboard. */
    public static MainActivity dashboard() {
        return dashboard(null);
    }

    public static MainActivity dashboard(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the screen that the given one started, with the intent it was started with. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    public static Cursor query(String sql) {
        Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Turns the open picker's second wheel to the value, as a user's scroll does, and presses OK. */
    public static void pick(int value) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = (NumberPicker) dialog.findViewById(R.id.npicker_second);
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
