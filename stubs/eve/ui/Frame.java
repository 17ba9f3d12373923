// Stand-in for the Eve framework's eve.ui.Frame: the console stand-in has no windows.
package eve.ui;

public class Frame {
}
