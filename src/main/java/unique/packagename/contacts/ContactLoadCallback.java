package unique.packagename.contacts;

import com.jalvatra.util.Log;

import unique.packagename.features.avatar.AvatarListener;

/**
 * Avatar load listener that passes only a successful load's URI on to the activity.
 */
final class ContactLoadCallback implements AvatarListener {
    final ContactInfoActivity activity;

    ContactLoadCallback(ContactInfoActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Sync and refresh notices are ignored on purpose, so the screen is unchanged when loading fails.
     */
    @Override
    public final void onAvatarsChanged() {
        
    }

    @Override
    public final void onAvatarDownloaded(String uri) {
        Log.debug();
        ContactInfoActivity.reloadAvatarIfLoginMatches(activity, uri);
    }

    @Override
    public final void onAvatarsRefreshed() {

    }
}
