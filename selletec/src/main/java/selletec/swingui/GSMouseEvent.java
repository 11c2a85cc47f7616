package selletec.swingui;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A mouse event whose point is in spread (image) coordinates; the rest is the original event's.
 */
@SuppressWarnings("serial")
public class GSMouseEvent extends MouseEvent {
	private final Point originalPoint;

	public GSMouseEvent(MouseEvent e, Point point) {
		// Source, id, time, modifiers, click count, popup flag and button are copied; only x and y
		// are replaced by point.
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(), point.x, point.y,
				e.getClickCount(), e.isPopupTrigger(), e.getButton());
		// Kept because getX and getY now return the spread point.
		originalPoint = e.getPoint();
	}

	public Point2D getPoint2D() {
		return new Point2D.Double(getX(), getY());
	}

	/** The point on the component the event came from. */
	public Point getOriginalPoint() {
		return originalPoint;
	}
}
