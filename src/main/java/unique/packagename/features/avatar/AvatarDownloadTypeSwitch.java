package unique.packagename.features.avatar;

/**
 * Maps a download type (index type - 1) to the target-file case of
 * AvatarManager.executeAvatarRequest: 1 avatars thumbnail, 2 full avatar, 3 temp thumbnail, any
 * other value avatars/&lt;login&gt;.jpg.
 */
final class AvatarDownloadTypeSwitch {
    static final int[] CASES = {
            0, // DEFAULT
            1, // THUMBNAIL
            2, // AVATAR
            3, // TEMP_THUMBNAIL
            1  // SYNC_THUMBNAIL
    };

    private AvatarDownloadTypeSwitch() {
    }
}
