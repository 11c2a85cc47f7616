/*
 * Builds a tree for one project with three branches, Materials, Documents and Attachments, and
 * shows it in a scrollable ProjectTree. Each reset replaces the whole tree model. The tree is told
 * the project and location in the same call, so its selection handling previews the contents of
 * the project now shown.
 */
package selletec.network;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;

/** The contents of the browsed project: its materials, documents and attachments. */
@SuppressWarnings("serial")
public class ProjectContentTreePanel extends JPanel {
	private final ProjectTree projectTree = new ProjectTree();

	public ProjectContentTreePanel() {
		add(new JScrollPane(projectTree));
	}

	/** Shows the contents of the project, which is in the workspace or the repository. */
	public void reset(HCPProject project, String location) {
		// The root label joins name and location, e.g. "demo (workspace)" for a project named
		// demo.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(project.name + " (" + location + ")");
		root.add(node("Materials", project.materials));
		root.add(node("Documents", project.documents));
		root.add(node("Attachments", project.attachments));
		// The tree's selection listener passes this project and location to the preview panel, so
		// they must match the model set next.
		projectTree.setProject(project, location);
		projectTree.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows expand, so the loop also reaches rows revealed by earlier
		// expansions.
		for (int i = 0; i < projectTree.getRowCount(); i++)
			projectTree.expandRow(i);
		revalidate();
	}

	private static DefaultMutableTreeNode node(String name, List<? extends HCPProjectContent> contents) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
		// A null list gives an empty branch instead of a failure.
		if (contents != null)
			for (HCPProjectContent content : contents)
				node.add(new DefaultMutableTreeNode(content, false));
		return node;
	}

	public ProjectTree getProjectTree() {
		return projectTree;
	}
}
