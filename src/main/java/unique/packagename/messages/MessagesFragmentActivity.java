package unique.packagename.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import unique.packagename.FragmentContainerActivity;

/**
 * Hosts one conversation: a group chat for MESSAGES_TYPE 2, a direct conversation otherwise. The
 * fragment learns its conversation from the launching intent through handleIntent, once its view
 * exists and again for every new intent.
 */
public class MessagesFragmentActivity extends FragmentContainerActivity {

    private BaseMessagesFragment fragment;
    /** Waits for the fragment's view before it is handed over. */
    private Intent pendingIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pendingIntent = getIntent();
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createContentFragment() {
        if (getIntent().getIntExtra("MESSAGES_TYPE", 0) == 2) {
            fragment = new GroupChatActivity();
        } else {
            fragment = createDirectFragment();
        }
        return fragment;
    }

    /**
     * The fragment of a direct conversation; the in-call variants use their compact ones.
     */
    protected BaseMessagesFragment createDirectFragment() {
        return new MessagesFragment();
    }

    @Override
    public void onStart() {
        // The content fragment is attached and has its view once the fragments are started.
        super.onStart();
        deliverPendingIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingIntent = intent;
        if (fragment != null && fragment.getView() != null) {
            deliverPendingIntent();
        }
    }

    private void deliverPendingIntent() {
        if (pendingIntent != null && fragment != null && fragment.getView() != null) {
            Intent intent = pendingIntent;
            pendingIntent = null;
            fragment.handleIntent(intent);
        }
    }

    /**
     * The recipient pickers, the add-contact dialog and the group avatar dialog start their
     * requests from this activity; their results go on to the fragment. Requests the fragment
     * started itself carry its index in the upper bits and are routed by the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
