package selletec.network;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

import jp.ac.renvarix.hcp.shared.model.HCPProject;

/**
 * Project Explorer
 * 
 */
public class ProjectExplorer extends JFrame {

	/** Singleton instance. */
	private static ProjectExplorer singleton = new ProjectExplorer();

	/**
	 * Obtains the singleton instance.
	
	 * @return singleton instance */
	public static ProjectExplorer getInstance() {
		// The instance is built when this class is first loaded, so loading it constructs the
		// whole frame and queries the workspace at that moment.
		return singleton;
	}

	/** Menu bar. */
	private ProjectExplorerMenuBar menuBar = new ProjectExplorerMenuBar();

	/** Project content tree panel. */
	private ProjectContentTreePanel mainPanel;

	/** Left panel. */
	private JPanel leftPanel;

	/** Workspace project list. */
	private ProjectList workspaceProjectList;

	/** Repository project list. */
	private ProjectList repositoryProjectList;

	/** Workspace project list panel. */
	private ProjectListPanel workspaceProjectListPanel;

	/** Repository project list panel. */
	private ProjectListPanel repositoryProjectListPanel;

	/** Project content preview panel. */
	private ProjectContentPreviewPanel projectContentPreviewPanel;

	/** Selected HCPProject in workspace. */
	private HCPProject selectedProjectInWorkspace;

	/** Selected HCPProject in repository. */
	private HCPProject selectedProjectInRepository;

	/** Selected revision. */
	private int selectedRevision;

