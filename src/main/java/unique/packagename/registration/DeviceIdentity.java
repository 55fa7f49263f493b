package unique.packagename.registration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unique.packagename.VippieApplication;

/**
 * Stable per-install identity of this device: one random UUID made on first use and kept in
 * private preferences. The registration posts send it as udid, every HTTP post as the device id
 * header, and SIP as the instance id.
 */
public final class DeviceIdentity {

    private static String uuid;

    private DeviceIdentity() {
    }

    /**
     * The UUID string, e.g. "1b4e28ba-2fa1-11d2-883f-0016d3cca427".
     */
    public static synchronized String getDeviceUuid() {
        if (uuid == null) {
            SharedPreferences prefs = VippieApplication.getAppContext().getSharedPreferences("device_identity", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).commit();
            }
        }
        return uuid;
    }

    public static String getSipInstanceId() {
        return String.format("<urn:uuid:%s>", getDeviceUuid());
    }

    /**
     * The device id sent to the server (udid): the UUID without dashes.
     */
    public static String getRegistrationId(Context context) {
        return getDeviceUuid().replace("-", "");
    }

    public static String getDeviceId() {
        return getRegistrationId(VippieApplication.getAppContext());
    }

    /**
     * Read by the registration screens as the device id (udid) of their requests.
     */
    public static String getCountryIso(Context context) {
        return getRegistrationId(context);
    }
}
