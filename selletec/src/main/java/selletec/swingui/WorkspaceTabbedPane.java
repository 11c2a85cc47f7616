package selletec.swingui;

import selletec.logical.Spread;
import selletec.smleditor.swingui.GSTabbedPane;

/**
 * The tabbed pane of a full GS editor: the page image and the spread's texts.
 */
@SuppressWarnings("serial")
public class WorkspaceTabbedPane extends GSTabbedPane {
	/**
	 * Adds no behaviour to GSTabbedPane.
	 */
	public WorkspaceTabbedPane(AbstractGSWindow parent, Spread spread) {
		super(parent, spread);
	}
}
