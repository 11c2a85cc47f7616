package selletec.drawing_tool.drawing_mode;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.MarkerView;
import selletec.logical.Region;
import selletec.logical.region.MarkerRegion;

/**
 * Draws markers: a drag along the text gives a band of the default breadth.
 */
public class MarkerMode extends DragDrawingMode {
	/** The breadth of a new marker, in spread coordinates. */
	public static final double DEFAULT_BREADTH = 20;
	/**
	 * Only one instance exists, so every canvas shares this mode.
	 */
	private static final MarkerMode instance = new MarkerMode();

	public static Mode getInstance() {
		return instance;
	}

	private MarkerMode() {
	}

	@Override
	protected Region createRegion(SpreadCanvas canvas, Point2D start, Point2D end) {
		// A drag shorter than 3 units gives null, and no marker is created.
		return start.distance(end) < 3 ? null
				: new MarkerRegion(canvas.getSpread(), new MarkerView(new ExLine2D(start, end), DEFAULT_BREADTH));
	}

	@Override
	protected void paintRubberBand(Graphics2D g, Point2D s, Point2D t) {
		// The 3-pixel stroke is set on g and is not restored afterwards.
		g.setStroke(new BasicStroke(3));
		g.draw(new Line2D.Double(s, t));
	}
}
