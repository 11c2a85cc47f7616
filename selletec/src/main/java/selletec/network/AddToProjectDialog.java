package selletec.network;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ac.renvarix.hcp.shared.model.HCPProject;

import selletec.swingui.ButtonDialog;

/**
 * Adds a file to a project under a content id, proposed from the file's name; the explorer then
 * shows the project again. Without a project, it asks for one to be opened in the main window.
 */
@SuppressWarnings("serial")
abstract class AddToProjectDialog extends ButtonDialog {
	protected final HCPProject project;
	private final String job;
	private final JPanel form = new JPanel(new GridLayout(0, 2));
	final JTextField id = new JTextField(20);

	AddToProjectDialog(Frame owner, String title, String job, String fileName, HCPProject project) {
		// The title shows "?" when there is no project.
		super(owner, title + " to " + (project == null ? "?" : project.name));
		this.job = job;
		this.project = project;
		// Drops the last dot and what follows: "page01.jpg" gives "page01", "a.b.c" gives "a.b",
		// and a name without a dot stays whole.
		id.setText(fileName.replaceFirst("\\.[^.]*$", ""));
		addField("Content id", id);
		getContentPane().add(form, BorderLayout.CENTER);
	}

	void addField(String label, JTextField field) {
		form.add(new JLabel(label));
		form.add(field);
	}

	/** Adds the file to the project. */
	abstract void addTo(ProjectHandler handler) throws Exception;

	@Override
	public void ok() {
		ProjectHandler handler = ProjectHandler.getInstance();
		// Checked before any upload; with no project nothing is sent.
		if (project == null) {
			JOptionPane.showMessageDialog(getOwner(), "Open a project in the main window first.");
			return;
		}
		try {
			addTo(handler);
			// The explorer is refreshed only after a successful add; any exception is shown in the
			// result dialog instead.
			ProjectExplorer.getInstance().browseSelectedProject(handler.fetchProjectFrom(project.name, "workspace"), "workspace");
		} catch (Exception e) {
			new ShowResultDialog(job, e).setVisible(true);
		}
	}

	@Override
	public void cancel() {
	}
}
