package selletec.logical.region;

import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * A markup that anchors a text segment of a document.
 */
public class AnchorRegion extends Region {
	public AnchorRegion(Spread spread, View view) {
		super(spread, view);
	}

	/**
	 * Written as the region's XML "type" attribute, so changing it changes saved workspaces.
	 */
	@Override
	public String getTypeString() {
		return "anchor";
	}
}
