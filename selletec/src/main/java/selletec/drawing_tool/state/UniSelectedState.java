package selletec.drawing_tool.state;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.RightClickMenu;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.view.MemoPadView;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

/**
 * The state with one region selected: dragging from inside it moves it (undoably), a right press
 * on it opens its menu, a press outside it goes back to the default state. After the menu's "Draw
 * Arrow" or "Delete Arrow", the next press adds or deletes an arrow of the selected memo pad.
 */
public class UniSelectedState implements State {
	/**
	 * Only one instance exists, so the selection and the arrow flags are shared process-wide.
	 */
	private static final UniSelectedState instance = new UniSelectedState();

	private Region selectedRegion;
	private Point2D start;
	private boolean moving;
	private Point2D pressed;
	/**
	 * Both arrow flags are one-shot: the next press clears them, whatever it hits.
	 */
	private boolean createArrowPointMode;
	private boolean deleteArrowPointMode;

	public static UniSelectedState getInstance() {
		return instance;
	}

	private UniSelectedState() {
	}

	/** Selects the region and makes this the page view's state. */
	public void select(Region region) {
		// All other regions of the spread are deselected first, so at most one region is selected.
		region.getSpread().clearSelection();
		region.setSelected(true);
		selectedRegion = region;
		ImageLabel.setState(this);
	}

	public boolean isSelectedRegionMoving() {
		return moving;
	}

	/** The next press adds an arrow pointing there to the selected memo pad. */
	public void setCreateArrowPointMode(boolean createArrowPointMode) {
		this.createArrowPointMode = createArrowPointMode;
	}

	/** The next press on an arrow of the selected memo pad deletes it. */
	public void setDeleteArrowPointMode(boolean deleteArrowPointMode) {
		this.deleteArrowPointMode = deleteArrowPointMode;
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		Spread spread = canvas.getSpread();
		// If another tool was chosen, the pending arrow request is dropped. The press then falls
		// through to the deselect branch below.
		if (DefaultState.getInstance().getMode() != DefaultDrawingMode.getInstance())
			createArrowPointMode = deleteArrowPointMode = false;
		else if (createArrowPointMode || deleteArrowPointMode) {
			// The cast requires the selected region's view to be a MemoPadView.
			MemoPadView view = (MemoPadView) selectedRegion.getView();
			// Looked up before any arrow is added, so the index refers to the list as it was at
			// the press.
			int index = view.indexOfArrow(e.getPoint2D());
			if (createArrowPointMode) {
				view.getArrows().add(e.getPoint2D());
				spread.pushRegionUndoStack(new RegionOperation(RegionOperation.MEMO_ADD_ARROW, selectedRegion, e.getPoint2D(), spread));
			} else if (index >= 0) {
				// The operation stores the index and the removed point together, so the arrow's
				// position in the list is kept.
				spread.pushRegionUndoStack(new RegionOperation(RegionOperation.MEMO_DELETE_ARROW, selectedRegion,
						new Pair<Integer, Point2D>(index, view.getArrows().remove(index)), spread));
			}
			// Cleared even when a delete press missed every arrow.
			createArrowPointMode = deleteArrowPointMode = false;
			WorkspaceWindow.setUpdated(true);
			return;
		}
		// Another tool chosen meanwhile (drawing, delete) gets the press.
		if (selectedRegion != null && selectedRegion.getView().contains(e.getPoint2D())
				&& DefaultState.getInstance().getMode() == DefaultDrawingMode.getInstance()) {
			if (e.getButton() == MouseEvent.BUTTON3) {
				new RightClickMenu(selectedRegion, canvas, this, selectedRegion.isTemporary())
						.show(e.getComponent(), e.getOriginalPoint().x, e.getOriginalPoint().y);
				return;
			}
			// start follows the pointer during the drag, while pressed keeps the press point for
			// the undo offset.
			start = e.getPoint2D();
			pressed = start;
			moving = true;
			return;
		}
		// Deselects, returns to the default state and forwards the same press, so the press still
		// reaches the current tool.
		if (selectedRegion != null)
			selectedRegion.setSelected(false);
		selectedRegion = null;
		ImageLabel.setState(DefaultState.getInstance());
		DefaultState.getInstance().mousePressed(e, canvas);
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
		if (!moving)
			return;
		Point2D p = e.getPoint2D();
		// Moves by the step since the last event. Example: start (10, 10) and pointer (15, 12)
		// move the view by (5, 2), then start becomes (15, 12).
		selectedRegion.getView().moveBy(new Point2D.Double(p.getX() - start.getX(), p.getY() - start.getY()));
		start = p;
		WorkspaceWindow.setUpdated(true);
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
		// A whole drag gives one MOVE entry with the total offset. Example: pressed (10, 10) and
		// released at (25, 12) record (15, 2). A press without motion records nothing.
		if (moving && !start.equals(pressed)) {
			Spread spread = canvas.getSpread();
			spread.pushRegionUndoStack(new RegionOperation(RegionOperation.MOVE, selectedRegion,
					new Point2D.Double(start.getX() - pressed.getX(), start.getY() - pressed.getY()), spread));
		}
		moving = false;
	}

	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void mouseEntered(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void mouseExited(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void paint(Graphics g, SpreadCanvas canvas) {
	}
}
