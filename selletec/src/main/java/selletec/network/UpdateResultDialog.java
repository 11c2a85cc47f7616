package selletec.network;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

/**
 * The result of an action on a project: a text and a Close button. Its update view lists the
 * contents that an update left alone because they hold local edits.
 */
@SuppressWarnings("serial")
public class UpdateResultDialog extends JDialog {
	protected final JTextArea text = new JTextArea(10, 40);
	protected final JPanel buttons = new JPanel();

	public UpdateResultDialog(String title) {
		super(ProjectExplorer.getInstance(), title);
		text.setEditable(false);
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		buttons.add(close);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible)
			setLocationRelativeTo(getOwner());
		super.setVisible(visible);
	}

	/** Shows the contents the update of the project left alone. */
	public void showNotUpdated(List<HCPProjectContent> notUpdated, String projectName) {
		text.setText(notUpdated.isEmpty() ? projectName + " is updated." : projectName
				+ " is updated; these contents hold local edits and were left alone:\n" + list(notUpdated));
		pack();
	}

	/** One line per content: its type and id. */
	static String list(List<HCPProjectContent> contents) {
		StringBuilder lines = new StringBuilder();
		if (contents != null)
			for (HCPProjectContent content : contents)
				lines.append("  ").append(content.type).append(' ').append(content.id).append('\n');
		return lines.toString();
	}

	/** The added, modified and deleted contents of a difference. */
	static String list(ProjectDifference diff) {
		return "Added:\n" + list(diff.added) + "Modified:\n" + list(diff.modified) + "Deleted:\n" + list(diff.deleted);
	}
}
