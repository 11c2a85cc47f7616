/*
 * Frame with one name field. OK stores the name in ProjectHandler before calling create, so the
 * handler has the name when it creates the project.
 */
package selletec.network;

import java.awt.BorderLayout;

import javax.swing.JTextField;

import selletec.swingui.ButtonFrame;

/** Asks the name of a new workspace project and has ProjectHandler create it. */
@SuppressWarnings("serial")
public class NewProjectDialogFrame extends ButtonFrame {
	final JTextField name = new JTextField(20);

	public NewProjectDialogFrame() {
		super("Name of the new project:", "New Project");
		getContentPane().add(name, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(ProjectExplorer.getInstance());
	}

	@Override
	public void ok() {
		ProjectHandler.getInstance().setNewProjectName(name.getText());
		ProjectHandler.getInstance().create();
	}

	@Override
	public void cancel() {
	}
}
