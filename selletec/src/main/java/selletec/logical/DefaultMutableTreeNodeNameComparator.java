package selletec.logical;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Orders tree nodes by the name of the resource they hold, as GSResourceNameComparator orders the
 * resources themselves.
 */
public class DefaultMutableTreeNodeNameComparator implements Comparator<TreeNode> {
	private final GSResourceNameComparator comparator = new GSResourceNameComparator();

	@Override
	public int compare(TreeNode o1, TreeNode o2) {
		// A node that is not a DefaultMutableTreeNode, or whose user object is not a GSResource,
		// throws ClassCastException.
		return comparator.compare((GSResource) ((DefaultMutableTreeNode) o1).getUserObject(),
				(GSResource) ((DefaultMutableTreeNode) o2).getUserObject());
	}
}
