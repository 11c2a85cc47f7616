package selletec.drawing_tool.drawing_mode;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Region;
import selletec.logical.region.RectangleRegion;

/**
 * Draws rectangle regions: temporary ones (for a close-up) from the close-up button, lasting ones
 * from the rectangle button.
 */
public class CloseUpRectangleMode extends DragDrawingMode {
	private static final CloseUpRectangleMode instance = new CloseUpRectangleMode();

	public static Mode getInstance() {
		return instance;
	}

	private CloseUpRectangleMode() {
	}

	@Override
	protected Region createRegion(SpreadCanvas canvas, Point2D start, Point2D end) {
		Rectangle r = rectangle(start, end);
		// A rectangle narrower or shorter than 3 pixels, such as from a plain click, yields null
		// and so no region. 3x2 is dropped, 3x3 kept.
		return r.width < 3 || r.height < 3 ? null : new RectangleRegion(canvas.getSpread(), r);
	}
}
