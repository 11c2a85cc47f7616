package selletec.network;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.ac.renvarix.hcp.shared.model.HCPProject;

/**
 * Panel for the project list.
 *
 */
public class ProjectListPanel extends JPanel {
	private List<HCPProject> projects; // project list
	private ProjectList projectList; // project list panel
	private JScrollPane scrollPane;	// Scroll pane
	private ProjectExplorer explorer;

	//===========================================================
	// Constructors
	//===========================================================
	/**
	 * Constructor
	 *
	 * @param location The user's location.
	 */
	public ProjectListPanel(String location){
		// Create an empty list panel.
		JLabel label = new JLabel();
		// The list panel below becomes the viewport view, so the scroll pane supplies the scroll
		// bars when the content grows.
		scrollPane = new JScrollPane();
		setAutoscrolls(true);

		// If you scroll the vertical scroll bar smoothly,
		// simply set the unit increment like following:
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(10);


		JPanel listPanel = new JPanel();
		// A left-aligned FlowLayout keeps the content at the top-left instead of centring it in
		// the viewport.
		listPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		listPanel.setBackground(Color.white);
		listPanel.add(label);
		scrollPane.setViewportView(listPanel);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Constructor
	 *
	 * @param projects Project list to create a panel of.
	 * @param location The user's location.
	 * @param belongToProjectExplorer Boolean to determine if you are creating a
	 *        list panel inside the Project Explorer.
	 */
	public ProjectListPanel(List<HCPProject> projects, String location, boolean belongToProjectExplorer){
		// The same list reference is passed on to the ProjectList created below.
		this.projects = projects;

		// Create projectList
		projectList = new ProjectList(this.projects, location, belongToProjectExplorer);

		scrollPane = new JScrollPane();
		setAutoscrolls(true);

		// If you scroll the vertical scroll bar smoothly,
		// simply set the unit increment like following:
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		listPanel.setBackground(Color.white);
		listPanel.add(projectList);
		listPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		scrollPane.add(listPanel);
		scrollPane.setViewportView(listPanel);
		add(scrollPane, BorderLayout.CENTER);
	}

	//===========================================================
	// Accessors/Mutators
	//===========================================================
	public ProjectList getProjectList(){
		return projectList;
	}

	/**
	 * This replaces only the field; the ProjectList built in the constructor keeps the list it was
	 * given.
	 */
	public void setProjects(List<HCPProject> projects) {
		this.projects = projects;
	}

	/**
	 * Get HCPProject instance which will be selected
	 *
	 * @return the selected project
	 */
	public HCPProject getSelectedProject() {
		// Reads from the ProjectList's own list, not from this.projects. The selected index must
		// be a valid position in that list, or List.get throws. This only works on panels built
		// with the list constructor, because the location-only constructor leaves projectList
		// null.
		return getProjectList().getProjects().get(getProjectList().getSelectedIndex());
	}

}
