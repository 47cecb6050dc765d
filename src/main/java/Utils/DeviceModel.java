package Utils;

import android.os.Build;

/**
 * The device's maker and model, stored with each entry.
 */
public class DeviceModel {

	public String getDeviceName() {
		if (Build.MODEL.startsWith(Build.MANUFACTURER))
			return Build.MODEL;
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
