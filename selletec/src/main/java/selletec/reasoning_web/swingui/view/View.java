package selletec.reasoning_web.swingui.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape drawn in the reasoning web's global view: its colours and whether it is selected.
 */
public abstract class View {
	protected static final int MARKER = 4;

	protected Color currentColor = Color.white;
	protected Color defaultColor = Color.white;
	protected boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/** Draws a small square marker with the point as its top-left corner. */
	protected void setMarker(Graphics2D g, Point2D point) {
		g.fill(new Rectangle2D.Double(point.getX(), point.getY(), MARKER, MARKER));
	}
}
