// Stand-in for the Eve framework's eve.io.Io: looks up text codecs.
package eve.io;

import java.nio.charset.Charset;

public class Io {

	/**
	 * A codec for any character set name that Java knows, in any case.
	 * @param name the character set name
	 * @param unused kept for the callers' form
	 * @return the codec, or null for an unknown name
	 */
	public static TextCodec getCodec(String name, boolean unused) {
		try {
			return new TextCodec(Charset.forName(name));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
