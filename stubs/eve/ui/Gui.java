// Stand-in for the Eve framework's eve.ui.Gui: the console stand-in of the user interface.
package eve.ui;

import eve.ui.data.Editor;

public class Gui {

	/** Gives the editor OK and Cancel: the console editor always ends with one of them, so nothing is to do. */
	public static void setOKCancel(Editor e) {
	}
}
