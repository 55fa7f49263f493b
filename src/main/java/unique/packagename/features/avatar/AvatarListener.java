package unique.packagename.features.avatar;

/**
 * Told by AvatarManager about avatar changes. Callbacks run on the manager's background thread.
 */
public interface AvatarListener {

    /** A sync stored a changed avatar. */
    void onAvatarsChanged();

    /** The pending avatars were downloaded. */
    void onAvatarsRefreshed();

    /** The full avatar of this login was downloaded. */
    void onAvatarDownloaded(String login);
}
