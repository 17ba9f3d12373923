// Stand-in for the Eve framework's eve.ui.data.LiveTreeNode: a tree node whose fields code as text.
package eve.ui.data;

import eve.data.MutableTreeNode;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class LiveTreeNode extends LiveObject implements MutableTreeNode {

	/** The children, null until the first is added. */
	protected Vector children;
	protected MutableTreeNode parent;

	/** The name of the node; the base has none. */
	public String getName() {
		return "";
	}

	public MutableTreeNode getParent() {
		return parent;
	}

	public void setParent(MutableTreeNode parent) {
		this.parent = parent;
	}

	public Iterator getChildren() {
		return children == null ? Collections.emptyIterator() : children.iterator();
	}

	public MutableTreeNode getChild(int index) {
		return (MutableTreeNode)children.get(index);
	}

	/** The index of the child, -1 when it is none of this node's. */
	public int indexOfChild(MutableTreeNode child) {
		return children == null ? -1 : children.indexOf(child);
	}

	/** Adds the child last and makes this node its parent. */
	public void addChild(MutableTreeNode child) {
		if (children == null)
			children = new Vector();
		children.add(child);
		child.setParent(this);
	}

	/** The node at the address of child indices below this one (the empty address is this node), or null. */
	public MutableTreeNode getChildAt(int[] address) {
		LiveTreeNode node = this;
		for (int i = 0; i < address.length; i++) {
			if (node.children == null || address[i] < 0 || address[i] >= node.children.size())
				return null;
			node = (LiveTreeNode)node.children.get(address[i]);
		}
		return node;
	}

	/** The child indices from this node down to the descendant, or null when it is not below this node. */
	public int[] addressOfChild(MutableTreeNode descendant) {
		Vector v = new Vector();
		for (MutableTreeNode node = descendant; node != this; node = node.getParent()) {
			if (node == null || node.getParent() == null)
				return null;
			v.add(0, Integer.valueOf(((LiveTreeNode)node.getParent()).indexOfChild(node)));
		}
		int[] address = new int[v.size()];
		for (int i = 0; i < address.length; i++)
			address[i] = ((Integer)v.get(i)).intValue();
		return address;
	}
}
