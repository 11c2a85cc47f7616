package selletec.network;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.net.URLConnection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ac.renvarix.hcp.shared.model.HCPProject;

import selletec.swingui.ButtonDialog;
import selletec.swingui.WorkspaceWindow;

/**
 * Uploads a file as an attachment of the project open in the main window, under an id, with a
 * description and a content type.
 */
@SuppressWarnings("serial")
public class AddAttachmentToProjectDialog extends ButtonDialog {
	private final File file;
	private final HCPProject project;
	final JTextField id = new JTextField(20);
	final JTextField description = new JTextField(20);
	final JTextField contentType = new JTextField(20);

	public AddAttachmentToProjectDialog(Frame owner, String title, File file) {
		super(owner, title);
		this.file = file;
		project = (HCPProject) WorkspaceWindow.getInstance().getCurrentProject();
		setTitle(title + ": " + file.getName() + " to " + (project == null ? "?" : project.name));
		id.setText(file.getName().replaceFirst("\\.[^.]*$", ""));
		String type = URLConnection.guessContentTypeFromName(file.getName());
		contentType.setText(type == null ? "application/octet-stream" : type);
		JPanel form = new JPanel(new GridLayout(0, 2));
		form.add(new JLabel("Content id"));
		form.add(id);
		form.add(new JLabel("Description"));
		form.add(description);
		form.add(new JLabel("Content type"));
		form.add(contentType);
		getContentPane().add(form, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void ok() {
		ProjectHandler handler = ProjectHandler.getInstance();
		if (project == null) {
			JOptionPane.showMessageDialog(getOwner(), "Open a project in the main window first.");
			return;
		}
		try {
			handler.getAttachmentManager(project.name).addFileAttachment(id.getText(), file.getName(), contentType.getText(),
					description.getText(), file);
			ProjectExplorer.getInstance().browseSelectedProject(handler.fetchProjectFrom(project.name, "workspace"), "workspace");
		} catch (Exception e) {
			new ShowResultDialog("Add Attachment", e).setVisible(true);
		}
	}

	@Override
	public void cancel() {
	}
}
