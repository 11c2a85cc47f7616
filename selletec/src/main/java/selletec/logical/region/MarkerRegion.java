/*
 * A region holding a MarkerView whose type string "marker" becomes the type attribute of its XML
 * element.
 */
package selletec.logical.region;

import selletec.drawing_tool.view.MarkerView;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * A marker (highlighter) markup.
 */
public class MarkerRegion extends Region {
	public MarkerRegion(Spread spread, MarkerView view) {
		super(spread, view);
	}

	@Override
	public String getTypeString() {
		return "marker";
	}
}
