/*
 * Asks the user to pick one of the groups that ProjectHandler returns for its cached
 * authentication. On OK it stores the chosen group and the action given at construction on the
 * handler, then calls perform. The list's indexes match the groups list, which is how ok maps a
 * selection back to a group.
 */
package selletec.network;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;

import selletec.swingui.ButtonFrame;

/** Lets the user pick one of the groups of the logged-in user, then goes on with the action. */
@SuppressWarnings("serial")
public class SelectGroupFrame extends ButtonFrame {
	private final String action;
	final JList<String> list = new JList<String>();
	private List<HCPUserGroup> groups;

	public SelectGroupFrame(String action) {
		super("Group of the project:", "Select Group");
		this.action = action;
		ProjectHandler handler = ProjectHandler.getInstance();
		try {
			// If fetching fails, the error is shown and groups stays null, leaving an empty list.
			// ok then returns early, since nothing can be selected.
			groups = handler.getGroups(handler.getAuthenticationCache());
			String[] names = new String[groups.size()];
			// Names are copied in order, so row i of the list is groups.get(i).
			for (int i = 0; i < names.length; i++)
				names[i] = groups.get(i).name;
			list.setListData(names);
		} catch (Exception e) {
			new ShowResultDialog(getTitle(), e).setVisible(true);
		}
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(ProjectExplorer.getInstance());
	}

	@Override
	public void ok() {
		if (list.getSelectedIndex() < 0)
			return;
		ProjectHandler handler = ProjectHandler.getInstance();
		handler.setGroup(groups.get(list.getSelectedIndex()));
		handler.setAction(action);
		handler.perform();
	}

	@Override
	public void cancel() {
	}
}
