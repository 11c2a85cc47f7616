package selletec.spread_selection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import selletec.logical.GSResource;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;

/**
 * The choice of the spreads a job applies to: all spreads, those of the current directory of the
 * spread tree, or the spreads selected in the spread tree.
 */
@SuppressWarnings("serial")
public class SetScopePanel extends JPanel {
	private final JRadioButton all = new JRadioButton("All spreads");
	private final JRadioButton currentDirectory = new JRadioButton("Spreads in the current directory");
	private final JRadioButton selectSpread = new JRadioButton("Spreads selected in the tree", true);

	/** Both callers pass false; what true would add cannot be told from them. */
	public SetScopePanel(boolean flag) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		ButtonGroup group = new ButtonGroup();
		for (JRadioButton button : new JRadioButton[] {all, currentDirectory, selectSpread}) {
			group.add(button);
			add(button);
		}
	}

	public List<Spread> getSpreadsToSearch() {
		SpreadTree tree = SpreadTree.getInstance();
		List<Spread> spreads = new ArrayList<Spread>();
		if (all.isSelected()) {
			spreads.addAll(tree.getSpreads());
		} else if (currentDirectory.isSelected()) {
			for (GSResource resource : tree.getCurrentDirectory().getResources())
				if (resource instanceof Spread)
					spreads.add((Spread) resource);
		} else if (tree.getSelectedPaths() != null) {
			for (TreePath path : tree.getSelectedPaths()) {
				Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (object instanceof Spread)
					spreads.add((Spread) object);
			}
		}
		return spreads;
	}
}
