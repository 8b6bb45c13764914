/*
 * Gathers device and app facts in collect, which must run before the stored getters mean anything;
 * init only forwards to it. Until then the string fields are null and versionCode is 0. Platform,
 * SDK version and model are not stored but computed on every call.
 */
package cn.mivofen.xiuparty.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app facts, read by collect (or init) and handed out as text: device id, version
 * code, OS and SDK, MAC, network type, distribution channel, model and screen density.
 */
public class DeviceInfo {
	private String imei;
	private int versionCode;
	private String macAddress2;
	private String networkType;
	private String channel;
	private String density;

	public void collect(Context context) {
		// The imei field holds ANDROID_ID, a secure settings value, not a telephony identifier.
		imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		PackageManager pm = context.getPackageManager();
		try {
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
			ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data the channel is "0"; Bundle.getInt also returns 0 when the key is
			// absent or not stored as an int.
			channel = String.valueOf(app.metaData == null ? 0 : app.metaData.getInt("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			// On a failed package lookup versionCode stays 0 and channel null, and collection
			// carries on with the network and display facts.
			e.printStackTrace();
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		macAddress2 = wifi.getConnectionInfo().getMacAddress();
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives an empty string rather than null; otherwise the type name, such
		// as "WIFI" or "MOBILE".
		networkType = net == null ? "" : net.getTypeName();
		// String.valueOf on the float, so a density of 3 becomes "3.0".
		density = String.valueOf(context.getResources().getDisplayMetrics().density);
	}

	public void init(Context context) {
		collect(context);
	}

	public String getImei() {
		return imei;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getPlatform() {
		return "Android";
	}

	public String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getMacAddress2() {
		return macAddress2;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getChannel() {
		return channel;
	}

	public String getSafeModel() {
		// Percent-encoded for use in a query string: a model "A B1" comes out as "A%20B1".
		return Uri.encode(Build.MODEL);
	}

	public String getDensity() {
		return density;
	}
}
