/*
 * Checks that taLog at level 3 writes info and error lines but drops debug. A newline becomes " |
 * ", and an object argument puts its class name first. The log folder is created as needed. The
 * finally block resets the static logger for other tests.
 */
package com.evdavo.lib.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class taLogTest {

	@Test
	void theLogFileTakesTheLevelsTheLogLevelAdmits(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("logs/app.log");
		new taLog("Test", file.toString(), 3);
		try {
			taLog.log("i", "first\nsecond");
			taLog.log("d", "dropped");
			taLog.log(this, "e", "failed");
			List<String> lines = Files.readAllLines(file);
			assertEquals(2, lines.size());
			assertTrue(lines.get(0).endsWith(" [INFO] Test: first | second"), lines.get(0));
			assertTrue(lines.get(1).endsWith(" [ERROR] Test: com.evdavo.lib.util.taLogTest: failed"), lines.get(1));
		} finally {
			taLog.setLogFile(null);
			taLog.setTag("");
			taLog.setLogLevel(5);
		}
	}
}
