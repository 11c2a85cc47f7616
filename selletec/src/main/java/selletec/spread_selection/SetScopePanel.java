package selletec.spread_selection;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.SpreadTree;

/**
 * The choice of the pages to work on: all pages, the pages of the current folder of the spread
 * tree, the pages selected in the spread tree, or the image dictionary. Its ScopePanelAction is
 * told of every change.
 */
@SuppressWarnings("serial")
public class SetScopePanel extends JPanel {
	/**
	 * getSpreads returns an empty list for any scope besides these three.
	 */
	public static final int ALL = 0;
	public static final int CURRENT_DIRECTORY = 1;
	public static final int SELECTED_SPREADS = 2;

	private JRadioButton all = new JRadioButton("All pages");
	private JRadioButton currentDirectory = new JRadioButton("Current folder");
	private JRadioButton selectSpread = new JRadioButton("Selected pages");
	private JRadioButton imageDictionary = new JRadioButton("Image dictionary");
	private ScopePanelAction scopePanelAction;

	/**
	 * @param imageDictionarySelected whether the image dictionary is chosen first (else all pages)
	 */
	public SetScopePanel(boolean imageDictionarySelected) {
		super(new GridLayout(4, 1));
		setBorder(new TitledBorder("Scope"));
		// One button is always selected: the group allows only one, and the constructor selects
		// one.
		ButtonGroup group = new ButtonGroup();
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clicks made before setScopePanelAction is called are dropped.
				if (scopePanelAction != null)
					scopePanelAction.actionPerformed(SetScopePanel.this);
			}
		};
		for (JRadioButton button : new JRadioButton[] { all, currentDirectory, selectSpread, imageDictionary }) {
			group.add(button);
			button.addActionListener(listener);
			add(button);
		}
		(imageDictionarySelected ? imageDictionary : all).setSelected(true);
	}

	public void setScopePanelAction(ScopePanelAction scopePanelAction) {
		this.scopePanelAction = scopePanelAction;
	}

	public boolean isAll() {
		return all.isSelected();
	}

	public boolean isCurrentDirectory() {
		return currentDirectory.isSelected();
	}

	public boolean isSelectSpread() {
		return selectSpread.isSelected();
	}

	public boolean isImageDictionary() {
		return imageDictionary.isSelected();
	}

	/**
	 * The page indexes of the pages selected in the spread tree, separated by commas.
	 */
	public String getSelectedPage() {
		StringBuilder pages = new StringBuilder();
		TreePath[] paths = SpreadTree.getInstance().getSelectedPaths();
		// A null selection gives an empty string.
		for (int i = 0; paths != null && i < paths.length; i++) {
			Object object = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			// Folder nodes are skipped. Pages 3 and 7 selected give "3,7".
			if (object instanceof Spread)
				pages.append(pages.length() == 0 ? "" : ",").append(((Spread) object).getPageIndex());
		}
		return pages.toString();
	}

	/**
	 * The pages of the chosen scope (none for the image dictionary).
	 */
	public List<Spread> getSpreadsToSearch() {
		// -1 stands for the image dictionary, for which getSpreads returns no pages.
		int scope = isAll() ? ALL : isCurrentDirectory() ? CURRENT_DIRECTORY : isSelectSpread() ? SELECTED_SPREADS : -1;
		return getSpreads(scope, getSelectedPage());
	}

	/**
	 * The pages of a scope: ALL, CURRENT_DIRECTORY (the pages of the spread tree's current folder)
	 * or SELECTED_SPREADS (the pages whose indexes the comma separated list gives).
	 */
	public static List<Spread> getSpreads(int scope, String pages) {
		SpreadTree tree = SpreadTree.getInstance();
		List<Spread> spreads = new ArrayList<Spread>();
		if (scope == ALL) {
			spreads.addAll(tree.getSpreads());
		} else if (scope == CURRENT_DIRECTORY) {
			SpreadDirectory directory = tree.getCurrentDirectory();
			// Only pages whose getSpreadDirParent is that very folder object are kept.
			for (Spread spread : tree.getSpreads())
				if (spread.getSpreadDirParent() == directory)
					spreads.add(spread);
		} else if (scope == SELECTED_SPREADS) {
			// pages must not be null here. Blank entries and indexes with no page are skipped. A
			// repeated index adds its page twice, and a non-number throws NumberFormatException.
			for (String page : pages.split(",")) {
				Spread spread = page.trim().isEmpty() ? null : tree.getSpreadByIndex(Integer.valueOf(page.trim()));
				if (spread != null)
					spreads.add(spread);
			}
		}
		return spreads;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// JPanel.setEnabled does not reach child components, so each button is set as well.
		super.setEnabled(enabled);
		for (JRadioButton button : new JRadioButton[] { all, currentDirectory, selectSpread, imageDictionary })
			button.setEnabled(enabled);
	}
}
