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
import selletec.swingui.WorkspaceWindow;

/**
 * Adds an image of the workspace's image folder to a project as a material, under an id and with
 * a memo. Without a project, the project open in the main window takes it.
 */
@SuppressWarnings("serial")
public class AddImageToProjectDialog extends ButtonDialog {
	private final String imagePath;
	private final HCPProject project;
	final JTextField id = new JTextField(20);
	final JTextField memo = new JTextField(20);

	public AddImageToProjectDialog(Frame owner, String fileName, String imagePath) {
		this(owner, fileName, imagePath, (HCPProject) WorkspaceWindow.getInstance().getCurrentProject());
	}

	public AddImageToProjectDialog(Frame owner, String fileName, String imagePath, HCPProject project) {
		super(owner, "Add " + imagePath + " to " + (project == null ? "?" : project.name));
		this.imagePath = imagePath;
		this.project = project;
		id.setText(fileName.replaceFirst("\\.[^.]*$", ""));
		JPanel form = new JPanel(new GridLayout(0, 2));
		form.add(new JLabel("Content id"));
		form.add(id);
		form.add(new JLabel("Memo"));
		form.add(memo);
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
			handler.getEditor(project).addMaterial(id.getText(), imagePath, memo.getText());
			ProjectExplorer.getInstance().browseSelectedProject(handler.fetchProjectFrom(project.name, "workspace"), "workspace");
		} catch (Exception e) {
			new ShowResultDialog("Add Image", e).setVisible(true);
		}
	}

	@Override
	public void cancel() {
	}
}
