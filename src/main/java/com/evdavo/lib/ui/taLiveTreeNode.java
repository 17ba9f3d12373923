package com.evdavo.lib.ui;

import com.evdavo.lib.util.taLog;

import eve.data.MutableTreeNode;
import eve.ui.Frame;
import eve.ui.Gui;
import eve.ui.data.Editor;
import eve.ui.data.LiveTreeNode;
import eve.util.TextDecoder;
import eve.util.TextEncoder;
import eve.util.mString;

import java.util.Iterator;
import java.util.Vector;

/**
 * Enhanced object for LiveTreeNode.
 *
 *
 * Override protected void getData() and protected void setData() to do something
 * when you open the data or when you close the data.
 *
 */
public class taLiveTreeNode extends LiveTreeNode {

	protected static String 	stVersion = "1.6.4";
	protected boolean			bModified = false;
	/** If true then textEncode/textDecode used for the whole tree */
	protected static boolean		bCodeAllTree = false;

	public taLiveTreeNode() {
		taLog.useBuffer(true);
	}

	protected TextDecoder decode(TextDecoder t) {
		if (!bCodeAllTree)
			return super.decode(t);
		// Existing children are dropped first, so decoding replaces the subtree instead of
		// appending to it.
		if (children != null) children.clear();
		String s = t.getValue("children");
		if (s != null) {
			Vector v = new Vector();
			TextEncoder.fromString(v, s);
			for (int i = 0; i < v.size(); i++) {
				// Each decoded element must be a MutableTreeNode, or the cast throws.
				addChild((MutableTreeNode)v.get(i));
			}
		}
		return t;
	}

	protected TextEncoder encode(TextEncoder t) {
		if (!bCodeAllTree)
			return super.encode(t);
		// A node without children writes no "children" value, and decoding such text leaves the
		// node empty.
		if (children == null) return t;
		t.addValue("children", TextEncoder.toString(children));
		return t;
	}

	/** Called before object is opened for editing. */
	protected void getData() {}

	/**
	 * It will return the child index'th named child of the given node. If index
	 * is larger than the number of child it will return null.
	 * @param parent the parent
	 * @param name the name
	 * @param n the index number
	 * @return the matching node
	 */
	public static taLiveTreeNode getNamedChild(taLiveTreeNode parent, String name, int n) {
		taLog.log("taLiveTreeNode.getNamedChild", "v", name + " " + n);
		// The index is 1-based. With n=2 this returns v.get(1), the second child with that name.
		if (n < 1) return null;
		Vector v = getNamedChildren(parent, name);
		if (v == null) return null;
		if (v.size() < n) return null;
		return ((taLiveTreeNode) v.get(n-1));
	}

	/**
	 * It will return all children of the given parent node with the given name.
	 * @param parent the parent
	 * @param name the name
	 * @return a Vector containing all children to the given parent node with the given name
	 */
	public static Vector getNamedChildren(taLiveTreeNode parent, String name) {
		taLog.log("taLiveTreeNode.getNamedChildren", "v", name);
		if (parent == null) return null;
		// A null parent or an empty name gives null, not an empty Vector.
		if (name == null || name.length() < 1) return null;
		int n = 0;
		Vector v = new Vector();
		Iterator children = parent.getChildren();
		taLiveTreeNode node;
		while (children.hasNext()) {
			// Every child must be a taLiveTreeNode, or the cast throws.
			node = (taLiveTreeNode)children.next();
			taLog.log("taLiveTreeNode.getNamedChildren", "v", "Found child "
					+ node.getName());
			if (mString.compare(name, node.getName(), true) == 0) {
				n++;
				taLog.log("taLiveTreeNode.getNamedChildren", "v", "Found named child " + name+ " " + n);
				v.add(node);
			}
		}
		return v;
	}

	/**
	 * It will return the taLiveTreeNode instance at the given position. If the
	 * given node doesn't exist it will return null.
	 * @param node the parent node of the search
	 * @param nodeAddress the address
	 * @return the matching tree node
	 */
	public static taLiveTreeNode getNode(taLiveTreeNode node, String nodeAddress) {
		int address[] = getNodeAddress(nodeAddress);
		if (address == null)
			return null;
		return (taLiveTreeNode) node.getChildAt(address);
	}

