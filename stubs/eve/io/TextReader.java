// Stand-in for the Eve framework's eve.io.TextReader: reads text through a codec.
package eve.io;

import java.io.InputStream;
import java.io.InputStreamReader;

public class TextReader extends InputStreamReader {

	public TextReader(InputStream in, TextCodec codec) {
		super(in, codec.charset);
	}
}
