/*
 * On a left press, finds the topmost region under the pointer and deletes it through
 * DeleteRegionAction. regionAt also serves DefaultDrawingMode for hit testing.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.action.DeleteRegionAction;
import selletec.drawing_tool.state.DefaultState;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.swingui.GSMouseEvent;

/**
 * Deletes the region a left press hits.
 */
public class DeleteMode extends DrawingModeAdapter {
	private static final DeleteMode instance = new DeleteMode();

	public static Mode getInstance() {
		return instance;
	}

	private DeleteMode() {
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		super.mousePressed(e, canvas);
		Region region = regionAt(canvas.getSpread(), e.getPoint2D());
		// Other buttons, and presses on empty page, do nothing. DefaultState is passed so that the
		// action leaves the page view's state alone.
		if (e.getButton() == MouseEvent.BUTTON1 && region != null)
			new DeleteRegionAction(region, DefaultState.getInstance()).execute();
	}

	/** The region drawn last of those containing p (the one on top), or null. */
	public static Region regionAt(Spread spread, Point2D p) {
		List<Region> regions = spread.getRegions();
		// Searching from the end finds the last-drawn region first: with regions [a, b] both
		// containing p, b is returned. An empty list gives null.
		for (int i = regions.size() - 1; i >= 0; i--)
			if (regions.get(i).getView().contains(p))
				return regions.get(i);
		return null;
	}
}
