// Stand-in for the Eve framework's eve.util.mString: string helpers.
package eve.util;

import java.util.regex.Pattern;

public class mString {

	/** 0 when a and b are equal, else negative or positive as for String.compareTo. */
	public static int compare(String a, String b, boolean ignoreCase) {
		return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
	}

	/** s without one trailing '/'. */
	public static String removeTrailingSlash(String s) {
		return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	/** The parts of s between the separators, empty ones kept: "/a/b" gives {"", "a", "b"}, "" gives {}. */
	public static String[] split(String s, char separator) {
		if (s.length() == 0)
			return new String[0];
		return s.split(Pattern.quote(String.valueOf(separator)), -1);
	}
}
