/*
 * Checks hex conversion: lowercase output, uppercase input accepted, and an empty array for a
 * non-hex pair. stringReplace does not rescan the text it inserts, and null removes matches.
 * stringSplit keeps empty pieces, trailing ones included.
 */
package com.evdavo.lib.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class taUtilsTest {

	@Test
	void hexConvertsBothWaysAndABadPairGivesNothing() {
		byte[] ab = { 0, 10, -1, -128, 127 };
		assertEquals("000aff807f", taUtils.byteArray2hexString(ab));
		assertArrayEquals(ab, taUtils.hexString2byteArray("000AFF807F"));
		assertEquals(0, taUtils.hexString2byteArray("00zz11").length);
	}

	@Test
	void stringReplaceAndSplit() {
		assertEquals("aaaa", taUtils.stringReplace("aa", "a", "aa"));
		assertEquals("bc", taUtils.stringReplace("abac", "a", null));
		assertArrayEquals(new String[] { "a", "", "b", "" }, taUtils.stringSplit("a::::b::", "::"));
	}
}
