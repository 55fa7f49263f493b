package unique.packagename.features.avatar2;

import unique.packagename.util.DeviceUtils;

/**
 * Factory class to provide instances of {@link AvatarBinder}.
 * Returns null when no binder fits the current device.
 */
public final class AvatarBinderFactory {

    public static AvatarBinder create() {

        AvatarBinder binder = null;
        // Any brand value other than these two cases leaves binder null, so callers must handle a
        // null result.
        switch (DeviceUtils.deviceBrand) {
            case SAMSUNG: {
                binder = new SamsungAvatarBinder();
                break;
            }
            case OTHERS: {
                binder = new DefaultAvatarBinder();
                break;
            }
        }
        return binder;
    }
}
