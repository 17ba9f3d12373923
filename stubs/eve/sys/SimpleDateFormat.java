// Stand-in for the Eve framework's eve.sys.SimpleDateFormat: java.text.SimpleDateFormat.
package eve.sys;

public class SimpleDateFormat extends java.text.SimpleDateFormat {

	public SimpleDateFormat(String pattern) {
		super(pattern);
	}
}
