/*
 * Singleton drawing mode that turns a drag into a memo pad covering the rectangle between the two
 * points.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.MemoPadView;
import selletec.logical.Region;
import selletec.logical.region.MemoPadRegion;

/**
 * Draws memo pads.
 */
public class MemoPadMode extends DragDrawingMode {
	private static final MemoPadMode instance = new MemoPadMode();

	public static Mode getInstance() {
		return instance;
	}

	private MemoPadMode() {
	}

	@Override
	protected Region createRegion(SpreadCanvas canvas, Point2D start, Point2D end) {
		Rectangle r = rectangle(start, end);
		// A drag under 3 wide or under 3 high yields null, so no memo pad is made.
		return r.width < 3 || r.height < 3 ? null : new MemoPadRegion(canvas.getSpread(), new MemoPadView(r));
	}
}
