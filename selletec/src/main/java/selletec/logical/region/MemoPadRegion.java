/*
 * A region holding a MemoPadView whose type string "memopad" becomes the type attribute of its XML
 * element.
 */
package selletec.logical.region;

import selletec.drawing_tool.view.MemoPadView;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * A memo pad markup.
 */
public class MemoPadRegion extends Region {
	public MemoPadRegion(Spread spread, MemoPadView view) {
		super(spread, view);
	}

	@Override
	public String getTypeString() {
		return "memopad";
	}
}
