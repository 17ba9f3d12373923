// Stand-in for the Eve framework's eve.io.TextCodec: a character set that text is read and written in.
package eve.io;

import java.nio.charset.Charset;

public class TextCodec {

	final Charset charset;

	/** A codec for the given character set. */
	public TextCodec(Charset charset) {
		this.charset = charset;
	}
}