	/**
	 * Creates new ProjectExplorer with workspace and repository panel.
	 */
	public ProjectExplorer() {
		// Build order matters: the workspace list panel must exist before addProjectList runs,
		// because that call clears and refills it. The repository list is not filled here, so it
		// stays null until update() runs while authenticated.
		super("Project Explorer");
		this.setIconImage(new ImageIcon("./icons/SGS_icon.gif").getImage());
		// Build GUI
		int width = 1100;
		int height = 550;

		// Menu bar
		this.menuBar = new ProjectExplorerMenuBar();
		this.setJMenuBar(this.menuBar);

		// Main panel for content browsing.
		this.setMainPanel(new ProjectContentTreePanel());
		this.getMainPanel().setLayout(
				new BoxLayout(this.getMainPanel(), BoxLayout.PAGE_AXIS));
		this.getMainPanel().setPreferredSize(new Dimension(150, 200));
		this.getMainPanel().setBackground(Color.WHITE);

		// Content preview panel.
		this.projectContentPreviewPanel = new ProjectContentPreviewPanel();

		// Panel for workspace project list.
		Dimension dim = new Dimension(width / 5, height);
		this.workspaceProjectListPanel = new ProjectListPanel("workspace");
		this.workspaceProjectListPanel.setPreferredSize(dim);
		this.workspaceProjectListPanel.setBorder(
				new TitledBorder("Workspace"));
		List<HCPProject> projects = ProjectHandler
				.getInstance().getProjectsFromWorkspace();
		// addProjectList calls setVisible(true), so the frame is shown at this point, before the
		// repository panel and split panes are added.
		this.addProjectList(projects, "workspace");

		// Panel for repository project list.
		this.repositoryProjectListPanel = new ProjectListPanel(
				"repository");
		this.repositoryProjectListPanel.setPreferredSize(dim);
		this.repositoryProjectListPanel.setBorder(
				new TitledBorder("Repository"));

		// Left side panel for repository and workspace panel.
		leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.LINE_AXIS));
		leftPanel.add(this.workspaceProjectListPanel);
		leftPanel.add(this.repositoryProjectListPanel);
		// Twice one list panel's width (440 x 550), so the workspace and repository panels sit
		// side by side.
		leftPanel.setPreferredSize(new Dimension(dim.width * 2, dim.height));

		// Right side panel for content browsing.
		Container pane = this.getContentPane();
		// Create a split pane with the two scroll panes in it.
		JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				this.getMainPanel(), this.projectContentPreviewPanel);
		// Left: the two project lists. Right: the content tree above the preview panel.
		JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				leftPanel, vSplitPane);
		pane.add(hSplitPane, BorderLayout.CENTER);
		this.setSize(new Dimension(width, height));
	}

	/**
	 * Add project list to panel.
	 *
	 * @param projects the projects
	 * @param location the location
	 */
	void addProjectList(List<HCPProject> projects,
			String location) {
		// Add to panel.
		ProjectList list = new ProjectList(projects, location, true);
		new JScrollPane(list);
		// Any location other than "workspace", including "none", goes to the repository panel. A
		// null location throws NullPointerException.
		if (location.equals("workspace")) {
			// Each call replaces the panel's contents, so only the most recent list is shown and
			// referenced.
			this.workspaceProjectListPanel.removeAll();
			this.workspaceProjectListPanel.setLayout(new BoxLayout(
					this.workspaceProjectListPanel, BoxLayout.PAGE_AXIS));
			this.workspaceProjectListPanel.add(new JScrollPane(list));
			this.workspaceProjectList = list;
		} else {
			this.repositoryProjectListPanel.removeAll();
			this.repositoryProjectListPanel.setLayout(new BoxLayout(
					this.repositoryProjectListPanel, BoxLayout.PAGE_AXIS));
			this.repositoryProjectListPanel.add(new JScrollPane(list));
			this.repositoryProjectList = list;
		}
		this.setVisible(true);

	}

	/**
	 * Update GUI.
	 */
	public void update() {

		// Update workspace panel.
		List<HCPProject> workspaceProjects = ProjectHandler
				.getInstance().getProjectsFromWorkspace();
		this.addProjectList(workspaceProjects, "workspace");

		// Without authentication the repository panel keeps whatever it showed before, or stays
		// empty.
		if (ProjectHandler.getInstance().authenticated()) {
			// Update repository panel.
			List<HCPProject> repositoryProjects = ProjectHandler
					.getInstance().getProjectsFromRepository();
			this.addProjectList(repositoryProjects, "repository");
		}
		this.repaint();
	}

	/**
	 * Set document list to selected project.
	 * 
	 * @param project
	 *            the project
	 * @param location
	 *            project location
	 */
	public void browseSelectedProject(HCPProject project,
			String location) {
		this.getMainPanel().reset(project, location);
	}

	/* Getters and setters */

	/**
	 * Sets the selected project.
	 *
	 * @param project             project
	 * @param location             its location
	 */
	public void setSelectedProject(HCPProject project,
			String location) {
		// Any location other than "workspace", including "none", is stored as the repository
		// selection.
		if (location.equals("workspace")) {
			this.selectedProjectInWorkspace = project;
		} else {
			this.selectedProjectInRepository = project;
		}
	}

	/**
	 * Gets the selected project based on its location.
	 *
	 * @param location             the location
	 * @return selected project
	 */
	public HCPProject getSelectecProject(String location) {
		// This follows the same rule as setSelectedProject: anything but "workspace" reads the
		// repository selection.
		if (location.equals("workspace")) {
			return this.selectedProjectInWorkspace;
		} else {
			return this.selectedProjectInRepository;
		}
	}

	/**
	 * Sets the selected project in workspace.
	 *
	 * @param selectedProjectInWorkspace the new selected project in workspace
	 */
	public void setSelectedProjectInWorkspace(
			HCPProject selectedProjectInWorkspace) {
		this.selectedProjectInWorkspace = selectedProjectInWorkspace;
	}

	/**
	 * Gets the selected project in workspace.
	 *
	 * @return the selected project in workspace
	 */
	public HCPProject getSelectedProjectInWorkspace() {
		return this.selectedProjectInWorkspace;
	}

	/**
	 * Sets the selected project in repository.
	 *
	 * @param selectedProjectInRepository the new selected project in repository
	 */
	public void setSelectedProjectInRepository(
			HCPProject selectedProjectInRepository) {
		this.selectedProjectInRepository = selectedProjectInRepository;
	}

	/**
	 * Gets the selected project in repository.
	 *
	 * @return the selected project in repository
	 */
	public HCPProject getSelectedProjectInRepository() {
		return this.selectedProjectInRepository;
	}

	/**
	 * Sets the document content panel.
	 *
	 * @param documentContentPanel the new document content panel
	 */
	public void setDocumentContentPanel(
			ProjectContentPreviewPanel documentContentPanel) {
		// This and setProjectContentPreviewPanel write the same field.
		this.projectContentPreviewPanel = documentContentPanel;
	}

	/**
	 * Gets the project content preview panel.
	 *
	 * @return the project content preview panel
	 */
	public ProjectContentPreviewPanel getProjectContentPreviewPanel() {
		return this.projectContentPreviewPanel;
	}

	/**
	 * Gets the selected revision.
	 *
	 * @return the selected revision
	 */
	public int getSelectedRevision() {
		// This is 0 until setSelectedRevision is called.
		return this.selectedRevision;
	}

	/**
	 * Sets the selected revision.
	 *
	 * @param revision the new selected revision
	 */
	public void setSelectedRevision(int revision) {
		this.selectedRevision = revision;
	}

	/**
	 * Sets the main panel.
	 *
	 * @param mainPanel the new main panel
	 */
	public void setMainPanel(ProjectContentTreePanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	/**
	 * Gets the main panel.
	 *
	 * @return the main panel
	 */
	public ProjectContentTreePanel getMainPanel() {
		return this.mainPanel;
	}

	/**
	 * Gets the current project tree.
	 *
	 * @return the current project tree
	 */
	public ProjectTree getCurrentProjectTree() {
		// mainPanel is set in the constructor, so this call only fails if setMainPanel(null) has
		// been called.
		return this.mainPanel.getProjectTree();
	}

	/**
	 * Gets the project list based on its location.
	 *
	 * @param location the location
	 * @return the project list
	 */
	public ProjectList getProjectList(String location) {
		// Any location other than "workspace" returns the repository list, which is null until
		// update() has run while authenticated.
		if (location.equals("workspace")) {
			return this.getWorkspaceProjectList();
		} else {
			return this.getRepositoryProjectList();
		}
	}

	/**
	 * Sets the workspace project list.
	 *
	 * @param workspaceProjectList the new workspace project list
	 */
	public void setWorkspaceProjectList(ProjectList workspaceProjectList) {
		this.workspaceProjectList = workspaceProjectList;
	}

	/**
	 * Gets the workspace project list.
	 *
	 * @return the workspace project list
	 */
	public ProjectList getWorkspaceProjectList() {
		return this.workspaceProjectList;
	}

	/**
	 * Sets the repository project list.
	 *
	 * @param repositoryProjectList the new repository project list
	 */
	public void setRepositoryProjectList(ProjectList repositoryProjectList) {
		this.repositoryProjectList = repositoryProjectList;
	}

	/**
	 * Gets the repository project list.
	 *
	 * @return the repository project list
	 */
	public ProjectList getRepositoryProjectList() {
		return this.repositoryProjectList;
	}

	/**
	 * Sets the ProjectContentPreviewPanel.
	 *
	 * @param panel the new ProjectContentPreviewPanel
	 */
	public void setProjectContentPreviewPanel(
			ProjectContentPreviewPanel panel) {
		this.projectContentPreviewPanel = panel;
	}
}
