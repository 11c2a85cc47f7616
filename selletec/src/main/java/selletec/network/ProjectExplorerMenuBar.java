package selletec.network;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class implements menu bar for ProjectExplorer.
 * 
 */
public class ProjectExplorerMenuBar extends JMenuBar {

	/** The String Authenticate is an action string of action authenticate. */
	final static String AUTHENTICATE = "Authenticate";

	/** The String Compare is an action string of action compare. */
	final static String COMPARE = "Compare";

	/** The String Open is an action string of action open. */
	final static String OPEN = "Open";

	/** The String Update is an action string of action update. */
	final static String UPDATE = "Update";

	/** The String Upload is an action string of action upload. */
	final static String UPLOAD = "Upload";

	/** The String Register is an action string of action register. */
	final static String REGISTER = "Register";

	/** The String Download is an action string of action download. */
	final static String DOWNLOAD = "Download";

	/** The String Save as is an action string of action save as. */
	final static String SAVE_AS = "Save as";

	/** The String New is an action string of action new. */
	final static String NEW = "New";

	/** The String Remove is an action string of action remove. */
	final static String REMOVE = "Remove";
	
	/** The String Fetch is an action string of action fetch. */
	final static String FETCH = "Fetch Contents";

	/** The String Delete is an action string of action delete (a project in repository). */
	final static String DELETE = "Delete";

	/** Project History */
	private static final String HISTORY = "History";
	
	/** Panel for displaying workspace buttons. */
	private JPanel workspaceButtons;

	/** Panel for displaying repository buttons. */
	private JPanel repositoryButtons;

	/** Panel for displaying other buttons. */
	private JPanel otherButtons;

	/**
	 * Buttons are grouped into three titled panels by the project location they act on.
	 * Authenticate and Compare go in the untitled panel.
	 */
	public ProjectExplorerMenuBar() {

		workspaceButtons = new JPanel();
		workspaceButtons.setBorder(new TitledBorder("Workspace"));
		repositoryButtons = new JPanel();
		repositoryButtons.setBorder(new TitledBorder("Repository"));
		otherButtons = new JPanel();
		// The empty title keeps a border around this group, matching the others, with no label.
		otherButtons.setBorder(new TitledBorder(""));

		// Authentication button
		final ProjectActionButton auth = new ProjectActionButton(
				new ProjectAction(AUTHENTICATE));
		otherButtons.add(auth);

		// Compare button
		final ProjectActionButton compare = new ProjectActionButton(
				new ProjectAction(COMPARE));
		otherButtons.add(compare);

		// New button
		final ProjectActionButton createNewProj = new ProjectActionButton(
				new ProjectAction(NEW));
		workspaceButtons.add(createNewProj);

		// Register button
		final ProjectActionButton register = new ProjectActionButton(
				new ProjectAction(REGISTER));
		workspaceButtons.add(register);

		// Open button
		final ProjectActionButton open = new ProjectActionButton(
				new ProjectAction(OPEN));
		workspaceButtons.add(open);

		// Update button
		final ProjectActionButton update = new ProjectActionButton(
				new ProjectAction(UPDATE));
		workspaceButtons.add(update);

		// Upload button
		final ProjectActionButton upload = new ProjectActionButton(
				new ProjectAction(UPLOAD));
		workspaceButtons.add(upload);

		// Remove button
		final ProjectActionButton remove = new ProjectActionButton(
				new ProjectAction(REMOVE));
		workspaceButtons.add(remove);

		// History button
		final ProjectActionButton history = new ProjectActionButton(
				new ProjectAction(HISTORY));
		workspaceButtons.add(history);


		// Download button
		final ProjectActionButton download = new ProjectActionButton(
				new ProjectAction(DOWNLOAD));
		repositoryButtons.add(download);


		// Save as button
		final ProjectActionButton saveAs = new ProjectActionButton(
				new ProjectAction(SAVE_AS));
		repositoryButtons.add(saveAs);

		// Fetch contents button
		final ProjectActionButton fetch = new ProjectActionButton(
				new ProjectAction(FETCH));
		repositoryButtons.add(fetch);

		// Delete button (a project in repository)
		repositoryButtons.add(new ProjectActionButton(new ProjectAction(DELETE)));

		// Adding order sets the left-to-right order in the menu bar: other, workspace, repository.
		this.add(otherButtons);
		this.add(workspaceButtons);
		this.add(repositoryButtons);
	}

	/**
	 * This class implements buttons for menu bar.
	 * 
	 */
	class ProjectActionButton extends JButton {

		/**
		 * Constructor.
		 * 
		 *
		 * @param projectAction the project action
		 */
		public ProjectActionButton(ProjectAction projectAction) {
			// JButton(Action) takes its text and enabled state from the action and fires it on
			// click.
			super(projectAction);
		}

		/**
		 * Returns the target location of this Action.
		 *
		 * @return location
		 */
		public String relevantLocation() {
			// This relies on the action being a ProjectAction whose NAME is non-null. Matching is
			// by exact string against the constants passed to ProjectAction in the constructor, so
			// renaming a constant changes both sides together.
			String name = (String) ((ProjectAction) this.getAction())
					.getValue(Action.NAME);
			if (name.equals(ProjectExplorerMenuBar.OPEN) || name
					.equals(ProjectExplorerMenuBar.UPDATE) || name
							.equals(ProjectExplorerMenuBar.UPLOAD)
					|| name.equals(ProjectExplorerMenuBar.REGISTER) || name
							.equals(ProjectExplorerMenuBar.REMOVE)
					|| name.equals(ProjectExplorerMenuBar.HISTORY)) {
				// Projects in workspace may be opened, updated, uploaded,
				// registered, removed and shown in history.
				return "workspace";
			} else if (
				name
				.equals(ProjectExplorerMenuBar.DOWNLOAD) 
				|| name
				.equals(ProjectExplorerMenuBar.SAVE_AS)
				|| name
				.equals(ProjectExplorerMenuBar.FETCH)
			) { // Projects in repository may be downloaded, saved as
				// or fetched.
				return "repository";
			} else {
				// This is returned for Authenticate, Compare and New, even though New's button
				// sits in the workspace panel. ProjectExplorer.setSelectedProject and
				// getSelectecProject treat "none" as the repository.
				return "none";
			}
		}
	}

}
