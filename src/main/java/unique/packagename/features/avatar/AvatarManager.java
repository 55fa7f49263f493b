/*
 * Keeps a local vippie_avatars table of change times and download states in step with an HTTP
 * avatar service, and stores the images as files. One AvatarHandler on a background looper runs
 * the work in order: scheduleCheck queues a delayed check message, the handler reads the latest
 * stored change time and calls checkAvatars, and that posts an AvatarSyncTask. The task fetches
 * the change list, updates the table and downloads pending thumbnails through requestAvatar and
 * executeAvatarRequest. The database field is shared with those tasks, which set it lazily.
 * Registered listeners hear of changes, and onError from the SIP account starts checks.
 */
package unique.packagename.features.avatar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Base64;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.util.Log;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.c.UserAgent;
import unique.packagename.settings.AppSettings;
import unique.packagename.settings.PreferenceStore;
import unique.packagename.util.BackgroundLooper;
import unique.packagename.util.DateFormatter;
import unique.packagename.util.FilePaths;

/**
 * SipAccountListener is implemented only to react in onError; every other callback is empty.
 */
public final class AvatarManager implements SipAccountListener {
    /**
     * Holds AvatarListener objects, and addListener accepts only that type, so the casts in the
     * notify loops hold. Iteration works on a snapshot, so a listener may add or remove listeners
     * while it is being notified.
     */
    final CopyOnWriteArraySet listeners;
    /**
     * Set once by createHandler. Every queued check, sync and fetch runs on its looper, one at a
     * time.
     */
    public Handler handler;
    /**
     * Shared with AvatarHandler and AvatarSyncTask, which assign it from VippieDatabase when it is
     * null. Of the query methods below, only getThumbnailFilename checks it for null first.
     */
    public SQLiteDatabase database;

    public AvatarManager() {
        listeners = new CopyOnWriteArraySet();
        createHandler();
    }

    final void notifyAvatarsRefreshed() {
        for (Object listener : listeners) {
            ((AvatarListener) listener).onAvatarsRefreshed();
        }
    }

    final void notifyAvatarDownloaded(String login) {
        for (Object listener : listeners) {
            ((AvatarListener) listener).onAvatarDownloaded(login);
        }
    }

    public final boolean isHandlerReady() {
        return handler != null;
    }

    /**
     * Calling this a second time keeps the existing handler, so all messages keep going to the one
     * looper taken from a BackgroundLooper.
     */
    public final void createHandler() {
        if (!isHandlerReady()) {
            Log.debug();
            handler = new AvatarHandler(this, new BackgroundLooper().getLooper());
            new StringBuilder("AvatarManager: creating handler done handler is: ").append(handler);
            Log.debug();
        }
    }

    public final void addListener(AvatarListener avatarlistener) {
        listeners.add(avatarlistener);
    }

    public final void removeListener(AvatarListener avatarlistener) {
        listeners.remove(avatarlistener);
    }

    /**
     * Debounces checks: any queued check message is removed before a new one is sent 3000 ms
     * later. Calls at 0 s and 2 s therefore give a single check at about 5 s.
     */
    public final void scheduleCheck() {
        if (!isHandlerReady()) {
            Log.error();
            return;
        }
        android.os.Message message = handler.obtainMessage(0);
        Log.debug();
        new StringBuilder("AvatarManager removind pending checks! ").append(handler.hasMessages(0));
        Log.debug();
        // Removes only queued what-0 messages; a check that is already running is not stopped.
        handler.removeMessages(0);
        new StringBuilder("AvatarManager pending checks removed so do we have any?  ").append(handler.hasMessages(0));
        Log.debug();
        handler.sendMessageDelayed(message, 3000L);
    }

    /**
     * Posts the sync task instead of running it, so the network and database work happens on the
     * handler's looper, in order with the other queued work.
     */
    final void checkAvatars(String check_time) {
        if (!isHandlerReady()) {
            Log.error();
            return;
        } else {
            handler.post(new AvatarSyncTask(this, check_time));
            return;
        }
    }

