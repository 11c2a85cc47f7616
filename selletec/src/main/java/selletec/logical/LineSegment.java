package selletec.logical;

import java.awt.geom.Point2D;
import java.util.List;

import sml_editor.logical.LineDirection;

/**
 * A line segment of a page as the page view shows it (not being edited).
 */
public class LineSegment extends LineSegmentForEdit {
	/**
	 * The one list serves as both points and real_points.
	 */
	public LineSegment(List<Point2D> points, LineDirection lineDirection, int index) {
		super(points, lineDirection, index);
	}
}
