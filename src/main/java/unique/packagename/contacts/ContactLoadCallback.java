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
     * Start and failure are ignored on purpose, so the screen is unchanged when loading fails.
     */
    @Override
    public final void onLoadStarted() {
        
    }

    @Override
    public final void onLoaded(String uri) {
        Log.debug();
        activity.callOnSipMessage(uri);
    }

    @Override
    public final void onLoadFailed() {

    }
}
