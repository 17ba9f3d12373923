// Stand-in for the Eve framework's eve.util.TextDecoder: reads the named values that TextEncoder wrote.
package eve.util;

import java.util.Vector;

public class TextDecoder {

	Vector names = new Vector();
	Vector values = new Vector();

	/** Parses text of the form "name=length:value;..."; malformed text throws a RuntimeException. */
	public TextDecoder(String text) {
		int iPos = 0;
		while (iPos < text.length()) {
			int iEquals = text.indexOf('=', iPos);
			int iColon = text.indexOf(':', iEquals);
			int iEnd = iColon + 1 + Integer.parseInt(text.substring(iEquals + 1, iColon));
			names.add(text.substring(iPos, iEquals));
			values.add(text.substring(iColon + 1, iEnd));
			iPos = iEnd + 1;
		}
	}

	/** The first value of that name, or null when there is none. */
	public String getValue(String name) {
		int i = names.indexOf(name);
		return i < 0 ? null : (String)values.get(i);
	}
}
