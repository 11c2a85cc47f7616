package selletec.network;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;

public class ProjectTreePopupMenu extends JPopupMenu {
	private String location;
	private HCPProject project;
	private HCPProjectContent content;


	/**
	 * Constructor
	 */
	public ProjectTreePopupMenu(){
		// This is the only item in the menu, and each menu instance creates its own.
		JMenuItem fetchContents = new JMenuItem("Fetch Contents");
		fetchContents.addActionListener(new FetchContentsActionListener());

		add(fetchContents);
	}


	/**
	 * Fetches the contents of the project selected in the repository list, like the explorer's
	 * Fetch Contents button.
	 */
	class FetchContentsActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			new ProjectAction(ProjectExplorerMenuBar.FETCH).actionPerformed(e);
		}
	}

}
