/*
 * Uploads attachment files to the server as a hand-built multipart POST. It also downloads
 * attachments and thumbnails into the attachments folder. Each transfer's percentage is reported
 * through a shared progress map and the registered ProgressListener set. A transfer is keyed by a
 * numeric rid or id and records progress through setProgress and updateProgress. On success it
 * removes its map entry (uploads, full downloads) or stores 100 (thumbnails). Static helpers build
 * and read the ~[ATT ...] tags that embed attachment references in message text, and copy files.
 */
package unique.packagename.features.attachment;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.UserAgent;
import unique.packagename.util.DateFormatter;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public final class AttachmentManager {

	private Context context;

	/**
	 * Maps a rid to its last stored percentage; an absent key means no transfer is tracked. The
	 * map is guarded by locking on itself, since uploads do not hold the instance lock.
	 */
	private final HashMap<Long, Integer> progressMap = new HashMap<Long, Integer>();

	/**
	 * Listeners are called synchronously by the transferring thread. The copy-on-write set lets
	 * them be added or removed while a transfer iterates, and keeps a listener added twice only
	 * once.
	 */
	public final CopyOnWriteArraySet<ProgressListener> listeners = new CopyOnWriteArraySet<ProgressListener>();

	/**
	 * Matches tags such as ~[ATT RID:'42' type:'3' ext:'jpg' or:'0']; groups 1 to 4 are rid, type,
	 * extension and the optional or value. The lookbehind means a tag written with a doubled
	 * tilde, ~~[ATT ...], is not matched.
	 */
	public static final Pattern ATTACHMENT_PATTERN = Pattern
			.compile("(?:(?:(?<!~)~{1}\\[ATT RID:\\'(\\d+)\\' type:\\'(\\d+)\\' ext:\\'([\\w\\.]+)\\'(?: or:\\'(\\d+)\\')?\\])+)");

	/**
	 * Sent to listeners when a transfer ends, and stored for a finished thumbnail so that
	 * downloadThumbnail can skip it.
	 */
	public static final Integer PROGRESS_DONE = 100;
	/**
	 * Returned by getProgress when no entry exists; passing it to setProgress removes the entry
	 * instead of storing it.
	 */
	public static final Integer NOT_FOUND = -1;
	public static final Integer ZERO_PROGRESS = 0;

	/**
	 * Chunk size for the upload and download loops, 51,200 bytes.
	 */
	private static final int BUFF_SIZE = 50 * 1024;

	public AttachmentManager(Context context) {
		this.context = context;
	}

	/**
	 * Runs each listener on the caller's thread, so a slow listener slows the transfer.
	 */
	private void notifyProgress(Long rid, int progress) {
		for (ProgressListener l : listeners) {
			l.onProgress(rid, progress);
		}
	}

	/**
	 * Narrowing guard: 3,000,000,000 casts to -1,294,967,296, which differs, so it throws instead
	 * of returning a wrong int.
	 */
	private static int toInt(long value) {
		int castValue = (int) value;
		if (castValue != value) {
			throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
		}
		return castValue;
	}

	/**
	 * Returns the server's response body, or "999" when any step fails before a body was read.
	 * Progress for the rid starts at 0 and ends with the entry removed and listeners told 100,
	 * whether the upload succeeds or fails.
	 */
	public final String uploadFile(String filename, String receiverName, String ext) {

		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String formPart1 = "";
		String filepart1part1 = "";
		String filenameUsed = "";
		String responseMassage = null;
		String serverResponse = "";

		int serverResponseCode = -1;
		InputStream responseStream = null;
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		FileInputStream fileInputStream = null;

		final AccountSettings settings = VippieApplication.getSettings();

		// The rid is the file's base name, e.g. "/x/attachments/12345.jpg" gives 12345; a
		// non-numeric name throws NumberFormatException out of the method because this runs before
		// the try.
		Long rid = Long.parseLong(getBaseName(filename));
		setProgress(rid, ZERO_PROGRESS);
		notifyProgress(rid, ZERO_PROGRESS);

		try {
			filenameUsed = filename.substring(filename.lastIndexOf("/") + 1);

			File file = new File(filename);
			fileInputStream = new FileInputStream(file);
			long fixedLength = 0;

			int bytesAvailable = fileInputStream.available();

			URL url = new URL(VippieApplication.getCache().getUrl("/upload.ashx"));
			connection = (HttpURLConnection) url.openConnection();

			// The body is built by hand: login field l, receiver field r, then the file part
			// header. Its byte length must be known before anything is sent.
			formPart1 += twoHyphens + boundary + lineEnd;

			formPart1 += "Content-Disposition: form-data; name=\""+"l"+"\"" + lineEnd + lineEnd
					+ settings.getAuthName() + lineEnd;

			formPart1 += twoHyphens + boundary + lineEnd;
			formPart1 += "Content-Disposition: form-data; name=\""+"r"+"\"" + lineEnd + lineEnd
					+ receiverName + lineEnd;

			formPart1 += twoHyphens + boundary + lineEnd;

			filepart1part1 = "Content-Disposition: attachment; name=\"datafile\"; filename=\"" + filenameUsed
					+ "\"" + lineEnd;

			filepart1part1 += "Content-Type: " + ext + lineEnd;

			filepart1part1 += lineEnd;

			// form fields followed by the header of the file part
			formPart1 += filepart1part1;

			// closing boundary, written after the file content
			String closingPart = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;

			// Fixed-length streaming needs the exact byte count: header bytes plus file length
			// plus closing boundary. The header is written with the same getBytes() encoding, so
			// the count matches what is sent.
			fixedLength = file.length() + formPart1.getBytes().length + closingPart.getBytes().length;

			// toInt throws for files beyond int range; the catch below turns that into the "999"
			// result.
			connection.setFixedLengthStreamingMode(toInt(fixedLength));

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			// This property is JVM-wide and is set back to "true" after the try, on success and
			// failure alike.
			System.setProperty("http.keepAlive", "false");
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", UserAgent.getUserAgent());
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setRequestProperty("Content-Length", String.valueOf(fixedLength));
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString("YOUR_USER:YOUR_PASSWORD".getBytes(), Base64.NO_WRAP));

			// Connection: close is only sent on API levels above 13.
			if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
				connection.setRequestProperty("Connection", "close");
			}

			StringBuilder sb = new StringBuilder();
			sb.append("AttachmentManager: fixedLength in streming mode set to: ").append(fixedLength).append(
					"first read available was: ").append(bytesAvailable);

			Log.debug();

			outputStream = new DataOutputStream(connection.getOutputStream());

			outputStream.write(formPart1.getBytes());

			// Chunks are at most BUFF_SIZE bytes and sized by what available() reports; the loop
			// below stops when a read returns zero or less.
			int bufferSize = Math.min(bytesAvailable, BUFF_SIZE);
			byte[] buffer = new byte[bufferSize];

			int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

			int totalBytesUploaded = 0;

			long fileLength = file.length();

			while (bytesRead > 0) {
				outputStream.write(buffer, 0, bytesRead);
				outputStream.flush();
				Thread.yield();
				totalBytesUploaded += bytesRead;
				// The file length taken before the loop is the 100 percent base.
				updateProgress(rid, fileLength, totalBytesUploaded);
				bufferSize = Math.min(fileInputStream.available(), BUFF_SIZE);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}
			// The entry is removed before the closing boundary and the reply are handled, so
			// listeners see 100 even while the server's answer is still pending.
			setProgress(rid, NOT_FOUND);
			notifyProgress(rid, PROGRESS_DONE);

			outputStream.writeBytes(closingPart);
			Log.info();
			fileInputStream.close();

			outputStream.flush();

			responseStream = connection.getInputStream();

			StringBuffer b = new StringBuffer();

			int ch;
			// Each byte becomes one char, so the body is read as single-byte text.
			while ((ch = responseStream.read()) != -1) {
				b.append((char) ch);
			}

			serverResponse = b.toString();
			Log.info();
			serverResponseCode = connection.getResponseCode();
			responseMassage = connection.getResponseMessage();
			connection.disconnect();
			outputStream.close();
			responseStream.close();

		} catch (Throwable t) {
			Log.warn("Attachment manager: error sending file to WA ", t);
			closeQuietly(fileInputStream);
			closeQuietly(outputStream);
			closeQuietly(responseStream);
			setProgress(rid, NOT_FOUND);
			notifyProgress(rid, PROGRESS_DONE);
			if (connection != null) {
				connection.disconnect();
			}
			// "999" is only used when no response body was read.
			if (StringUtils.isEmpty(serverResponse)){
				serverResponse = "999";
			}
		}
		System.setProperty("http.keepAlive", "true");

		StringBuilder sb = new StringBuilder();
		sb.append("FileManager: send file response: ").append(responseMassage).append(" code: ").append(
				serverResponseCode).append("filename was: ").append(filenameUsed);
		Log.debug();
		return serverResponse;
	}

	/**
	 * Returns "200" when the server answered 200, "error" when the request itself failed, and null
	 * for any other status or when this id's thumbnail already finished. Width and height are
	 * sent, and the saved file gets the thumb_ prefix, only when both are positive; otherwise the
	 * full file is fetched under the plain name.
	 */
	public final synchronized String downloadThumbnail(String username, long id, int width, int height, String fileExt) {

		// A finished thumbnail leaves 100 in the map, so a repeat call for the same id returns at
		// once; downloadFile removes its entry and so does not block this.
		if (getProgress(id) == PROGRESS_DONE) {
			return null;
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(VippieApplication.getCache().getUrl("/download.ashx"));

		httpPost.setHeader("Authorization", "Basic "
				+ Base64.encodeToString("YOUR_USER:YOUR_PASSWORD".getBytes(), Base64.NO_WRAP));
		httpPost.setHeader("User-Agent", UserAgent.getUserAgent());
		MultipartEntity entity = new MultipartEntity();

		String thumb = "";

		try {
			// Fields sent are id and login l, plus w and h when a size is given.
			entity.addPart("id", new StringBody(String.valueOf(id), "text/plain", Charset.forName("UTF-8")));
			entity.addPart("l", new StringBody(username, "text/plain", Charset.forName("UTF-8")));

			if (width > 0 && height > 0) {
				entity.addPart("w", new StringBody(String.valueOf(width), "text/plain", Charset.forName("UTF-8")));
				entity.addPart("h", new StringBody(String.valueOf(height), "text/plain", Charset.forName("UTF-8")));
				thumb = "thumb_";
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(entity);

		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "error";
		} catch (IOException e) {
			e.printStackTrace();
			return "error";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("File get response from httpResponse: ").append(httpResponse.getStatusLine().getStatusCode());

		Log.debug();
		String resultCode = null;
		if (httpResponse != null) {
			if ("200".equals(String.valueOf(httpResponse.getStatusLine().getStatusCode()))) {
				resultCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());

				// Example: id 42 and ext ".jpg" with a size give attachments/thumb_42.jpg.
				String filepath = FilePaths.getPath("attachments/") + thumb + id + fileExt;
				File file = new File(filepath);
				FileOutputStream outputStream = null;
				InputStream inputStream = null;

				try {
					outputStream = new FileOutputStream(file);
					inputStream = httpResponse.getEntity().getContent();

					// The entity's content length is the 100 percent base for updateProgress.
					long fileLength = httpResponse.getEntity().getContentLength();

					int totalBytesRead = 0;
					byte[] buffer = new byte[BUFF_SIZE];
					int bytesRead = -1;

					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
						totalBytesRead += bytesRead;
						updateProgress(id, fileLength, totalBytesRead);
					}
					// Unlike downloadFile, the entry is kept at 100 rather than removed.
					setProgress(id, PROGRESS_DONE);
					notifyProgress(id, PROGRESS_DONE);

					outputStream.close();
					inputStream.close();

				} catch (Throwable t) {
					Log.warn("AttachmentManager error downloading file", t);
					closeQuietly(outputStream);
					closeQuietly(inputStream);
					if (file.exists()) {
						file.delete();
					}
					setProgress(id, NOT_FOUND);
				}
			}
		}

		httpClient.getConnectionManager().shutdown();
		return resultCode;
	}

	/**
	 * Sends the same request as downloadThumbnail without size fields and saves to
	 * attachments/<id><ext>. It returns "200", "error" or null in the same cases, but has no early
	 * return for finished ids.
	 */
	public final synchronized String downloadFile(String username, long id, String fileExt) {

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(VippieApplication.getCache().getUrl("/download.ashx"));

		httpPost.setHeader("Authorization", "Basic "
				+ Base64.encodeToString("YOUR_USER:YOUR_PASSWORD".getBytes(), Base64.NO_WRAP));
		httpPost.setHeader("User-Agent", UserAgent.getUserAgent());
		MultipartEntity entity = new MultipartEntity();

		try {
			entity.addPart("id", new StringBody(String.valueOf(id), "text/plain", Charset.forName("UTF-8")));
			entity.addPart("l", new StringBody(username, "text/plain", Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(entity);

		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "error";
		} catch (IOException e) {
			e.printStackTrace();
			return "error";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("File get response from httpResponse: ").append(httpResponse.getStatusLine().getStatusCode())
				.append(" file: ").append(id).append(fileExt);

		Log.debug();
		String resultCode = null;
		if (httpResponse != null) {
			if ("200".equals(String.valueOf(httpResponse.getStatusLine().getStatusCode()))) {
				resultCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());

				String filepath = FilePaths.getPath("attachments/") + id + fileExt;
				File file = new File(filepath);
				FileOutputStream outputStream = null;
				InputStream inputStream = null;

				try {
					outputStream = new FileOutputStream(file);
					inputStream = httpResponse.getEntity().getContent();

					long fileLength = httpResponse.getEntity().getContentLength();

					int totalBytesRead = 0;
					byte[] buffer = new byte[BUFF_SIZE];
					int bytesRead = -1;

					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
						totalBytesRead += bytesRead;
						updateProgress(id, fileLength, totalBytesRead);
					}
					// Removing the entry returns getProgress to NOT_FOUND after a successful
					// download.
					setProgress(id, NOT_FOUND);
					notifyProgress(id, PROGRESS_DONE);

					outputStream.close();
					inputStream.close();

				} catch (Throwable t) {
					Log.warn("AttachmentManager error downloading file", t);
					closeQuietly(outputStream);
					closeQuietly(inputStream);
					if (file.exists()) {
						file.delete();
					}
					setProgress(id, NOT_FOUND);
				}
			}
		}

		httpClient.getConnectionManager().shutdown();
		return resultCode;
	}

	/**
	 * Listeners and the map are only updated when the new percentage is more than 5 points above
	 * the stored one. Example for an upload of 1,000,000 bytes starting at 0: after 51,200 bytes
	 * the value is 5, and 5 - 0 is not above 5, so nothing is sent. After 102,400 bytes it is 10,
	 * which is sent and stored. Downloads start with no entry, so their first value is compared
	 * with -1.
	 */
	private void updateProgress(long id, long fileLength, int totalBytesRead) {
		// Multiplying by 100L keeps the product in long before dividing.
		int newProgress = toInt(totalBytesRead * 100L / fileLength);
		if (newProgress - getProgress(id) > 5) {
			notifyProgress(id, newProgress);
			setProgress(id, newProgress);
		}
	}

	
	/**
	 * These four getters return fixed defaults for a null tag: type -1, rid -1, ext "" and or 0.
	 */
	public static int getType(AttachmentTag info) {
		return info != null ? info.type : -1;
	}

	public static Long getRid(AttachmentTag info) {

		return info != null ? info.rid : -1;
	}

	public static String getExt(AttachmentTag info) {
		return info != null ? info.ext : "";
	}

	public static int getOrId(AttachmentTag info) {
		return info != null ? info.orId : 0;
	}

	/**
	 * Always writes or:'0'; e.g. formatTag(42, 3, "jpg") gives ~[ATT RID:'42' type:'3' ext:'jpg'
	 * or:'0'], which ATTACHMENT_PATTERN matches.
	 */
	public static String formatTag(long rid, int type, String ext) {
		Log.debug();
		return String.format("~[ATT RID:'%d' type:'%d' ext:'%s' or:'%d']", rid, type, ext, 0);
	}

	/**
	 * Absent entries report NOT_FOUND rather than null.
	 */
	public final Integer getProgress(Long rid) {
		Integer result;
		synchronized (progressMap) {
			result = progressMap.get(rid);
		}
		return result == null ? NOT_FOUND : result;
	}

	/**
	 * Storing and removing both happen under the map's lock, matching getProgress.
	 */
	private void setProgress(long rid, Integer absoluteProgress) {
		synchronized (progressMap) {
			if (absoluteProgress == NOT_FOUND) {
				progressMap.remove(rid);
			} else {
				progressMap.put(rid, absoluteProgress);
			}
		}
	}

	/**
	 * Close failures are swallowed because every caller here is already on an error path.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more can be done here
			}
		}
	}

	/**
	 * Returns false after closing both streams if opening, copying or closing fails; a destination
	 * file already created is left in place.
	 */
	public static Boolean copyFile(String inSourcePath, String inDestPath) {
		InputStream fIn = null;
		OutputStream fOut = null;
		try {
			fIn = new FileInputStream(inSourcePath);
			fOut = new FileOutputStream(inDestPath);
			copyStream(fIn, fOut);
			fIn.close();
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			StringBuilder sb = new StringBuilder();
			sb.append("AttachmentManager: ").append(e.getMessage());
			Log.error();
			closeQuietly(fIn);
			closeQuietly(fOut);
			return false;
		}
		return true;
	}

	/**
	 * Copies in 1 KB chunks until end of stream; neither stream is closed here.
	 */
	private static void copyStream(InputStream fIn, OutputStream fOut) throws IOException {
		byte[] buf = new byte[1024];
		int len;
		while ((len = fIn.read(buf)) != -1) {
			fOut.write(buf, 0, len);
		}
	}
	
	public static String createTimestamp(){
		  Calendar cal = Calendar.getInstance();
		  DateFormatter sdf = new DateFormatter("yyyyddMMHHmmss");  
		  return sdf.formatDate(cal.getTime());
	}
	
	/**
	 * Returns the text between the last '/' and the last '.', e.g. "/a/b/123.jpg" gives "123"; the
	 * name needs a '.' after its last '/', or substring throws.
	 */
	public static String getBaseName(String fileName) {
	    return fileName.substring(fileName.lastIndexOf("/") + 1,fileName.lastIndexOf("."));
	}
}
