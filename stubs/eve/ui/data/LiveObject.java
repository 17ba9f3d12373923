// Stand-in base of the Eve framework's LiveTreeNode and SaveableObject: codes public fields as text.
package eve.ui.data;

import eve.util.TextDecoder;
import eve.util.TextEncoder;

import java.lang.reflect.Field;

public abstract class LiveObject {

	/** This object as text, through encode(). */
	public String textEncode() {
		return encode(new TextEncoder()).toString();
	}

	/** Sets this object from text that textEncode() made, through decode(). */
	public void textDecode(String text) {
		decode(new TextDecoder(text));
	}

	/** Hook that adds this object's values; the base adds none. */
	protected TextEncoder encode(TextEncoder encoder) {
		return encoder;
	}

	/** Hook that reads this object's values; the base reads none. */
	protected TextDecoder decode(TextDecoder decoder) {
		return decoder;
	}

	/**
	 * Adds the named public fields (String, boolean, int, long) to the encoder.
	 * @param fieldList the field names, comma-separated
	 * @param className the class the fields belong to; the fields are looked up by name alone
	 */
	public void encodeFields(String fieldList, TextEncoder encoder, String className) {
		String[] stNames = fieldList.split(",");
		for (int i = 0; i < stNames.length; i++) {
			if (stNames[i].length() == 0)
				continue;
			try {
				Object value = getClass().getField(stNames[i]).get(this);
				encoder.addValue(stNames[i], value == null ? null : value.toString());
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * Sets the named public fields from the decoder; a field absent from the text keeps its value.
	 * @param fieldList the field names, comma-separated
	 * @param className the class the fields belong to; the fields are looked up by name alone
	 */
	public void decodeFields(String fieldList, TextDecoder decoder, String className) {
		String[] stNames = fieldList.split(",");
		for (int i = 0; i < stNames.length; i++) {
			String value = stNames[i].length() == 0 ? null : decoder.getValue(stNames[i]);
			if (value == null)
				continue;
			try {
				setField(stNames[i], value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/** Sets the public field name from its text. */
	void setField(String name, String value) throws ReflectiveOperationException {
		Field f = getClass().getField(name);
		if (f.getType() == boolean.class)
			f.setBoolean(this, Boolean.parseBoolean(value));
		else if (f.getType() == int.class)
			f.setInt(this, Integer.parseInt(value));
		else if (f.getType() == long.class)
			f.setLong(this, Long.parseLong(value));
		else
			f.set(this, value);
	}

	/** An editor over this object. */
	public Editor getEditor(int options) {
		return new Editor(this);
	}
}