    /**
     * Tells the contacts provider first, then each listener's onAvatarsChanged. The sync task
     * calls this after it stores a thumbnail, so it runs on the handler's looper.
     */
    final void onAvatarUpdated(String change) {
        Log.error();
        VippieApplication.getContactsProvider().onAvatarChanged(change);
        Log.error();

        Iterator iterator = listeners.iterator();
        do {
            if (!iterator.hasNext())
                return;
            AvatarListener avatarlistener = (AvatarListener) iterator.next();
            avatarlistener.onAvatarsChanged();
        } while (true);
    }

    /**
     * Builds a multipart/form-data POST by hand over HttpURLConnection and returns the response
     * body, or an empty string when any step throws. The parts go in this order: l (auth name), p
     * (server value), one part per commands entry, then the JPEG file under the name datafile.
     */
    public static String uploadAvatar(String filename, String url_str, List commands, boolean use_account) {
        final String LINE_END = "\r\n";
        final String BOUNDARY = "*****";
        final String FILE_NAME = "VippieAvatar123.jpg";
        final String MIME_TYPE = "image/jpeg";
        final String METHOD = "POST";

        // Upper bound for each read chunk. A 120 KB file goes out as chunks of 50, 50 and 20 KB
        // when available() reports the remaining bytes.
        final int MAX_BUFFER_SIZE = 50 * 1024; // 50kb

        // Stays empty if an exception skips the reading of the response.
        String response = "";
        String message = null;
        AccountSettings settings = VippieApplication.getSettings();
        int http_status = -1;
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        InputStream is = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filename));
            URL url = new URL(url_str);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // Keep-alive is turned off process-wide for this request and set back to true after
            // the try block, whether or not the upload failed.
            System.setProperty("http.keepAlive", "false");
            connection.setRequestMethod(METHOD);
            connection.setRequestProperty("User-Agent",
                    UserAgent.getUserAgent());
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            // The Basic credentials are the auth name and server value joined by a colon. Without
            // use_account, a fixed literal pair is sent instead.
            String auth_str = String.format("%s:%s", settings.getAuthName(), settings.getServer());
            if (use_account) {
                connection.setRequestProperty("Authorization", "Basic " +
                        Base64.encodeToString(auth_str.getBytes(), Base64.NO_WRAP));
            } else {
                connection.setRequestProperty("Authorization", "Basic " +
                        Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
            }


            // Opening the output stream starts the request, so every header has to be set above
            // this line.
            dos = new DataOutputStream(connection.getOutputStream());

            // Each part is preceded by the delimiter --*****. The boundary given in Content-Type
            // leaves out the two leading dashes.
            dos.writeBytes("--" + BOUNDARY + LINE_END);
            dos.writeBytes("Content-Disposition: form-data; name=\"l\"" + LINE_END + LINE_END + settings.getAuthName() + LINE_END);

            dos.writeBytes("--" + BOUNDARY + LINE_END);
            dos.writeBytes("Content-Disposition: form-data; name=\"p\"" + LINE_END + LINE_END + settings.getServer() + LINE_END);

            dos.writeBytes("--" + BOUNDARY + LINE_END);
            // A delimiter is written after each command part, so the file part below always
            // follows one, also when commands is empty.
            for (int i = 0; i < commands.size(); i++) {
                dos.writeBytes("Content-Disposition: form-data; name=\"" +
                        ((NameValuePair) commands.get(i)).getName() + "\"" + LINE_END + LINE_END +
                        ((NameValuePair) commands.get(i)).getValue() + LINE_END);
                dos.writeBytes("--" + BOUNDARY + LINE_END);
            }

            dos.writeBytes(
                    "Content-Disposition: attachment; name=\"datafile\"; filename=\"" + FILE_NAME + "\"" + LINE_END +
                            "Content-Type: " + MIME_TYPE + LINE_END
            );
            dos.writeBytes(LINE_END);

            // available() sizes the first chunk. With an empty file the buffer has zero length,
            // read returns 0 and no file bytes are written.
            int bytesAvailable = fileInputStream.available();
            int bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
            byte buffer[] = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            // The loop ends when read returns 0 or -1. The chunk size is worked out again from
            // available() on each pass.
            while (bytesRead > 0) {
                new StringBuilder("AvatarManager reading: ").append(bytesRead).append(" bytes | bytesAvailable").append(bytesAvailable);
                Log.debug();
                dos.write(buffer, 0, bufferSize);
                dos.flush();
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            dos.writeBytes(LINE_END);
            // The closing delimiter has two trailing dashes, which ends the multipart body.
            dos.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            Log.info();
            dos.flush();

            is = connection.getInputStream();
            int ch;

            StringBuffer b = new StringBuffer();
            // Each byte becomes one char, so the body is read as single-byte text.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            response = b.toString();
            Log.info();

            http_status = connection.getResponseCode();
            message = connection.getResponseMessage();

            connection.disconnect();
            dos.close();
            fileInputStream.close();
            is.close();
        } catch (Exception ex) {
            Log.info(ex);
            closeQuietly(dos);
            closeQuietly(fileInputStream);
            closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
        new StringBuilder("AvatarManager: send avatar response: ").append(message).append(" code: ").append(http_status).append("filename was: ").append(filename);
        Log.debug();
        System.setProperty("http.keepAlive", "true");
        return response;
    }

    /**
     * Posts l, p, a=check and ts to /avatar.ashx and returns the raw body. The body is parsed as a
     * JSON array only to log it, but that parse sits inside the same try, so a body that is not an
     * array returns null, just like a failed post.
     */
    public static String fetchAvatarList(String check_time) {
        List commands = new ArrayList(4);
        AppSettings settings = VippieApplication.getSettings();
        commands.add(new BasicNameValuePair("l", settings.getAuthName()));
        commands.add(new BasicNameValuePair("p", settings.getServer()));
        commands.add(new BasicNameValuePair("a", "check"));
        commands.add(new BasicNameValuePair("ts", check_time));
        FastPostHttp http_post = new FastPostHttp();

        String result = null;
        try {
            result = http_post.post(commands, VippieApplication.getCache().buildUrl("/avatar.ashx"));
            new StringBuilder("Avatars check response: ").append(new JSONArray(result).toString(2));
            Log.debug();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Sends the same request as fetchAvatarList, with av=tama_id in place of ts. A body that is
     * not a JSON object, or a failed post, returns null.
     */
    public static String fetchAvatarByLogin(String tama_id) {
        List commands = new ArrayList(4);
        AppSettings settings = VippieApplication.getSettings();
        commands.add(new BasicNameValuePair("l", settings.getAuthName()));
        commands.add(new BasicNameValuePair("p", settings.getServer()));
        commands.add(new BasicNameValuePair("a", "check"));
        commands.add(new BasicNameValuePair("av", tama_id));
        FastPostHttp http_post = new FastPostHttp();

        String result = null;
        try {
            result = http_post.post(commands, VippieApplication.getCache().buildUrl("/avatar.ashx"));
            new StringBuilder("Avatar by login check response: ").append(new JSONObject(result).toString(4));
            Log.debug();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * postAtFrontOfQueue puts the pending task ahead of everything queued, including a delayed
     * check from scheduleCheck. Like the download methods, it is synchronized on the manager.
     */
    public synchronized final void refreshPending() {
        if (!isHandlerReady()) {
            Log.error();
            return;
        } else {
            handler.postAtFrontOfQueue(new PendingAvatarsTask(this));
            return;
        }
    }

    /**
     * A size of 0 x 0 means requestAvatar sends no w or h parts.
     */
    public synchronized final int downloadTempThumbnail(String s) {
        return requestAvatar(s, 0, 0, AvatarDownloadType.TEMP_THUMBNAIL);
    }

    /**
     * Asks for a 50 x 50 image, sent as w=50 and h=50.
     */
    public synchronized final int downloadThumbnail(String s) {
        return requestAvatar(s, 50, 50, AvatarDownloadType.THUMBNAIL);
    }

    public synchronized final int downloadAvatar(String s) {
        return requestAvatar(s, 0, 0, AvatarDownloadType.AVATAR);
    }

    /**
     * Builds the multipart form for /avatar.ashx: l, p, a=get and av, plus w and h only when both
     * are positive. It sends the form with the fixed literal credentials. An encoding error is
     * logged, and the request still goes out with the parts added so far. Returns the code from
     * executeAvatarRequest unchanged.
     */
    public synchronized int requestAvatar(String tama_id, int width, int height, int download_type) {
        AppSettings settings = VippieApplication.getSettings();

        MultipartEntity multiparts = new MultipartEntity();

        try {
            addAuthParams(settings, multiparts);

            multiparts.addPart("a", new StringBody("get", "text/plain", Charset.forName("UTF-8")));
            multiparts.addPart("av", new StringBody(tama_id, "text/plain", Charset.forName("UTF-8")));
            if (width > 0 && height > 0) {
                multiparts.addPart("w", new StringBody(String.valueOf(width), "text/plain", Charset.forName("UTF-8")));
                multiparts.addPart("h", new StringBody(String.valueOf(height), "text/plain", Charset.forName("UTF-8")));
            }
        } catch (UnsupportedEncodingException e) {
            Log.info(e);
        }

        return executeAvatarRequest(tama_id, download_type, multiparts, VippieApplication.getCache().buildUrl("/avatar.ashx"), false);
    }

    /**
     * Closes a stream that may be null and logs any failure instead of throwing, so cleaning up
     * after one error does not hide it behind another.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.info(e);
        }
    }

    /**
     * Adds the l and p parts that every avatar request carries: the auth name and the server value
     * as UTF-8 text.
     */
    private static void addAuthParams(AccountSettings settings, MultipartEntity multiparts) throws UnsupportedEncodingException {
        multiparts.addPart("l", new StringBody(settings.getAuthName(), "text/plain", Charset.forName("UTF-8")));
        multiparts.addPart("p", new StringBody(settings.getServer(), "text/plain", Charset.forName("UTF-8")));
    }

    /**
     * Posts gm=downloadAvatar and pm={"id": tama_id} as form parts to /gch.ashx, signed with the
     * account's own name and server value. A failure while building the parts is logged, and the
     * request goes out with whatever parts were added.
     */
    public static int requestAvatarDownload(String tama_id, int download_type) {
        MultipartEntity multiparts = new MultipartEntity();
        AppSettings settings = VippieApplication.getSettings();
        List commands = new ArrayList(2);
        try {
            JSONObject json = new JSONObject();
            json.put("id", tama_id);

            addAuthParams(settings, multiparts);

            multiparts.addPart("gm", new StringBody("downloadAvatar", "text/plain", Charset.forName("UTF-8")));
            multiparts.addPart("pm", new StringBody(json.toString(), "text/plain", Charset.forName("UTF-8")));

            commands.add(new BasicNameValuePair("gm", "downloadAvatar"));
            commands.add(new BasicNameValuePair("pm", json.toString()));
        } catch (Exception e) {
            Log.info(e);
        }

        return executeAvatarRequest(tama_id, download_type, multiparts, VippieApplication.getCache().buildUrl("/gch.ashx"), true);

    }

    /**
     * Returns 1 if execute throws, the status is not 200, or writing the body fails. Otherwise it returns 2, including
     * when response is null.
     */
    private static int executeAvatarRequest(String tama_id, int download_type, MultipartEntity multiparts, String url, boolean use_account) {
        // download_type is used as download_type - 1 to index AvatarDownloadTypeSwitch.CASES, so
        // it must be at least 1 and inside that table. A value outside it throws
        // ArrayIndexOutOfBoundsException, which passes to the caller.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        // When use_account is false, the fixed literal pair is sent; when it is true, name:server
        // is built from the current settings.
        if (!use_account) {
            httppost.setHeader("Authorization",
                    "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
        } else {
            AccountSettings settings = VippieApplication.getSettings();
            String auth_str = String.format("%s:%s", settings.getAuthName(), settings.getServer());
            httppost.setHeader("Authorization",
                    "Basic " + Base64.encodeToString(auth_str.getBytes(), Base64.NO_WRAP));
        }
        httppost.setHeader("User-Agent",
                UserAgent.getUserAgent());
        httppost.setEntity(multiparts);

        HttpResponse response;
        try {
            // Either exception ends the request with code 1 after the client's connections are
            // released.
            response = httpclient.execute(httppost);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            httpclient.getConnectionManager().shutdown();
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            httpclient.getConnectionManager().shutdown();
            return 1;
        }

        if (response != null) {
            // Any status other than 200 returns 1 and writes no file.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                httpclient.getConnectionManager().shutdown();
                return 1;
            }
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            try {
                // the download type picks the target file
                switch (AvatarDownloadTypeSwitch.CASES[download_type - 1]) {
                    // The case numbers come from that table, not straight from the download type
                    // values. Case 1 writes avatars/ID_thumbnail.jpg, 2 writes avatars/IDav.jpg, 3
                    // writes temp/ID_thumbnail.jpg, and any other case writes avatars/ID.jpg.
                    case 1:
                        // FileOutputStream truncates an existing file, so a new download replaces
                        // the earlier image at the same path.
                        fileOutput = new FileOutputStream(new File(
                                FilePaths.getPath("avatars/") + tama_id + "_thumbnail.jpg"
                        ));
                        break;
                    case 2:
                        fileOutput = new FileOutputStream(new File(
                                FilePaths.getPath("avatars/") + tama_id + "av" + ".jpg"
                        ));
                        break;
                    case 3:
                        fileOutput = new FileOutputStream(new File(
                                FilePaths.getPath("temp/") + tama_id + "_thumbnail.jpg"
                        ));
                        break;
                    default:
                        fileOutput = new FileOutputStream(new File(
                                FilePaths.getPath("avatars/") + tama_id + ".jpg"
                        ));
                        break;
                }
                // Copies the body in reads of up to 50 KB until the end of the stream, then closes
                // both streams.
                inputStream = response.getEntity().getContent();
                byte[] buffer = new byte[50 * 1024];
                int bufferLength;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
                inputStream.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                closeQuietly(fileOutput);
                closeQuietly(inputStream);
                httpclient.getConnectionManager().shutdown();
                return 1;
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(fileOutput);
                closeQuietly(inputStream);
                httpclient.getConnectionManager().shutdown();
                return 1;
            }
        }
        // Every return path shuts the connection manager down, because each call builds its own
        // DefaultHttpClient.
        httpclient.getConnectionManager().shutdown();
        return 2;
    }

    /**
     * LIKE matches ASCII letters without regard to case and treats % and _ in s as wildcards,
     * unlike the = used by the update methods. database has to be set before this is called.
     */
    public final boolean hasAvatar(String s) {
        Log.debug();
        Cursor cursor = database.query(true, "vippie_avatars", new String[]{
                "vippie_login"
        }, "vippie_login LIKE ?", new String[]{
                s
        }, null, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            Log.debug();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns the stored thumbnail file name, or the text "null" when s or database is null, when
     * no row matches, or when the query throws.
     */
    public final String getThumbnailFilename(String s) {
        String s1 = "null";
        try {
            if (s == null || database == null) {
                return "null";
            }

            s1 = "null";
            Cursor cursor = database.query(true, "vippie_avatars", new String[]{
                    "avatar_thumbnail_fialename"
            }, "vippie_login LIKE ?", new String[]{
                    s
            }, null, null, null, null);
            if (cursor.moveToFirst()) {
                s1 = cursor.getString(0);
                cursor.close();
            } else {
                cursor.close();
                return "null";
            }
        } catch (Exception e) {
            Log.error();
            return s1;
        }
        return s1;
    }

    /**
     * Returns the path at once when avatars/ID.jpg exists. Otherwise it queues an AvatarFetchTask
     * on the handler and returns "null", so the caller gets the path only on a later call, once
     * the file exists. A null s returns "null" without queuing anything.
     */
    public final String getAvatarPath(String s) {
        if (s != null) {
            String s1 = FilePaths.getPath("avatars/") + s + ".jpg";
            if ((new File(s1)).exists()) {
                return s1;
            }
            if (!isHandlerReady()) {
                Log.error();
                return "null";
            }

            handler.post(new AvatarFetchTask(this, s));
        }
        return "null";
    }

    /**
     * Returns the number of rows updated, which is 0 when the login has no row. The login is
     * matched exactly.
     */
    public final int setAvatarFilename(String s, String s1) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("avatar_filename", s1);
        return database.update("vippie_avatars", contentvalues, "vippie_login = ?", new String[]{
                s
        });
    }

    /**
     * Returns an empty string when no row matches the login.
     */
    public final String getLastChange(String s) {
        Cursor cursor = database.query(true, "vippie_avatars", new String[]{
                "avatar_last_change"
        }, "vippie_login LIKE ?", new String[]{
                s
        }, null, null, null, null);

        if (cursor.moveToFirst()) {
            String s1 = cursor.getString(0);
            cursor.close();
            return s1;
        } else {
            cursor.close();
            return "";
        }
    }

    /**
     * Returns the downloaded column as text ("1" or "0" as written by the sync code), or null when
     * no row matches. describeDownloadState turns that into a label.
     */
    public final String getDownloadedState(String s) {
        String s1 = null;
        Cursor cursor = database.query(true, "vippie_avatars", new String[]{
                "downloaded"
        }, "vippie_login LIKE ?", new String[]{
                s
        }, null, null, null, null);
        if (cursor.moveToFirst()) {
            s1 = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return s1;
    }

    /**
     * Example: null gives "not exist", "1" gives "downloaded", and "0" or any other text gives
     * "not downloaded".
     */
    public static String describeDownloadState(String state) {
        if (state == null) {
            return "not exist";
        }
        if ("1".equals(state)) {
            return "downloaded";
        } else {
            return "not downloaded";
        }
    }

    /**
     * Updates an existing row only and never inserts, so it returns 0 when vippie_login has no
     * row; the sync task calls hasAvatar first. Both file-name columns are reset to "null". The
     * third argument is the downloaded value, "1" or "0" in the sync task.
     */
    public final int saveAvatarRecord(String vippie_login, String last_change, String not_downloaded) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("vippie_login", vippie_login);
        contentvalues.put("avatar_last_change", last_change);
        contentvalues.put("downloaded", not_downloaded);
        contentvalues.put("avatar_thumbnail_fialename", "null");
        contentvalues.put("avatar_filename", "null");
        return database.update("vippie_avatars", contentvalues, "vippie_login = ?", new String[]{
                vippie_login
        });
    }

    /**
     * Collects the logins whose downloaded value is "0". moveToNext starts from before the first
     * row, so an empty result gives an empty list.
     */
    public final List getPendingLogins() {
        List pending_logins = new ArrayList();
        Cursor cursor = database.query(true, "vippie_avatars", new String[]{
                "vippie_login", "downloaded"
        }, "downloaded LIKE ?", new String[]{
                "0"
        }, null, null, null, null);
        do {
            if (!cursor.moveToNext()) {
                break;
            }
            String s = cursor.getString(0);
            pending_logins.add(s);
        } while (true);

        cursor.close();
        return pending_logins;
    }

    @Override
    public final void onConnecting() {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onAttached(SipAccount sipaccount) {
    }

    @Override
    public final void onDisconnected() {
    }

    /**
     * Acts only when i is 200 and j is not. The first time, while first_avatar_check is set, it
     * runs a full check from the early default timestamp at once and stores the flag as false.
     * Later calls go through scheduleCheck, which waits 3 seconds and reuses the newest stored
     * change time.
     */
    @Override
    public final void onError(int i, int j, String s) {
        if (i == 200 && j != 200) {
            Log.debug();
            Log.debug();

            if (VippieApplication.getSettings().isFirstAvatarCheck()) {
                Log.debug();
                checkAvatars("1900-01-01T00:00:00");
                PreferenceStore preferencestore = VippieApplication.getSettings().getPreferenceStore();
                // The flag is saved right after the check is queued, so a later call takes the
                // scheduled path even if this check has not run yet.
                preferencestore.get("first_avatar_check").set(false);
                preferencestore.save();
            } else {
                DateFormatter format = new DateFormatter("yyyy-MM-dd'T'HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));

                new StringBuilder("AvatarManager current timestamp: ").append(format.format(new Date(System.currentTimeMillis())));
                Log.debug();

                scheduleCheck();
            }
        }
    }

    @Override
    public final void onIdle() {
    }
}