	/**
	 * It will return a integer array with the position of the given node.
	 * @param nodeAddress the address to search
	 * @return an int[] of the node address
	 */
	public static int[] getNodeAddress(String nodeAddress) {
		if (nodeAddress == null)
			return null;
		// The first character is dropped unchecked, so the address is expected to start with '/'.
		// Example: "/0/2/" becomes "0/2", which parses to {0, 2}.
		if (nodeAddress.length() > 0)
			nodeAddress = nodeAddress.substring(1);
		nodeAddress = mString.removeTrailingSlash(nodeAddress);
		String stringAddress[] = mString.split(nodeAddress, '/');
		if (stringAddress == null)
			return null;
		int address[] = new int[stringAddress.length];
		try {
			for (int i = 0; i < address.length; i++) {

				address[i] = Integer.parseInt(stringAddress[i]);
			}
		} catch (NumberFormatException e) {
			taLog.log("taLiveTreeNode.getNodeAddress", "e", "NumberFormatException for node path: " + nodeAddress);
			// One non-numeric segment makes the whole address null.
			address = null;
		}
		return address;
	}

	/**
	 * Given an XPath, this function will return the corresponding node.
	 * The first path element must match the name of base.
	 *
	 * @param base	node
	 * @param xpath	path
	 * @return the matching tree node
	 */
	public static taLiveTreeNode getNodeByXpath(taLiveTreeNode base, String xpath) {
		taLiveTreeNode curr_node = base;
		taLiveTreeNode node = null;
		int number;
		taLog.log("taLiveTreeNode.getNodeByXpath", "v", xpath);
		if (xpath == null || xpath.length() == 0) {
			return null;
		}
		// A relative path gets a leading '/', so that xpaths[0] is the empty part and xpaths[1] is
		// the base name.
		if (xpath.charAt(0) != '/') {
				xpath = "/" + xpath;
		}
		String xpaths[] = mString.split(xpath, '/');
		if (xpaths.length < 2) {
			return null;
		}
		// Every path segment may carry a 1-based index, as in "item[2]". A segment without
		// brackets means index 1. Example: "/root/item[2]/name" takes base "root", then its second
		// child named "item", then that child's first child named "name".
		if (mString.compare(base.getName(), xpaths[1], true) != 0) {
			return null;
		}
		/* Now assume first the absolute path. So xpaths will have from this
		 * point on the right length:
		 * [0] empty string (from split, before first '/')
		 * [1] base name
		 * [2] ...
		 */
		for (int i = 1; i < xpaths.length; i++) {
			int br_start = xpaths[i].indexOf('[');
			int br_end;
			/* Check if we have brackets and if so check if we have a complete
			 * set. If not just simply halt the process because we will not get
			 * any correct node.
			 */
			number = -1;
			// The node is reset at every step, so any break returns null rather than the last node
			// that matched.
			node = null;
			// An unclosed bracket or a non-numeric index leaves number at -1, which stops the
			// walk.
			if (br_start >= 0) {
				br_end = xpaths[i].indexOf(']');
				if (br_end >= 0) {
					try {
						number = Integer.parseInt(xpaths[i].substring(br_start+1, br_end));
						xpaths[i] = xpaths[i].substring(0, br_start);
					} catch(NumberFormatException e) {
						number = -1;
					}
				}
			} else {
				number = 1;
			}
			if (number == -1) {
				break;
			}
			if (i == 1) {
				// The base can only be addressed as the first of its name.
				if (number == 1 && mString.compare(base.getName(), xpaths[i], true) == 0) {
					node = base;
				} else {
					break;
				}
			} else {
				node = getNamedChild(curr_node, xpaths[i], number);
			}
			if (node == null) {
				break;
			}
			curr_node = node;
		}
		return node;
	}

