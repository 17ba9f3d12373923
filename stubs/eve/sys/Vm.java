// Stand-in for the Eve framework's eve.sys.Vm: facts of the running virtual machine.
package eve.sys;

import eve.io.File;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Vm {

	/** The VM's flags: 0, never an applet. */
	public static int getVmFlags() {
		return 0;
	}

	/** A file object to make other file objects with. */
	public static File newFileObject() {
		return new File("");
	}

	/** The time in milliseconds. */
	public static long getTimeStampLong() {
		return System.currentTimeMillis();
	}

	/** The stack trace of t as text. */
	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
