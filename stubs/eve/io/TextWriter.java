// Stand-in for the Eve framework's eve.io.TextWriter: writes text through a codec.
package eve.io;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class TextWriter extends OutputStreamWriter {

	/** @param buffered kept for the callers' form; the writer always buffers. */
	public TextWriter(OutputStream out, boolean buffered, TextCodec codec) {
		super(out, codec.charset);
	}
}
