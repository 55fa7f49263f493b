package unique.packagename.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders of the app's files (avatars/, attachments/, temp/) under the app's external files
 * folder, or its private files folder when there is no external storage.
 */
public final class FilePaths {

	static File root;

	private FilePaths() {
	}

	public static void init(Context context) {
		File dir = context.getExternalFilesDir(null);
		root = dir != null ? dir : context.getFilesDir();
	}

	/**
	 * Creates the folders the app writes to.
	 */
	public static void prepare(Context context) {
		if (root == null) {
			init(context);
		}
		getPath("avatars/");
		getPath("attachments/");
		getPath("temp/");
	}

	/**
	 * Absolute folder path ending with '/': "avatars/" gives "<root>/avatars/". The folder is
	 * created when missing.
	 */
	public static String getPath(String folder) {
		File dir = new File(root, folder);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static String getDirectory(String folder) {
		return getPath(folder);
	}

	public static String resolve(String folder) {
		return getPath(folder);
	}

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
