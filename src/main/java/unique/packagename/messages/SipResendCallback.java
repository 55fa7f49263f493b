/*
 * Resends an existing chat message over SIP. send stores the message, resolves the contact's
 * address through the fragment, and dispatches it. On onFirst the text is sent again when the SIP
 * service is connected; otherwise a long toast shows the registration error. onSecond only logs.
 */
package unique.packagename.messages;

import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

final class SipResendCallback implements TextCallback {
    final BaseMessagesFragment owner;
    ChatMessage message;
    private final AddressDispatcher helper;

    private SipResendCallback(BaseMessagesFragment baseMessagesFragment) {
        this.owner = baseMessagesFragment;
        this.helper = new AddressDispatcher();
    }

    SipResendCallback(BaseMessagesFragment baseMessagesFragment, byte paramByte) {
        this(baseMessagesFragment);
    }

    /**
     * The message must be stored before the dispatch, because onFirst reads it from this field;
     * synchronized stops two calls from interleaving the store and the dispatch.
     */
    public final synchronized void send(ChatMessage message) {
        this.message = message;
        String address = owner.resolveAddress(owner.contactAddress);
        AddressDispatcher.dispatch(address, this);
    }

    @Override
    public final void onFirst(String paramString) {
        String body = message.body;
        String messageId = message.getKey();
        // The confirmation id is put in front of the body, so id "abc" and body "hi" give "abchi".
        // The message key is passed as the id, so the resend carries the original message's key.
        String text = message.vippieConfirmationId + body;

        if (VippieApplication.getSipService().isConnected()) {
            String.format("Resending SIP message %s", text);
            Log.trace();
            owner.sendTextMessage(text, messageId);
            String.format("SIP message resent: %b", false);
            Log.trace();
        } else {
            String toastText = owner.getResources().getString(R.string.regstate_default_error);
            Toast.makeText(owner.getActivity(), toastText, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onSecond(String paramString) {
        Log.error();
    }
}
