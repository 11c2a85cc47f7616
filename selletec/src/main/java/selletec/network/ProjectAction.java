package selletec.network;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An explorer button's action: hands the projects selected in the explorer's two lists and the
 * action's name to ProjectHandler, which performs it.
 */
@SuppressWarnings("serial")
public class ProjectAction extends AbstractAction {

	public ProjectAction(String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProjectHandler handler = ProjectHandler.getInstance();
		ProjectExplorer explorer = ProjectExplorer.getInstance();
		// Both selections are copied into the handler before the action name is set and performed.
		// perform() therefore acts on what the explorer held as selected when the button was
		// clicked, and either selection may be null.
		handler.setProjectInWorkspace(explorer.getSelectedProjectInWorkspace());
		handler.setProjectInRepository(explorer.getSelectedProjectInRepository());
		// The name is passed on unchanged, and perform() compares it by reference.
		handler.setAction((String) getValue(NAME));
		handler.perform();
	}
}
