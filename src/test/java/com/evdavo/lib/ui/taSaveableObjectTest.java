/*
 * Checks taSaveableObject through Settings: saving to a file and opening it again, the hash, and
 * console input with OK or Cancel. fieldsToSave also names the inherited field hash.
 */
package com.evdavo.lib.ui;

import static org.junit.jupiter.api.Assertions.*;

import eve.io.File;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class taSaveableObjectTest {

	public static class Settings extends taSaveableObject {
		public String user = "me";
		public int iCount = 1;

		public Settings() {
			classToSave = "Settings";
			fieldsToSave = "user,iCount,hash";
		}
	}

	@Test
	void savesOpensAndHashes(@TempDir Path dir) {
		Settings saved = new Settings();
		saved.user = "ü; x=\"y\"\n";
		saved.iCount = 7;
		File f = new File(dir.resolve("settings.txt").toString());
		assertTrue(saved.trySaveObject(f));
		Settings opened = new Settings();
		// Opening restores both the escaped string and the int; opening a file that does not exist
		// returns false.
		assertTrue(opened.tryOpenObject(f));
		assertEquals(saved.user, opened.user);
		assertEquals(7, opened.iCount);
		assertFalse(opened.tryOpenObject(new File(dir.resolve("missing.txt").toString())));

		String stHash = saved.getHash("extra");
		// The hash is 40 characters long.
		assertEquals(40, stHash.length());
		saved.hash = stHash;
		// Setting hash to the result leaves the next result the same, so the hash field does not
		// feed its own value. A different extra string gives a different hash.
		assertEquals(stHash, saved.getHash("extra"));
		assertNotEquals(stHash, saved.getHash("other"));
	}

	@Test
	void inputKeepsOkAndRestoresCancel() {
		Settings s = new Settings();
		taLiveTreeNodeTest.withInput("iCount=5\nCancel\n", () -> assertFalse(s.input("Settings", 0)));
		assertEquals(1, s.iCount);
		assertFalse(s.isModified());
		taLiveTreeNodeTest.withInput("iCount=5\nOK\n", () -> assertTrue(s.input("Settings", 0)));
		assertEquals(5, s.iCount);
		assertTrue(s.isModified());
	}
}
