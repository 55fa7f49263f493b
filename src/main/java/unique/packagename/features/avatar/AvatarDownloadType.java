package unique.packagename.features.avatar;

/**
 * Kinds of avatar download; each one picks the file the image is written to.
 */
public final class AvatarDownloadType {
    /** avatars/&lt;login&gt;.jpg */
    public static final int DEFAULT = 1;
    /** avatars/&lt;login&gt;_thumbnail.jpg */
    public static final int THUMBNAIL = 2;
    /** the full avatar as the own avatar is kept, avatars/&lt;login&gt;av.jpg */
    public static final int AVATAR = 3;
    /** temp/&lt;login&gt;_thumbnail.jpg */
    public static final int TEMP_THUMBNAIL = 4;
    /** avatars/&lt;login&gt;_thumbnail.jpg, during a sync */
    public static final int SYNC_THUMBNAIL = 5;

    private AvatarDownloadType() {
    }
}
