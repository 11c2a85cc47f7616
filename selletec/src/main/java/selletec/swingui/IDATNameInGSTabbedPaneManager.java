package selletec.swingui;

import java.util.ArrayList;
import java.util.List;

import selletec.smleditor.swingui.GSTabbedPane;

/**
 * The open editors' tabbed panes, whose text tabs carry the IDAT names of the preferences.
 */
public class IDATNameInGSTabbedPaneManager {
	/**
	 * A list, not a set: a pane registered twice is held twice, and each unregister call removes
	 * one occurrence.
	 */
	private static final List<GSTabbedPane> tabbedPanes = new ArrayList<GSTabbedPane>();

	public static synchronized void registorGSEditorTabbedPane(GSTabbedPane tabbedPane) {
		tabbedPanes.add(tabbedPane);
	}

	public static synchronized void unregistorGSEditorTabbedPane(GSTabbedPane tabbedPane) {
		tabbedPanes.remove(tabbedPane);
	}

}
