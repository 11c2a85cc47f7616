package selletec.network;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.shared.model.HCPProject;

/**
 * The names of the projects of the workspace (with their head revisions) or of the repository.
 * In the explorer, selecting one makes it the selected project of its location, and a workspace
 * project's contents are shown in the content tree.
 */
@SuppressWarnings("serial")
public class ProjectList extends JList<String> {
	private final List<HCPProject> projects;

	public ProjectList(List<HCPProject> projects, String location, boolean belongToProjectExplorer) {
		// A null list becomes an empty one, so getProjects never returns null and the listener
		// never reads a null list.
		this.projects = projects == null ? new ArrayList<HCPProject>() : projects;
		try {
			// Repository projects are mostly not in the workspace, so only their names are listed.
			ProjectHandler.getInstance().makeList(this, this.projects, location.equals("workspace") ? "workspace" : "none");
		} catch (HCPClientException e) {
			// A failure while building the list is shown in a dialog, and the constructor still
			// finishes.
			new ShowResultDialog("Project list", e).setVisible(true);
		}
		if (belongToProjectExplorer)
			addListSelectionListener(e -> {
				// Nothing happens while the selection is adjusting or when it is cleared (index
				// -1). Rows must line up with the order of projects.
				if (e.getValueIsAdjusting() || getSelectedIndex() < 0)
					return;
				HCPProject project = this.projects.get(getSelectedIndex());
				ProjectExplorer.getInstance().setSelectedProject(project, location);
				if (location.equals("workspace"))
					ProjectExplorer.getInstance().browseSelectedProject(project, location);
			});
	}

	public List<HCPProject> getProjects() {
		return projects;
	}
}
