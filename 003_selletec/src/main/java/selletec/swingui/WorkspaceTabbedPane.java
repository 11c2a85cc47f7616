package selletec.swingui;

import selletec.logical.Spread;
import selletec.smleditor.swingui.GSTabbedPane;

/**
 * The tabs of the full editor.
 */
@SuppressWarnings("serial")
public class WorkspaceTabbedPane extends GSTabbedPane {
	public WorkspaceTabbedPane(AbstractGSWindow parent, Spread spread) {
		super(parent, spread);
	}
}
