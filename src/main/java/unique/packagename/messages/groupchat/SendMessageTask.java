/*
 * Sends a sendMessage request built from the caller's JSON object. A JSON reply containing mid
 * means the message was sent and calls onMessageSent. Any other non-empty reply is read as an
 * integer for onIdReceived.
 */
package unique.packagename.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.jalvatra.util.Log;

public final class SendMessageTask extends ProviderTask {
	
	final JSONObject params;
 
    public SendMessageTask(GroupChatProvider chatProvider, JSONObject params) {
    	super(chatProvider);    	
    	this.params = params;    	
    } 

	@Override
	final List getParams() {
		final List params = new ArrayList(2);

		params.add(new BasicNameValuePair("gm", "sendMessage"));
		params.add(new BasicNameValuePair("pm", this.params.toString()));
		
		new StringBuilder("GroupChatProvider values: ").append(params);
		Log.debug();		
		return params;
	}

	@Override
	final void handleResponse(String response) {
		Log.debug();
		// Catching Exception also covers a reply that is not JSON, and a JSON reply without mid,
		// because JSONObject.get throws for a missing key.
		try {
			final JSONObject jo = new JSONObject(response);
			// a missing message id falls back to parsing the response as an id
			jo.get("mid").toString(); 
			provider.callback.onMessageSent();
		} catch (Exception ex) {
			// For example, the reply "35" gives onIdReceived(35), and a JSON object without mid
			// gives -1.
			final int id = GroupChatProvider.parseId(response);	
			provider.callback.onIdReceived(id);
			Log.trace("GroupChatProvider sendGroupMessage Json error: ", ex);
		}
    }
}
