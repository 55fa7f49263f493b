package unique.packagename.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import unique.packagename.VippieApplication;

/**
 * Facts about the device and the installed app.
 */
public final class DeviceUtils {

	public enum Brand {
		SAMSUNG, OTHERS
	}

	public static final class CpuInfo {
		public final boolean armV7;

		CpuInfo(boolean armV7) {
			this.armV7 = armV7;
		}
	}

	public static Brand deviceBrand;
	/**
	 * Written as the custom IM protocol and label of the contact rows the app adds.
	 */
	public static String mobileOs;
	public static String phoneBrand;

	static {
		init();
	}

	private DeviceUtils() {
	}

	public static void init() {
		deviceBrand = "samsung".equalsIgnoreCase(Build.MANUFACTURER) ? Brand.SAMSUNG : Brand.OTHERS;
		mobileOs = "Android";
		phoneBrand = Build.BRAND;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static CpuInfo getCpuInfo() {
		return new CpuInfo("armeabi-v7a".equals(Build.CPU_ABI) || "armeabi-v7a".equals(Build.CPU_ABI2));
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * OpenSL ES audio exists from Android 2.3 (API 9).
	 */
	public static boolean isOpenSlSupported() {
		return getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Samsung camera apps ignore the output file asked for when recording video, so there the file
	 * is looked up from the returned URI.
	 */
	public static boolean supportsVideoOutputUri() {
		return deviceBrand != Brand.SAMSUNG;
	}

	/**
	 * True when the device can send SMS and place GSM calls.
	 */
	public static boolean canSendSms() {
		return VippieApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean checkDevice() {
		return canSendSms();
	}

	/**
	 * True when a rate service is there to ask.
	 */
	public static boolean canCheckRate() {
		return VippieApplication.getFeatures().getHistory() != null;
	}

	/**
	 * versionName of the app, "" when it cannot be read.
	 */
	public static String getAppVersion() {
		Context context = VippieApplication.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
