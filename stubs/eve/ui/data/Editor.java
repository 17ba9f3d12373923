// Stand-in for the Eve framework's eve.ui.data.Editor: a plain console editor, no window.
package eve.ui.data;

import eve.ui.Frame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Editor {

	/** Shown above the input. */
	public String title = "";
	protected LiveObject object;

	public Editor(LiveObject object) {
		this.object = object;
	}

	/**
	 * Prints the title, then reads lines "name=value" from standard input and sets that public field
	 * of the object, until a line "OK" (1), or "Cancel" or the end of input (-1).
	 */
	public int execute(Frame parent, int options) {
		System.out.println(title);
		String stLine;
		while ((stLine = readLine()) != null) {
			if (stLine.equals("OK"))
				return 1;
			if (stLine.equals("Cancel"))
				return -1;
			try {
				int i = stLine.indexOf('=');
				object.setField(stLine.substring(0, i), stLine.substring(i + 1));
			} catch (Exception e) {
				System.out.println("Not a field: " + stLine);
			}
		}
		return -1;
	}

	/** One line of standard input in UTF-8, null at its end; reads no further than the line. */
	private static String readLine() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int c;
		try {
			while ((c = System.in.read()) != -1 && c != '\n') {
				if (c != '\r')
					bytes.write(c);
			}
		} catch (IOException e) {
			c = -1;
		}
		if (c == -1 && bytes.size() == 0)
			return null;
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
