package com.galvilia.weight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What a device gives and Robolectric leaves out: networks that carry their type names. */
public class Host {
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
