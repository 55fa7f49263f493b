package com.jalvatra.jni;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalvatra.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unique.packagename.VippieApplication;
import unique.packagename.util.DeviceUtils;

/**
 * Native libraries loader
 */
public class NativeLibrariesLoader {
	private static final String ARM_v7_ABI = "armeabi-v7a";
	private static final String ARM_5TE_ABI = "armeabi";
	private static final String PJSIP_LIB_NAME = "libpjsip.so";
	private static final String WEBRTC_LIB_NAME = "libwebrtc_shared.so";
	private static final String STL_LIB_NAME = "stlport_shared";
	/**
	 * Set by loadLibraries and returned by getApplicationContext. It is null until loadLibraries
	 * has run.
	 */
	static Context sContext;
	
	/**
	 * Load native libraries
	 * based on platform requirements
	 * @param context Root context
	 */
	public static void loadLibraries(Context context) {
		sContext = context;
		Log.debug();
		
		// ARMv7 libraries are tried only on API 9 or later with an ARMv7 CPU. Anything else loads
		// armeabi directly.
		if (!(DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD && DeviceUtils.getCpuInfo().armV7)) {
			// Without ARMv7 support only the armeabi libraries are loaded
			loadSharedLibraries(ARM_5TE_ABI);
			Log.debug();
			return;
		}
		
		// Only errors from the System.loadLibrary calls reach this catch, because
		// loadSharedLibrary logs and swallows its own.
		try {
			// Prefer the ARMv7 libraries, fall back to armeabi
			loadSharedLibraries(ARM_v7_ABI);
			Log.debug();
		} catch (Throwable e) {
			Log.debug();
			loadSharedLibraries(ARM_5TE_ABI);
		}
	}

	static void loadSharedLibraries(String ABI) {
		// These two resolve from the installed library directory. The next two are extracted from
		// the APK for the given ABI.
		System.loadLibrary(STL_LIB_NAME);
		System.loadLibrary("jni_helpers");
		loadSharedLibrary(WEBRTC_LIB_NAME, ABI);
		loadSharedLibrary(PJSIP_LIB_NAME, ABI);
	}	
	
	public static Object getApplicationContext() {
		return (Object)sContext;
	}
	
	/**
	 * Extract native shared library from the APK
	 * into the data directory and load it
	 * @param sharedLibName Name of the library
	 * @param ABI ABI folder inside the APK
	 */
	public static void loadSharedLibrary(String sharedLibName, String ABI) {
		try {
			Context context = VippieApplication.getAppContext();
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

			String dataDir = pi.applicationInfo.dataDir;
			// Example: ABI armeabi-v7a with libpjsip.so reads lib/armeabi-v7a/libpjsip.so and
			// writes <dataDir>/libpjsip.so. That overwrites whatever an earlier ABI left there.
			String fatpath = dataDir + "/" + sharedLibName;
			
			ZipFile apk = null;
			
			try {
				apk = new ZipFile(pi.applicationInfo.sourceDir);
			} catch (Exception e) {
				Log.info(e);
				return;
			}
			
			String zipentry = "lib/" + ABI + "/" + sharedLibName;
			ZipEntry libEntry = apk.getEntry(zipentry) ;
		
			InputStream is = apk.getInputStream(libEntry);
			OutputStream fos = new FileOutputStream(fatpath);

			byte[] buf = new byte[8092];
			int read = 0;
			while ((read = is.read(buf)) > 0) {
				fos.write(buf, 0, read);
			}

			fos.flush();
			fos.close();
			is.close();
			apk.close();

			System.load(fatpath);
		} catch (Exception e) {
			Log.info(e);
		}
	}
}
