/*
 * Checks taLiveTreeNode's two ways of finding nodes (names with xpath-like indexes, and
 * child-index paths), its text round trip, and console editing through input. The fields build,
 * for each test, a root with two children both named "item"; the second holds the leaf "name".
 */
package com.evdavo.lib.ui;

import static org.junit.jupiter.api.Assertions.*;

import ch.quaretia.WebserviceTool.Node;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class taLiveTreeNodeTest {

	Node root = node("root", false, null);
	Node first = node("item", false, root);
	Node second = node("item", false, root);
	Node leaf = node("name", true, second);

	/**
	 * The description holds separators, a quote, a newline and non-ASCII letters, to test
	 * escaping.
	 */
	static Node node(String name, boolean bIsLeaf, Node parent) {
		Node n = new Node(bIsLeaf);
		n.name = name;
		n.descr = "a; b=\"c\"\nü é";
		if (parent != null)
			parent.addChild(n);
		return n;
	}

	/** Runs action with the lines as standard input. */
	static void withInput(String lines, Runnable action) {
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
		try {
			action.run();
		} finally {
			System.setIn(in);
		}
	}

	@Test
	void xpathAndPathFindTheNodesThatTheyName() {
		// Xpath indexes count same-named siblings from 1, so leaf lies under item[2].
		assertEquals("/root/item[2]/name[1]", taLiveTreeNode.getNodeXpath(root, leaf));
		// The leading slash and an index of 1 may both be left out.
		assertSame(leaf, taLiveTreeNode.getNodeByXpath(root, "root/item[2]/name"));
		assertNull(taLiveTreeNode.getNodeByXpath(root, "/root/item[3]"));
		assertNull(taLiveTreeNode.getNodeByXpath(root, "/other/item"));
		// Paths count children from 0: second is 1, and leaf is its child 0.
		assertEquals("/1/0", taLiveTreeNode.getNodePath(root, leaf));
		// A trailing slash is accepted.
		assertSame(leaf, taLiveTreeNode.getNode(root, "/1/0/"));
		assertSame(root, taLiveTreeNode.getNode(root, taLiveTreeNode.getNodePath(root, root)));
		// A step that is not a number, or an index out of range, gives null.
		assertNull(taLiveTreeNode.getNode(root, "/1/x"));
		assertNull(taLiveTreeNode.getNode(root, "/2"));
		// leaf does not lie under first, so there is no path.
		assertNull(taLiveTreeNode.getNodePath(first, leaf));
	}

	@Test
	void textEncodeTreeDecodesIntoTheSameTree() {
		Node copy = new Node();
		copy.textDecodeTree(root.textEncodeTree());
		Node copyLeaf = (Node)taLiveTreeNode.getNodeByXpath(copy, "/root/item[2]/name");
		assertEquals(leaf.descr, copyLeaf.descr);
		// uniqueID is carried through the text, and the parent links are rebuilt.
		assertEquals(leaf.uniqueID, copyLeaf.uniqueID);
		assertTrue(copyLeaf.isLeaf());
		assertSame(copy, copyLeaf.getParent().getParent());
		assertEquals(root.textEncodeTree(), copy.textEncodeTree());
		assertEquals(leaf.textEncode(), copyLeaf.textEncode());
	}

	@Test
	void inputKeepsOkAndRestoresCancel() {
		// Cancel undoes the field set before it and leaves the node unmodified.
		withInput("descr=gone\nCancel\n", () -> assertFalse(leaf.input("Request", 0)));
		assertEquals("a; b=\"c\"\nü é", leaf.descr);
		assertFalse(leaf.isModified());
		// OK keeps both the text field and the int field, parsed from "5", and marks the node
		// modified.
		withInput("descr=new ü\niReadTimeout=5\nOK\n", () -> assertTrue(leaf.input("Request", 0)));
		assertEquals("new ü", leaf.descr);
		assertEquals(5, leaf.iReadTimeout);
		assertTrue(leaf.isModified());
	}
}
