/*
 * Lazily created singleton modal dialog owned by the explorer; OK hands the typed comment to
 * ProjectHandler. The text area keeps its text between uses, and ConflictManagingWindow reads it
 * directly for a forced upload.
 */
package selletec.network;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import selletec.swingui.ButtonDialog;

/** Asks the comment of an upload; modal, so that the upload waits for it. */
@SuppressWarnings("serial")
public class CommitDialog extends ButtonDialog {
	private static CommitDialog instance;
	final JTextArea comment = new JTextArea(4, 30);

	public static CommitDialog getInstance() {
		if (instance == null)
			instance = new CommitDialog();
		return instance;
	}

	private CommitDialog() {
		super(ProjectExplorer.getInstance(), "Upload");
		// Modal, so setVisible blocks the calling code until the dialog closes.
		setModal(true);
		getContentPane().add(new JLabel("Comment:"), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(comment), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}

	@Override
	public void ok() {
		ProjectHandler.getInstance().setUploadComment(comment.getText());
	}

	@Override
	public void cancel() {
	}
}
