package com.galvilia.weight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import dal.PesoDal;
import dal.User_Dal;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a device gives and Robolectric leaves out (networks that carry their type names), and the
 * stored data that tests start from, written through the app's own DALs.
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
}
