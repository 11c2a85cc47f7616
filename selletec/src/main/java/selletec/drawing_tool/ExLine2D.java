package selletec.drawing_tool;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A line from a start point to an end point.
 */
@SuppressWarnings("serial")
public class ExLine2D extends Line2D.Double {
	public ExLine2D(Point2D start, Point2D end) {
		super(start, end);
	}

	/**
	 * getP1 returns a new point, so changing it leaves the line unchanged.
	 */
	public Point2D getStartPoint() {
		return getP1();
	}

	public Point2D getEndPoint() {
		return getP2();
	}
}