	/**
	 * Given a root node and a descendant, this helper method will return a String with
	 * the relative node path between them
	 * @param root the root node
	 * @param leaf the descendant node
	 * @return the path as a String
	 */
	public static String getNodePath(taLiveTreeNode root, taLiveTreeNode leaf) {
		String nodePath = "";
		if (leaf == root)
			return "/";

		// Null means leaf is not below root. Otherwise the result has the "/a/b" form that
		// getNodeAddress parses.
		int[] childIndex = root.addressOfChild(leaf);
		if (childIndex == null)
			return null;
		for (int i = 0; i < childIndex.length; i++) {
			nodePath += "/" + childIndex[i];
		}
		return nodePath;
	}

	/**
	 * This function will create the relative XPath for the given node, which
	 * must be children of the base node.
	 *
	 * @param base	source
	 * @param curr	current
	 * @return the node xpath as a String
	 */
	public static String getNodeXpath(taLiveTreeNode base, taLiveTreeNode curr) {
		String xpath = "";
		taLiveTreeNode parent;
		// curr must be base or a descendant of it. The walk climbs getParent() until it reaches
		// base.
		while (curr != base) {
			String name = curr.getName();
			parent = (taLiveTreeNode) curr.getParent();
			int index = 1;
			// The index counts earlier siblings with the same name, plus one. It matches the
			// 1-based index that getNodeByXpath expects. Example: one earlier sibling with the
			// same name, compared without case as there, gives "[2]".
			for (int i = 0; i < parent.indexOfChild(curr); i++) {
				taLiveTreeNode inode = (taLiveTreeNode) parent.getChild(i);
				if (mString.compare(inode.getName(), name, true) == 0) {
					index++;
				}
			}
			xpath = "/" + name + "[" + index + "]" + xpath;
			curr = parent;
		}
		return "/" + curr.getName() + xpath;
	}

	public static String getVersion() {
		return stVersion;
	}

	/**
	 * Open Editor to input data for this object.
	 *
	 * @param title
	 *            what to show in menu bar
	 */
	public boolean input(String title, int top) {
		return input(title, top, null);
	}

	/**
	 * Open Editor to input data for this object.
	 *
	 * @param title
	 *            what to show in menu bar
	 * @param top
	 *            Top constant for editor
	 * @param parent
	 *            what Frame to put Editor over
	 */
	public boolean input(String title, int top, Frame parent) {
		// This snapshot is taken before any editing, so that a cancelled editor can restore it.
		String old_value = textEncode();
		setData();
		Editor e = getEditor(top);
		if (title != null)
			e.title = title;
		Gui.setOKCancel(e);
		// A result of -1 from the editor counts as cancelled.
		boolean ok = e.execute(parent, 1) != -1;
		if (!ok)
			textDecode(old_value);
		else
			getData();
		// The modified flag is only ever set here, never cleared. Only setModified(false) resets
		// it.
		if (!old_value.equals(textEncode())) {
			taLog.log("taLiveTreeNode.input", "v",
					"New data is different from old data");
			bModified = true;
		}
		return ok;
	}

	/**
	 * Has this been modified since the last save?
	 * @return true if modified
	 */
	public boolean isModified() {
		return bModified;
	}

	/** Called after input is finished.
	 */
	protected void setData() {}

	/**
	 * Use to set values from a textfile that are included in the complete tree.
	 * @param fields the encoded tree
	 */
	public void textDecodeTree(String fields) {
		// The flag is static, so while it is set, every encode/decode call in this class takes the
		// whole-tree path. It is cleared afterwards so that single-node textEncode/textDecode go
		// back to the superclass form.
		bCodeAllTree = true;
		textDecode(fields);
		bCodeAllTree = false;
	}

	/**
	 * Use to get values encoded for whole tree.
	 * @return the encoded tree
	 */
	public String textEncodeTree() {
		bCodeAllTree = true;
		String out = textEncode();
		bCodeAllTree = false;
		return out;
	}

	/**
	 * Set log level.
	 * @param debug true to log everything
	 */
	public void setDebug(boolean debug) {
		// Passing false leaves the current log level unchanged.
		if (debug)
			taLog.setLogLevel(5);
	}

	public void setModified(boolean newState) {
		bModified = newState;
	}

}
