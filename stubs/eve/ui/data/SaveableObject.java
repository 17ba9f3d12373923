// Stand-in for the Eve framework's eve.ui.data.SaveableObject: an object saved as its text, in UTF-8.
package eve.ui.data;

import eve.io.File;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SaveableObject extends LiveObject {

	/** Writes textEncode() to the file. */
	public void saveObject(File f) throws IOException {
		try (OutputStream out = f.toWritableStream(false)) {
			out.write(textEncode().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Sets this object from the file that saveObject wrote. */
	public void openObject(File f) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(f.getAbsolutePath())), StandardCharsets.UTF_8);
		try {
			textDecode(text);
		} catch (RuntimeException e) {
			throw new IOException("Not a saved object: " + f.getAbsolutePath(), e);
		}
	}
}
