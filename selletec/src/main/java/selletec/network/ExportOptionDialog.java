/*
 * Export dialog for a repository project: OK parses the revision field, asks the handler's
 * controller to export that revision under the entered name, then refreshes the explorer. Any
 * failure, including bad input, is shown in a result dialog.
 */
package selletec.network;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ac.renvarix.hcp.shared.model.HCPProject;

import selletec.swingui.ButtonDialog;

/** Saves a repository project (a revision of it, 0 = the latest) in the workspace under a new name. */
@SuppressWarnings("serial")
public class ExportOptionDialog extends ButtonDialog {
	private final HCPProject project;
	final JTextField name = new JTextField(20);
	/**
	 * Starts at "0", the value the field's label calls the latest revision.
	 */
	final JTextField revision = new JTextField("0");

	public ExportOptionDialog(HCPProject project) {
		super(ProjectExplorer.getInstance(), "Save " + project.name + " as");
		this.project = project;
		JPanel form = new JPanel(new GridLayout(0, 2));
		form.add(new JLabel("New name"));
		form.add(name);
		form.add(new JLabel("Revision (0 = latest)"));
		form.add(revision);
		getContentPane().add(form, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}

	@Override
	public void ok() {
		try {
			// The text is trimmed before parsing, so " 3 " gives revision 3; non-numeric text
			// throws NumberFormatException, caught below.
			ProjectHandler.getInstance().getController().exportProject(project.name, Integer.parseInt(revision.getText().trim()), name.getText());
			ProjectExplorer.getInstance().update();
		} catch (Exception e) {
			new ShowResultDialog("Save as", e).setVisible(true);
		}
	}

	@Override
	public void cancel() {
	}
}
