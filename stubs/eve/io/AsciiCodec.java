// Stand-in for the Eve framework's eve.io.AsciiCodec: one byte a char (ISO-8859-1).
package eve.io;

import java.nio.charset.StandardCharsets;

public class AsciiCodec extends TextCodec {

	/** @param options kept for the callers' form; not used. */
	public AsciiCodec(int options) {
		super(StandardCharsets.ISO_8859_1);
	}
}
