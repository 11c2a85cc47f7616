/*
 * Shows one project content. preview picks the source by location: "workspace" reads through the
 * project's ProjectEditor, and any other value reads through the repository and the image server.
 * It produces a text string and, for materials, a picture, which is a File from the workspace or a
 * URL from the image server. With a picture, the image label shows it captioned by the text;
 * otherwise the text area shows the text. Exceptions become the shown text instead of propagating.
 */
package selletec.network;

import java.awt.BorderLayout;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.ac.renvarix.hcp.client.core.ProjectEditor;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPImage;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;

/**
 * Shows one content of a project: a document's text, a material's image, an attachment's text
 * (or, for a file that is not text, its name and type). Workspace contents are read from the
 * workspace, repository contents from the repository and the image server.
 */
@SuppressWarnings("serial")
public class ProjectContentPreviewPanel extends JPanel {
	private final JTextArea text = new JTextArea();
	private final JLabel image = new JLabel();

	public ProjectContentPreviewPanel() {
		super(new BorderLayout());
		text.setEditable(false);
		text.setLineWrap(true);
		image.setVerticalAlignment(JLabel.TOP);
		image.setHorizontalAlignment(JLabel.LEFT);
		image.setVerticalTextPosition(JLabel.BOTTOM);
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	public void preview(HCPProject project, String location, HCPProjectContent content) {
		ProjectHandler handler = ProjectHandler.getInstance();
		boolean workspace = location.equals("workspace");
		String shown;
		Object picture = null;
		try {
			// The editor exists only for workspace contents; the repository branches never use it.
			ProjectEditor editor = workspace ? handler.getEditor(project) : null;
			if (content instanceof HCPDocument) {
				shown = workspace ? editor.readDocument(content.id) : handler.fetchDocument(project.name, content.id).source;
			} else if (content instanceof HCPMaterial) {
				String path = ((HCPMaterial) content).imagePath;
				if (workspace) {
					picture = editor.loadMaterial(content.id);
				} else {
					HCPImage found = handler.getImageManager().fetch(path);
					picture = found == null ? null : new URL(found.url);
				}
				// A material's text is its path, with ": no such image" added when no picture was
				// found, e.g. "a/b.jpg: no such image".
				shown = path + (picture == null ? ": no such image" : "");
			} else {
				HCPAttachment attachment = (HCPAttachment) content;
				File file = workspace && attachment.isFile() ? editor.loadFileAttachment(content.id) : null;
				// Only workspace file attachments with a content type starting with "text" are
				// read, as UTF-8; other file attachments show their path and type.
				if (file != null && attachment.contentType.startsWith("text"))
					shown = new String(Files.readAllBytes(file.toPath()), "UTF-8");
				else if (attachment.isFile())
					shown = attachment.filePath + " (" + attachment.contentType + ")";
				else
					shown = workspace ? editor.readTextAttachment(content.id)
							: handler.getController().fetchAttachment(project.name, content.id).source;
			}
		} catch (Exception e) {
			// The text becomes the content id, ": " and the exception's string form.
			shown = content.id + ": " + e;
		}
		// Drops the previous scroll pane before adding the new one; revalidate and repaint then
		// lay out and draw the swapped component.
		removeAll();
		if (picture != null) {
			ImageIcon icon = picture instanceof File ? new ImageIcon(((File) picture).getPath()) : new ImageIcon((URL) picture);
			image.setIcon(icon);
			image.setText(shown);
			add(new JScrollPane(image), BorderLayout.CENTER);
		} else {
			text.setText(shown);
			add(new JScrollPane(text), BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
