package selletec.network;

import javax.swing.JButton;

import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

/**
 * Lists the contents whose upload conflicts with the repository; Update brings the project up to
 * date (keeping the local edits), Upload anyway uploads the local contents over the repository's.
 */
@SuppressWarnings("serial")
public class ConflictManagingWindow extends UpdateResultDialog {

	public ConflictManagingWindow(ProjectDifference diff) {
		super("Upload conflicts");
		text.setText("These contents were changed in the repository too:\n" + list(diff));
		JButton update = new JButton("Update");
		update.addActionListener(e -> {
			// The dialog closes before the update starts.
			dispose();
			ProjectHandler.getInstance().update();
		});
		// Placed at index 0, before the dialog's own buttons.
		buttons.add(update, 0);
		JButton force = new JButton("Upload anyway");
		force.addActionListener(e -> {
			dispose();
			ProjectHandler handler = ProjectHandler.getInstance();
			try {
				// The true flag uploads over the repository's contents. It reuses the comment
				// typed for the failed upload.
				handler.getController().commitProject(handler.getProjectInWorkspace().name, CommitDialog.getInstance().comment.getText(), true);
				ProjectExplorer.getInstance().update();
			} catch (Exception ex) {
				new ShowResultDialog("Upload", ex).setVisible(true);
			}
		});
		// Placed at index 1, after Update.
		buttons.add(force, 1);
		pack();
	}
}
