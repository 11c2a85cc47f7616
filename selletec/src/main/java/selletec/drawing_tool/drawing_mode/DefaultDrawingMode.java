package selletec.drawing_tool.drawing_mode;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;

/**
 * The select and pan mode: a press on a region selects it (and goes on in the selected state, so
 * a drag moves it and a right press opens its menu); elsewhere the page view pans on drag.
 */
public class DefaultDrawingMode extends DrawingModeAdapter {
	private static final DefaultDrawingMode instance = new DefaultDrawingMode();

	public static Mode getInstance() {
		return instance;
	}

	private DefaultDrawingMode() {
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		super.mousePressed(e, canvas);
		// The hit test is shared with DeleteMode, so among overlapping regions the one drawn last
		// is picked.
		Region region = DeleteMode.regionAt(canvas.getSpread(), e.getPoint2D());
		if (region != null) {
			// The region is selected before the press is passed on, so the selected state handles
			// this same press with the region already selected.
			UniSelectedState.getInstance().select(region);
			UniSelectedState.getInstance().mousePressed(e, canvas);
		}
	}
}
