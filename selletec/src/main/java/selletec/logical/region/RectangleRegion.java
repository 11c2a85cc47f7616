/*
 * A region whose view is a new RectangleView built from the given rectangle; "rectangle" is
 * written as its XML type attribute.
 */
package selletec.logical.region;

import java.awt.Rectangle;

import selletec.drawing_tool.view.RectangleView;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * A rectangle markup.
 */
public class RectangleRegion extends Region {
	public RectangleRegion(Spread spread, Rectangle rectangle) {
		super(spread, new RectangleView(rectangle));
	}

	@Override
	public String getTypeString() {
		return "rectangle";
	}
}
