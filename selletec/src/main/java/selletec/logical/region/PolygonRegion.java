/*
 * A region whose view is a new PolygonView built from the given points; "polygon" is written as
 * its XML type attribute.
 */
package selletec.logical.region;

import java.awt.geom.Point2D;
import java.util.List;

import selletec.drawing_tool.view.PolygonView;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * A polygon markup.
 */
public class PolygonRegion extends Region {
	public PolygonRegion(Spread spread, List<Point2D> points) {
		super(spread, new PolygonView(points));
	}

	@Override
	public String getTypeString() {
		return "polygon";
	}
}
