/*
 * Uploads a group avatar on a background thread. The activity passes in the cropped image's local
 * file path and a JSON payload holding the group id and account address, and run() wraps that
 * payload as form pairs for the group-chat endpoint.
 */
package unique.packagename.messages;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar.AvatarManager;

final class AvatarUploadRunnable implements Runnable {
    final String url;
    final JSONObject payload;
    final GroupChatActivity owner;

    AvatarUploadRunnable(GroupChatActivity owner, String url, JSONObject payload) {
        this.owner = owner;
        this.url = url;
        this.payload = payload;
    }

    @Override
    public void run() {
        String requestUrl = url;
        String pm = payload.toString();

        List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
        nvps.add(new BasicNameValuePair("gm", "uploadAvatar"));
        nvps.add(new BasicNameValuePair("pm", pm));
        // The first argument is the local file path from the crop result, not a remote URL, and
        // the endpoint comes from the cache's URL builder.
        AvatarManager.uploadAvatar(requestUrl, VippieApplication.getCache().buildUrl("/gch.ashx"), nvps, true);
    }
}
