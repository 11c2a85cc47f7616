/*
 * A region that takes any view and reports "bookmark", which becomes the type attribute of its XML
 * element.
 */
package selletec.logical.region;

import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * A bookmark on a spread.
 */
public class BookmarkRegion extends Region {
	public BookmarkRegion(Spread spread, View view) {
		super(spread, view);
	}

	@Override
	public String getTypeString() {
		return "bookmark";
	}
}
