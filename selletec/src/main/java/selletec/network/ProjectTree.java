/*
 * Displays one project's contents and reacts to the user. Selecting a content node sends it, with
 * the project and location last given to setProject, to the explorer's preview panel. Pressing the
 * mouse opens a new ProjectTreePopupMenu at the pointer. Until setProject is called, the tree
 * shows a single "No project" root, and project and location stay null.
 */
package selletec.network;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;

/**
 * The content tree of one project: a selected content is shown in the explorer's preview panel;
 * a right click opens the tree's popup menu.
 */
@SuppressWarnings("serial")
public class ProjectTree extends JTree {
	private HCPProject project;
	private String location;

	public ProjectTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode("No project")));
		addTreeSelectionListener(e -> {
			Object node = getLastSelectedPathComponent();
			// Root and branch nodes hold plain strings, so only content leaves are previewed. A
			// cleared selection gives null and is ignored.
			if (node != null && ((DefaultMutableTreeNode) node).getUserObject() instanceof HCPProjectContent)
				ProjectExplorer.getInstance().getProjectContentPreviewPanel().preview(project, location,
						(HCPProjectContent) ((DefaultMutableTreeNode) node).getUserObject());
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The right-button test also opens the menu where isPopupTrigger is false on
				// press.
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
					new ProjectTreePopupMenu().show(ProjectTree.this, e.getX(), e.getY());
			}
		});
	}

	void setProject(HCPProject project, String location) {
		this.project = project;
		this.location = location;
	}

	/** A content is shown by its id. */
	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The cast relies on DefaultMutableTreeNode nodes, which both models built here use. Other
		// user objects fall back to the default text.
		Object object = ((DefaultMutableTreeNode) value).getUserObject();
		if (object instanceof HCPProjectContent)
			return ((HCPProjectContent) object).id;
		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}
}
