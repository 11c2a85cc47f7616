/*
 * Finds the region's position in its spread's list and stores that index in the undo record. It
 * then removes the region, clears its selection and refreshes the workspace.
 */
package selletec.drawing_tool.action;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.State;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;

/**
 * Removes the region from its spread (undoable); the page view goes back to the default state.
 */
public class DeleteRegionAction {
	private final Region region;
	private final State state;

	public DeleteRegionAction(Region region, State state) {
		this.region = region;
		this.state = state;
	}

	public void execute() {
		Spread spread = region.getSpread();
		int index = spread.getRegions().indexOf(region);
		// A region that is no longer in the list is ignored, and no undo record is pushed for it.
		if (index < 0)
			return;
		// The list index is stored with the region, so the record holds where the region sat in
		// the drawing order.
		spread.pushRegionUndoStack(new RegionOperation(RegionOperation.DELETE, region, index, spread));
		spread.getRegions().remove(index);
		region.setSelected(false);
		// The page view's state is switched only when the caller's state is not already the
		// default one.
		if (state != DefaultState.getInstance())
			ImageLabel.setState(DefaultState.getInstance());
		WorkspaceWindow.setUpdated(true);
		WorkspaceWindow.getInstance().repaint();
	}
}
