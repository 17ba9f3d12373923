// Stand-in for the Eve framework's eve.data.MutableTreeNode: a tree node whose parent can be set.
package eve.data;

public interface MutableTreeNode {

	MutableTreeNode getParent();

	void setParent(MutableTreeNode parent);
}
