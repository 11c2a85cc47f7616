/*
 * Walks forward through the spread's region list from the given region, wrapping around at the
 * end. It selects the first region whose view has the same type, then centres the page view on it.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.State;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.logical.Region;

/**
 * Selects the next region of the same kind on the page (after the last, the first) and shows it.
 */
public class NextRegionAction implements ActionListener {
	private final Region region;
	private final SpreadCanvas canvas;

	public NextRegionAction(Region region, SpreadCanvas canvas, State state) {
		this.region = region;
		this.canvas = canvas;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<Region> regions = region.getSpread().getRegions();
		int index = regions.indexOf(region);
		// The loop steps i from 1 to size with modulo, so the last candidate is the region itself.
		// With 4 regions and index 3, it checks 0, 1, 2 and then 3. A region that is alone of its
		// type simply reselects itself.
		for (int i = 1; i <= regions.size(); i++) {
			Region next = regions.get((index + i) % regions.size());
			// View types are compared with ==.
			if (next.getView().getType() == region.getView().getType()) {
				UniSelectedState.getInstance().select(next);
				// Centres the page view on the chosen region's centre point.
				canvas.setCenterLocation(next.getView().getCenterPoint());
				canvas.repaint();
				return;
			}
		}
	}
}
