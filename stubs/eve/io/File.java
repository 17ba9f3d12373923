// Stand-in for the Eve framework's eve.io.File: a wrapper on java.io.File.
package eve.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class File {

	protected java.io.File file;

	/** A file object for the given path. */
	public File(String path) {
		file = new java.io.File(path);
	}

	/** The path with every '\' turned into '/'. */
	public static String fixupPath(String path) {
		return path == null ? null : path.replace('\\', '/');
	}

	/** The folder that the running program was loaded from. */
	public static String getProgramDirectory() {
		try {
			return fixupPath(new java.io.File(File.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent());
		} catch (Exception e) {
			return fixupPath(System.getProperty("user.dir"));
		}
	}

	/** A new file object for the path. */
	public File getNew(String path) {
		return new File(path);
	}

	/** A new file object for the name within the folder dir. */
	public File getNew(File dir, String name) {
		return new File(new java.io.File(dir.file, name).getPath());
	}

	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	public boolean exists() {
		return file.exists();
	}

	/** A stream that writes the file, appending to it or replacing it. */
	public OutputStream toWritableStream(boolean append) throws IOException {
		return new FileOutputStream(file, append);
	}
}
