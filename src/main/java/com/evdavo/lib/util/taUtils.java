package com.evdavo.lib.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 * Various utility methods.
 */
public class taUtils {
	protected static String stVersion = "3.0.0";
	/** Reader of readLineFromKeyboard, kept so that input it has buffered is not lost. */
	protected static BufferedReader brIn = null;
	protected static InputStream isIn = null;


	/**
	 * Converts byte array to a hex string.
	 * @param bytes		Byte array to convert to hex string.
	 * @return			String hex representation of byte array.
	 */
	public static String byteArray2hexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		
		return byteArray2hexString(bytes, 0, bytes.length, 0);
	}

	/**
	 * Converts byte array to a hex string.
	 * @param bytes		Byte array to convert to hex string.
	 * @param offset	Offset to start conversion at.
	 * @param count		How many bytes to convert.
	 * @return			String hex representation of byte array.
	 */
	public static String byteArray2hexString(byte[] bytes, int offset, int count) {
		if (bytes == null) {
			return "";
		}

		return byteArray2hexString(bytes, offset, count, 0);
	}

	/**
	 * Converts a byte array into a hex-formatted string.
	 * @param bytes			Byte array to convert.
	 * @param offset		Offset to start conversion at.
	 * @param count			How many bytes to convert.
	 * @param newlineEvery	Insert a newline character every x bytes. 0 for no newlines.
	 * @return				Resulting string.
	 */
	public static String byteArray2hexString(byte[] bytes, int offset, int count, int newlineEvery) {
		StringBuffer ret = new StringBuffer();
		int i;
		
		for (i = offset; i < offset + count; i++) {
			// Negative bytes widen to a negative int, so Integer.toHexString gives eight digits.
			// For example -128 gives "ffffff80", and keeping the last two characters yields "80".
			int iNum = bytes[i];
			String stHex = Integer.toHexString(iNum);
		
			// Values 0 to 15 give one digit, e.g. 10 gives "a", which is padded to "0a".
			if (stHex.length() < 2) {
				stHex = "0" + stHex;
			}

			if (stHex.length() > 2) {
				stHex = stHex.substring(stHex.length() - 2);
			}
				
			ret.append(stHex);
			
			if (newlineEvery > 0) {
				// The break position counts from array index 0, not from offset.
				if (((i + 1) % newlineEvery) == 0) {
					ret.append("\n");
				}
			}
		}
		
		return ret.toString();		
	}

	
	/**
	 * Checks if two byte arrays are equal. Can handle null parameters.
	 * If one parameter == null and the other not, function returns false.
	 * If both parameters == null, function returns true.
	 * @param bytes1	Byte Array #1
	 * @param bytes2	Byte Array #2
	 * @return			true if arrays are equal, false otherwise.
	 */
	public static boolean byteArrayEquals(byte[] bytes1, byte[] bytes2) {
		int i = 0;
		
		// The null count tells apart the case of both null (equal) from only one null (not equal).
		if (bytes1 == null) {
			i++;
		}
		
		if (bytes2 == null) {
			i++;
		}

		if (i == 2) {
			return true;		// Both null = equal.
		}
		
		if (i != 0) {
			return false;		// One null = not equal.
		}
		
		// Both not null. First we compare the length...
		if (bytes1.length != bytes2.length) {
			return false;
		}

		// Same length. Compare each byte.
		for (i = 0; i < bytes1.length; i++) {
			if (bytes1[i] != bytes2[i]) {
				return false;
			}
		}

		// If we got this far, then both arrays are the same length and have the same contents.
		return true;
	}

	
	/**
	 * Returns the stack trace of a Throwable.
	 * @param t			Throwable/Exception to retrieve stack trace from.
	 * @return			Stack trace of the throwable.
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		t.printStackTrace(printWriter);
		return stringWriter.toString();
	}
	
	/**
	 * Returns the version number.
	 * @return		Version number.
	 */
	public static String getVersion() {
		return stVersion;
	}
	
	/**
	 * Converts a hex string to a byte array.
	 * @param hexstring		Hex string to convert to a byte array.
	 * @return				Byte array converted from hex string. An empty array means error.
	 */
	public static byte[] hexString2byteArray(String hexstring) {
		String hex;
		byte[] b = new byte[0];
		
		if (hexstring == null) {
			return b;
		}

		if (hexstring.length() < 2) {
			return b;
		}
		
		hex = hexstring.toLowerCase();
		// An odd trailing character is ignored, e.g. "abc" gives the single byte 0xab.
		int nbytes = hex.length() / 2;
		b = new byte[nbytes];

		int pos = 0;
		int i;
		for (i = 0; (i < hex.length()) && (i+1 < hex.length()); i += 2) {
			try {
				String temp = hex.substring(i, i + 2);
				
				// Values above 127 wrap into the signed byte range, e.g. "ff" gives 255, stored as
				// -1.
				b[pos] = Integer.decode("0x" + temp).byteValue();
			} catch (NumberFormatException ex) {
				// Any non-hex pair discards the bytes converted so far and returns an empty array.
				b = new byte[0];
				break;
			}
			
			pos++;
		}

		return b;
	}

	/**
	 * Converts a hex string to a String object.
	 * @param hexstring		Hex string to convert to a String object.
	 * @return				Resulting string.
	 */
	public static String hexString2String(String hexstring) {
		byte[] bytes = hexString2byteArray(hexstring);

		if (bytes == null) {
			return "";
		}

		// The bytes are decoded with the platform default charset.
		return new String(bytes);
	}
	
	/**
	 * Parse int.
	 */
	public static int parseInt(String value, int defValue) {
		int iRet;
		
		try {
			if (value == null) {
				iRet = defValue;
			} else {
				// Input that is not a plain decimal integer, such as text with surrounding spaces
				// or out of int range, yields defValue.
				iRet = Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
			iRet = defValue;
		}

		return iRet;
	}

	/**
	 * Parse long.
	 */
	public static long parseLong(String value, long defValue) {
		long lRet;
		
		try {
			if (value == null) {
				lRet = defValue;
			} else {
				lRet = Long.parseLong(value);
			}
		} catch (NumberFormatException e) {
			lRet = defValue;
		}

		return lRet;
	}
	
	/**
	 * Reads a little-endian value from the byte array.
	 * @param data		Data to read value from.
	 * @param offset	Offset to read value from.
	 * @param size		Size of value in byte array.
	 * @return			Value from byte array
	 */
	public static int readIntLE(byte[] data, int offset, int size) {
		int ret;
		int b;
		int mulval;

		// The first byte is always read, even when size is 0 or less.
		ret = data[offset] & 0xff;
		mulval = 1;

		// Each further byte weighs 256 times the previous one. For example bytes 0x34 0x12 with
		// size 2 give 0x1234 = 4660. With size 4 and a last byte of 0x80 or more, the int wraps to
		// a negative value.
		for (int i = 1; i < size; i++ ) {
			b = data[offset + i] & 0xff;
			mulval = mulval * 256;
			ret = ret + (b * mulval);
		}
		
		return ret;		
	}

	/**
	 * Reads a line from the keyboard.
	 * @return			Line input.
	 */
	public static String readLineFromKeyboard() {
		String stLine = "";
		if (brIn == null || isIn != System.in) {
			isIn = System.in;
			brIn = new BufferedReader(new InputStreamReader(System.in));
		}

		try {
			stLine = brIn.readLine();
		} catch (IOException e) {
			stLine = "";
		}

		return stLine;
	}
	
	/**
	 * Searches a byte array for a byte array. Returns the offset of the first occurrence found
	 * or -1 if nothing is found.
	 * @param data		Byte array to search in.
	 * @param search	Byte array to search for.
	 * @param offset	Offset to start search at.
	 * @return			Offset of first byte array found or -1 if not found.
	 */
	public static int searchByteArray(byte[] data, byte[] search, int offset) {
		if (data == null) {
			return -1;
		}

		if (search == null) {
			return -1;
		}
		
		// The upper bound keeps i + j inside data while the pattern is compared. An empty search
		// array matches at offset, provided offset is not beyond data.length.
		for (int i = offset; i <= (data.length - search.length); i++) {
			// Search pattern found at current offset?
			int j = 0;
			
			while ((j < search.length) && (data[i + j] == search[j])) {
				j++;
			}
			
			if (j >= search.length) {
				// Yes, found it!
				return i;
			}
		}

		// Couldn't find it.
		return -1;
	}

	/**
	 * Converts a string to a hex string.
	 * @param text			String to convert to a hex string.
	 * @return				Resulting hex string.
	 */
	public static String string2hexString(String text) {
		// The text is encoded with the platform default charset before hex conversion.
		return byteArray2hexString(text.getBytes());
	}
	
	/**
	 * Checks if a string contains another string. Handles null parameters by
	 * returning false.
	 * @param		text			Text to search in.
	 * @param		find			Text to find.
	 * @param		ignorecase		Set to true for case-insensitive check.
	 * @return						true = string contains searchstring, false = string not found.
	 */
	public static boolean stringContains(String text, String find, boolean ignorecase) {
		if (text == null) {
			return false;
		}
		
		if (find == null) {
			return false;
		}

		// Checking the length first avoids the search when the text is too short to contain find.
		if (text.length() < find.length()) {
			return false;
		}
		
		String searchin = text;
		String searchfor = find;

		if (ignorecase) {
			searchin = searchin.toLowerCase();
			searchfor = searchfor.toLowerCase();
		} 

		if (searchin.indexOf(searchfor) >= 0) {
			return true;
		}
		
		return false;
	}

	/**
	 * Pads a string with a character so that it is at least a certain length.  If
	 * the string is at least as long as the specified length or no string at all,
	 * it is returned unchanged. If the string is shorter, the specified character
	 * will be prepended/appended to make the string as long as desired.
	 * @param		text	String to pad.
	 * @param		left	true for left padding, false for right padding.
	 * @param		padding Padding character.
	 * @param		length	Length the string shall be.
	 * @return				Padded string.
	 */
	public static String stringFill(String text, boolean left, char padding, int length) {
		String filler;
		
		if (text == null) {
			return text;
		}
		
		// A length at or below the current length, including zero or a negative one, returns the
		// text unchanged.
		if (text.length() >= length) {
			return text;
		}

		filler = stringSet(padding, length - text.length());
		
		if (left) {
			return filler + text;	// Prepend
		}

		return text + filler;		// Append
	}
	
	/**
	 * Concatenates an array of strings.
	 * @param		strings			Array of strings to concatenate.
	 * @param		delimiter		String to insert between each string.
	 * @return		Concatenated string.
	 */
	public static String stringJoin(String[] strings, String delimiter) {
		int i;
		String stResult = "";

		for (i = 0; i < strings.length; i++) {
			// A null element is appended as "null" by string concatenation.
			stResult = stResult + strings[i];
			
			if (i + 1 < strings.length) {
				stResult = stResult + delimiter;
			}			
		}
		
		return stResult;
	}

	
	/**
	 * Replaces all occurrences of a string with another string.
	 * @param stringToReplaceIn		Full text to replace a string in.
	 * @param stringToFind			Text to find in the full text.
	 * @param replacementString		Text to replace the found string with.
	 * @return		Full text with all instances of stringToFind replaced with replacementString.
	 */
	public static String stringReplace(String stringToReplaceIn, String stringToFind, String replacementString) {
		String string = stringToReplaceIn;
		
		if (string == null) {
			return string;
		}
		
		if (stringToFind == null) {
			return string;
		}
		
		if (replacementString == null) {
			// A null replacement deletes every occurrence.
			replacementString = "";
		}
		
		int nextindex = string.indexOf(stringToFind);
		
		while (nextindex != -1) {
			string = string.substring(0, nextindex) + replacementString + string.substring(nextindex + stringToFind.length());
			// The search resumes after the inserted replacement, so a replacement that contains
			// the searched text is not matched again. For example, replacing "a" with "aa" in "aa"
			// gives "aaaa".
			nextindex = string.indexOf(stringToFind, nextindex + replacementString.length());
		}
		
		return string;
	}
	
	/**
	 * Creates a string that is full of a specific character.
	 * @param		character	Character to store in the string.
	 * @param		count	Number of times to store character in string.
	 * @return		String with specified amount of characters.
	 */
	public static String stringSet(char character, int count) {
		StringBuffer sb = new StringBuffer(count);

		for (int i = 0; i < count; i++) {
			sb.append(character);
		}
		
		return sb.toString();
	}
	
	/**
	 * Splits a string into substrings.
	 * @param		text			Text to split.
	 * @param		delimiter		Delimiter that separates the substrings.
	 * @return		String array containing the substrings.
	 */
	public static String[] stringSplit(String text, String delimiter) {
		Vector vStrings = new Vector();
		
		if (text == null) {
			return null;
		}
		
		if (delimiter == null) {
			return null;
		}
		
		int index = 0;
		int oldindex = 0;
		
		while (index != -1) {
			index = text.indexOf(delimiter, index);
			
			if (index != -1) {
				vStrings.add(text.substring(oldindex, index));
				// Scanning resumes after the whole delimiter, so multi-character delimiters are
				// matched without overlap.
				index = index + delimiter.length();
				oldindex = index;
			}
		}

		// Once more for the remainder of the text.
		vStrings.add(text.substring(oldindex));

		String[] stRet = new String[vStrings.size()];
		
		for (int i = 0; i < stRet.length; i++) {
			stRet[i] = (String)vStrings.get(i);
		}
		
		return stRet;
	}
}
