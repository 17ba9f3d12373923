/*
 * Runs the migration tool's Main in a JVM of its own, inside a temporary folder that holds an
 * encrypted tree in the old node format plus its request files. It then checks the rewritten
 * files, the exit codes and the merged console output. writeOldFiles runs before each test, so
 * every test starts from the same untouched files.
 */
package ch.quaretia.WebserviceToolMigration;

import static org.junit.jupiter.api.Assertions.*;

import ch.quaretia.taSoapClient.Node;

import com.evdavo.lib.ui.taLiveTreeNode;

import eve.security.Decryptor;
import eve.security.Encryptor;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	@TempDir Path dir;
	Path wsFile, request1, request3;
	String stOutput;

	/**
	 * The description mixes quotes, a semicolon, an equals sign, umlauts and a newline, so the
	 * test shows that the text coding and UTF-8 both survive migration.
	 */
	static Node node(Node parent, boolean bIsLeaf, String name, String dir, String path) {
		Node n = new Node();
		n.bIsLeaf = bIsLeaf;
		n.name = name;
		n.descr = "say \"hi\"; ä=ö\n";
		n.dir = dir;
		n.path = path;
		if (parent != null)
			parent.addChild(n);
		return n;
	}

	/**
	 * The test writes and reads ws.dat with this key and passes the same password to the tool with
	 * -P.
	 */
	static byte[] key(String password) {
		return new ch.quaretia.WebserviceTool.WebserviceFile().fnGenerateKey(password);
	}

	/** A previous-release file (root, two folders, three requests) and request files beside it. */
	@BeforeEach
	void writeOldFiles() throws Exception {
		// Tree: root/0 is "Folder ü", holding Request 1 (an absolute Windows path) and Request 2;
		// root/1 is "Folder é", holding Request 3.
		Node root = node(null, false, "\\", "", "");
		Node a = node(root, false, "Folder ü", "requests/a", "");
		node(a, true, "Request 1", "", "C:\\old\\r1.xml");
		node(a, true, "Request 2", "", "r2.xml");
		node(node(root, false, "Folder é", "%WSREQ%/b", ""), true, "Request 3", "", "r3.xml");
		byte[] abData = root.textEncodeTree().getBytes(StandardCharsets.UTF_8);
		wsFile = dir.resolve("ws.dat");
		// Encrypts the UTF-8 text of the whole tree with the key for "secret".
		Files.write(wsFile, new Encryptor(key("secret")).encrypt(null, abData, 0, abData.length, 0, null).toBytes());

		// r1.xml and r2.xml sit under requests/a, the dir of the first folder. r3.xml sits under
		// env/b, which is where "%WSREQ%/b" points once run sets WSREQ to dir/env.
		request1 = Files.createDirectories(dir.resolve("requests/a")).resolve("r1.xml");
		Files.writeString(request1, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Envelope><Body k=\"é\"><t>Grüße</t></Body></Envelope>");
		Files.writeString(request1.resolveSibling("r2.xml"), "<r/>");
		request3 = Files.createDirectories(dir.resolve("env/b")).resolve("r3.xml");
		// No XML declaration and written in ISO-8859-1, the encoding the old Request reader falls
		// back to.
		Files.writeString(request3, "<q a=\"1\">caf\u00e9</q>", StandardCharsets.ISO_8859_1);
	}

	/** Runs the tool in its own VM in dir, with input as standard input; returns its rc. */
	int run(String input, String... args) throws Exception {
		// Uses the test's own java binary and class path, so Main runs with the classes under
		// test.
		String[] command = { Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Main.class.getName() };
		// Relative names such as ws.dat resolve inside dir; stderr joins stdout in stOutput.
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
		pb.command().addAll(java.util.Arrays.asList(args));
		pb.environment().put("WSREQ", dir.resolve("env").toString());
		Process p = pb.start();
		// Closing standard input after writing gives the tool end of input, so an empty string is
		// read as no answer at all.
		try (OutputStream in = p.getOutputStream()) {
			in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		// Reads all output before waitFor, so a full pipe cannot stall the child process.
		stOutput = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor();
	}

	@Test
	void migratesTheWebserviceFile() throws Exception {
		assertEquals(0, run("", "-F", "ws.dat", "-P", "secret", "-w"), stOutput);
		byte[] abData = Files.readAllBytes(wsFile);
		ch.quaretia.WebserviceTool.Node root = new ch.quaretia.WebserviceTool.Node();
		root.textDecodeTree(new String(new Decryptor(key("secret")).decrypt(null, abData, 0, abData.length, 0, null).toBytes(), StandardCharsets.UTF_8));
		assertEquals(100, root.savedVersion);
		// "/0/0" is the first child of the first child, Request 1.
		ch.quaretia.WebserviceTool.Node request = (ch.quaretia.WebserviceTool.Node)taLiveTreeNode.getNode(root, "/0/0");
		assertEquals("Request 1", request.name);
		assertEquals("say \"hi\"; ä=ö\n", request.descr);
		// The old absolute path is carried over unchanged.
		assertEquals("C:\\old\\r1.xml", request.path);
		assertTrue(request.isLeaf());
		assertEquals("%WSREQ%/b", ((ch.quaretia.WebserviceTool.Node)taLiveTreeNode.getNode(root, "/1")).dir);
		// Two requests must come out with different uniqueIDs.
		assertNotEquals(request.uniqueID, ((ch.quaretia.WebserviceTool.Node)taLiveTreeNode.getNode(root, "/0/1")).uniqueID);
	}

	@Test
	void aWrongPasswordOrAMissingFileLeavesAllAlone() throws Exception {
		byte[] abOld = Files.readAllBytes(wsFile);
		// A wrong password gives rc 1 and leaves the file byte for byte as it was.
		assertEquals(1, run("", "-F", "ws.dat", "-P", "wrong", "-w"));
		assertTrue(stOutput.contains("Invalid password!"), stOutput);
		assertArrayEquals(abOld, Files.readAllBytes(wsFile));
		// A file that does not exist also gives rc 1, and the output names it.
		assertEquals(1, run("", "-F", "missing.dat", "-P", "secret", "-w"));
		assertTrue(stOutput.contains("missing.dat"), stOutput);
	}

	@Test
	void migratesTheRequestFiles() throws Exception {
		assertEquals(0, run("YES\n", "-F", "ws.dat", "-P", "secret", "-r"), stOutput);
		// The file is rewritten in ISO-8859-1 with that declaration and tab indentation; é, ü and
		// ß are kept as characters.
		assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<Envelope>\n\t<Body k=\"é\">\n\t\t<t>Grüße</t>\n\t</Body>\n</Envelope>\n",
				Files.readString(request1, StandardCharsets.ISO_8859_1));
		assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<q a=\"1\">café</q>\n", Files.readString(request3, StandardCharsets.ISO_8859_1));
		// Once r3.xml is deleted, the run gives rc 2 and names that file.
		Files.delete(request3);
		assertEquals(2, run("YES\n", "-F", "ws.dat", "-P", "secret", "-r"));
		assertTrue(stOutput.contains("r3.xml"), stOutput);
	}

	@Test
	void aDeclinedAnswerOrNoOptionTouchesNothing() throws Exception {
		String stOld = Files.readString(request1);
		// Only an exact "YES" confirms: lowercase and no answer at all both give rc 1 and leave
		// the file as it was.
		assertEquals(1, run("yes\n", "-F", "ws.dat", "-P", "secret", "-r"));
		assertEquals(1, run("", "-F", "ws.dat", "-P", "secret", "-r"));
		assertEquals(stOld, Files.readString(request1));
		// Without -w or -r there is nothing to do: rc 1.
		assertEquals(1, run("", "-F", "ws.dat", "-P", "secret"));
		assertTrue(stOutput.contains("Nothing to do!"), stOutput);
	}
}
