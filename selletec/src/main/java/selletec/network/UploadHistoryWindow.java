/*
 * Fetches the history entries of the workspace project held by ProjectHandler between two
 * revisions. It shows one table row per entry: revision, remarks, upload time and uploader email.
 */
package selletec.network;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jp.ac.renvarix.hcp.shared.model.HCPProjectHistory;

/** The uploads of the selected workspace project from one revision to another. */
@SuppressWarnings("serial")
public class UploadHistoryWindow extends JFrame {
	JTable table;

	public UploadHistoryWindow(int from, int to) {
		String name = ProjectHandler.getInstance().getProjectInWorkspace().name;
		setTitle("History of " + name + " (" + from + " - " + to + ")");
		// Starts empty, so a failed fetch still gives a table with headers and no rows.
		String[][] rows = new String[0][];
		try {
			List<HCPProjectHistory> histories = ProjectHandler.getInstance().fetchHistories(name, from, to);
			rows = new String[histories.size()][];
			for (int i = 0; i < rows.length; i++) {
				HCPProjectHistory history = histories.get(i);
				// Concatenating with "" turns revision and created into text. A missing uploader
				// gives an empty cell.
				rows[i] = new String[] { "" + history.revision, history.remarks, "" + history.created,
						history.createdBy == null ? "" : history.createdBy.email };
			}
		} catch (Exception e) {
			new ShowResultDialog("History", e).setVisible(true);
		}
		table = new JTable(rows, new String[] { "Revision", "Comment", "Uploaded", "By" });
		getContentPane().add(new JScrollPane(table));
		setSize(600, 250);
		setLocationRelativeTo(ProjectExplorer.getInstance());
	}
}
