// Stand-in for the Eve framework's eve.sys.mThread: thread helpers.
package eve.sys;

public class mThread {

	/** Sleeps for ms milliseconds. */
	public static void nap(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
