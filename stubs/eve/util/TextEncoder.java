// Stand-in for the Eve framework's eve.util.TextEncoder: codes named values as one text.
package eve.util;

import eve.ui.data.LiveObject;

import java.util.Vector;

public class TextEncoder {

	protected StringBuffer sbText = new StringBuffer();

	/**
	 * Adds a named value as "name=length:value;", so that any value survives. A null value is left out.
	 */
	public void addValue(String name, String value) {
		if (value != null)
			sbText.append(name).append('=').append(value.length()).append(':').append(value).append(';');
	}

	public String toString() {
		return sbText.toString();
	}

	/** Codes each element of v, a LiveObject, by its class name and its own textEncode(). */
	public static String toString(Vector v) {
		TextEncoder encoder = new TextEncoder();
		for (int i = 0; i < v.size(); i++) {
			LiveObject obj = (LiveObject)v.get(i);
			encoder.addValue(obj.getClass().getName(), obj.textEncode());
		}
		return encoder.toString();
	}

	/**
	 * Adds to v an object for each element coded in text by toString(Vector): created by its class
	 * name and decoded from its text.
	 */
	public static void fromString(Vector v, String text) {
		TextDecoder decoder = new TextDecoder(text);
		for (int i = 0; i < decoder.names.size(); i++) {
			try {
				LiveObject obj = (LiveObject)Class.forName((String)decoder.names.get(i)).getConstructor().newInstance();
				obj.textDecode((String)decoder.values.get(i));
				v.add(obj);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
