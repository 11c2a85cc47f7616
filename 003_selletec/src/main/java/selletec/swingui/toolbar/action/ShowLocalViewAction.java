package selletec.swingui.toolbar.action;

import selletec.logical.Region;

/**
 * Shows the local view of the region's connections (issue 12 writes the local view).
 */
public class ShowLocalViewAction {
	public ShowLocalViewAction(Region region) {
	}

	public void execute() {
	}
}
