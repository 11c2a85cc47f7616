package selletec.drawing_tool.state;

import java.awt.Graphics;
import java.awt.geom.Point2D;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;

/**
 * The state with one region selected: dragging from inside it moves it; a press outside it goes
 * back to the default state.
 */
public class UniSelectedState implements State {
	private static final UniSelectedState instance = new UniSelectedState();

	private Region selectedRegion;
	private Point2D start;
	private boolean moving;

	public static UniSelectedState getInstance() {
		return instance;
	}

	private UniSelectedState() {
	}

	/** Selects the region and makes this the page view's state. */
	public void select(Region region) {
		region.getSpread().clearSelection();
		region.setSelected(true);
		selectedRegion = region;
		ImageLabel.setState(this);
	}

	public boolean isSelectedRegionMoving() {
		return moving;
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		if (selectedRegion != null && selectedRegion.getView().contains(e.getPoint2D())) {
			start = e.getPoint2D();
			moving = true;
			return;
		}
		if (selectedRegion != null)
			selectedRegion.setSelected(false);
		selectedRegion = null;
		ImageLabel.setState(DefaultState.getInstance());
		DefaultState.getInstance().mousePressed(e, canvas);
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
		if (!moving)
			return;
		Point2D p = e.getPoint2D();
		selectedRegion.getView().moveBy(new Point2D.Double(p.getX() - start.getX(), p.getY() - start.getY()));
		start = p;
		WorkspaceWindow.setUpdated(true);
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
		moving = false;
	}

	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void mouseEntered(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void mouseExited(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas) {
	}

	@Override
	public void paint(Graphics g, SpreadCanvas canvas) {
	}
}
