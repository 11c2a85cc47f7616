/*
 * Prompts over the workspace window for the region's title, then pushes the old and new titles for
 * undo before setting the new one.
 */
package selletec.drawing_tool.action;

import javax.swing.JOptionPane;

import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

/**
 * Asks for a new title of the region. An empty title reads back as "UNTITLED".
 */
public class ChangeRegionTitleAction {
	private final Region region;

	public ChangeRegionTitleAction(Region region) {
		this.region = region;
	}

	public void execute() {
		View view = region.getView();
		String title = JOptionPane.showInputDialog(WorkspaceWindow.getInstance(), "Title", view.getTitle());
		// Cancel yields null and changes nothing; an empty answer is still applied.
		if (title == null)
			return;
		Spread spread = region.getSpread();
		// Pushed before setTitle, so the pair's first value is still the old title.
		spread.pushRegionUndoStack(new RegionOperation(RegionOperation.TITLE, region, new Pair<String, String>(view.getTitle(), title), spread));
		view.setTitle(title);
		WorkspaceWindow.setUpdated(true);
	}
}
