package selletec.network;

import java.awt.Frame;
import java.io.File;
import java.net.URLConnection;

import javax.swing.JTextField;

import selletec.swingui.WorkspaceWindow;

/**
 * Uploads a file as an attachment of the project open in the main window, under an id, with a
 * description and a content type.
 */
@SuppressWarnings("serial")
public class AddAttachmentToProjectDialog extends AddToProjectDialog {
	private final File file;
	final JTextField description = new JTextField(20);
	final JTextField contentType = new JTextField(20);

	public AddAttachmentToProjectDialog(Frame owner, String title, File file) {
		// The project is read from the main window once, here. If it is null, ok reports that a
		// project must be opened.
		super(owner, title + ": " + file.getName(), "Add Attachment", file.getName(),
				WorkspaceWindow.getInstance().getCurrentProject());
		this.file = file;
		// Guessed from the file name; an unknown extension falls back to
		// "application/octet-stream". The user can edit it.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		contentType.setText(type == null ? "application/octet-stream" : type);
		addField("Description", description);
		addField("Content type", contentType);
		// Packs after the extra fields are added, so they are included in the size.
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	void addTo(ProjectHandler handler) throws Exception {
		// The content id can be edited, but the attachment keeps the file's own name.
		handler.getAttachmentManager(project.name).addFileAttachment(id.getText(), file.getName(), contentType.getText(),
				description.getText(), file);
	}
}
