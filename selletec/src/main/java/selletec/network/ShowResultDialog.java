/*
 * Fills the text area inherited from UpdateResultDialog with one of three messages, chosen by
 * constructor: an error, the contents not updated, or a project's local changes.
 */
package selletec.network;

import java.util.List;

import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

/** Shows the error of an action, the result of an update or the local changes of a project. */
@SuppressWarnings("serial")
public class ShowResultDialog extends UpdateResultDialog {

	public ShowResultDialog(String title, Exception e) {
		super(title);
		// A client error shows as its status, a colon and its message. Any other exception uses
		// toString.
		text.setText(e instanceof HCPClientException ? ((HCPClientException) e).getStatus() + ": " + e.getMessage() : e.toString());
		pack();
	}

	public ShowResultDialog(String title, List<HCPProjectContent> notUpdated, String projectName) {
		super(title);
		showNotUpdated(notUpdated, projectName);
	}

	public ShowResultDialog(String title, ProjectDifference diff, String projectName) {
		super(title);
		// E.g. "demo (revision 5), changes since that revision:" followed by the list built from
		// diff.
		text.setText(projectName + " (revision " + diff.revision + "), changes since that revision:\n" + list(diff));
		pack();
	}
}
