package selletec.network;

import java.awt.Frame;

import javax.swing.JTextField;

import jp.ac.renvarix.hcp.shared.model.HCPProject;

import selletec.swingui.WorkspaceWindow;

/**
 * Adds an image of the workspace's image folder to a project as a material, under an id and with
 * a memo. Without a project, the project open in the main window takes it.
 */
@SuppressWarnings("serial")
public class AddImageToProjectDialog extends AddToProjectDialog {
	private final String imagePath;
	final JTextField memo = new JTextField(20);

	public AddImageToProjectDialog(Frame owner, String fileName, String imagePath) {
		// Uses the project open in the main window when this is built, which may be null.
		this(owner, fileName, imagePath, WorkspaceWindow.getInstance().getCurrentProject());
	}

	public AddImageToProjectDialog(Frame owner, String fileName, String imagePath, HCPProject project) {
		super(owner, "Add " + imagePath, "Add Image", fileName, project);
		this.imagePath = imagePath;
		// The memo row comes after the content id row.
		addField("Memo", memo);
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	void addTo(ProjectHandler handler) throws Exception {
		// The material is added by its image path, not by the file name.
		handler.getEditor(project).addMaterial(id.getText(), imagePath, memo.getText());
	}
}
