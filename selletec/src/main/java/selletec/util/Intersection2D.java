package selletec.util;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Intersection2D {
	/** The crossing point of the two lines, or null when they are parallel. */
	public static Point2D getIntersection(Line2D a, Line2D b) {
		double x1 = a.getX1(), y1 = a.getY1(), x2 = a.getX2(), y2 = a.getY2();
		double x3 = b.getX1(), y3 = b.getY1(), x4 = b.getX2(), y4 = b.getY2();
		double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		// The lines count as infinite, so segments that never touch still return where they would
		// cross. Near-parallel lines within 1e-9 count as parallel.
		if (Math.abs(d) < 1e-9)
			return null;
		double t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d;
		return new Point2D.Double(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
	}
}
