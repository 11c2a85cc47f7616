package selletec.drawing_tool.drawing_mode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;

/**
 * A mode that draws a region by dragging the left button: the rubber band follows the mouse and
 * the release adds the region (with its undo record) to the page.
 */
public abstract class DragDrawingMode extends DrawingModeAdapter {
	protected Point2D start, end;
	private boolean temporary;

	/** The region drawn from start to end, or null when the drag is too small. */
	protected abstract Region createRegion(SpreadCanvas canvas, Point2D start, Point2D end);

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		super.mousePressed(e, canvas);
		if (e.getButton() != MouseEvent.BUTTON1) {
			// A non-left press drops any drag in progress, so the drag and release events of this
			// gesture are ignored.
			cancel();
			return;
		}
		start = e.getPoint2D();
		// end equals start until the first drag event, so paint always has both points.
		end = start;
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
		super.mouseDragged(e, canvas);
		if (start != null)
			end = e.getPoint2D();
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
		super.mouseReleased(e, canvas);
		if (start == null)
			return;
		// The release point is used rather than end, so the region reaches the exact release
		// position.
		Region region = createRegion(canvas, start, e.getPoint2D());
		// This is cleared before the region is added, so addingMarkup() turns false and the rubber
		// band is not painted over the new region.
		cancel();
		if (region != null) {
			// A region drawn while this mode is temporary carries that flag.
			region.setTemporary(temporary);
			canvas.addRegion(region);
		}
	}

	/** The rectangle spanned by two points. */
	protected static Rectangle rectangle(Point2D a, Point2D b) {
		// a is truncated to whole units, and the box then grows to take in b in any direction.
		// Example: a (5, 2) and b (1, 4) give x 1, y 2, width 4, height 2.
		Rectangle r = new Rectangle((int) a.getX(), (int) a.getY(), 0, 0);
		r.add(b);
		return r;
	}

	@Override
	public void paint(Graphics g, SpreadCanvas canvas) {
		if (start == null)
			return;
		ImageLabel label = canvas.getImageLabel();
		double ratio = label.getRatio(), gapX = label.getGapWidth(), gapY = label.getGapHeight();
		// Page points are scaled by the label's ratio and shifted by its gaps. Example: ratio 0.5
		// with gaps 10 and 20 puts (100, 40) at (60, 40).
		Point2D s = new Point2D.Double(start.getX() * ratio + gapX, start.getY() * ratio + gapY);
		Point2D t = new Point2D.Double(end.getX() * ratio + gapX, end.getY() * ratio + gapY);
		g.setColor(Color.BLUE);
		paintRubberBand((Graphics2D) g, s, t);
	}

	protected void paintRubberBand(Graphics2D g, Point2D s, Point2D t) {
		g.draw(rectangle(s, t));
	}

	@Override
	public void cancel() {
		start = null;
		end = null;
	}

	@Override
	public boolean addingMarkup() {
		return start != null;
	}

	@Override
	public void setTemporary(boolean sw) {
		temporary = sw;
	}

	@Override
	public boolean isTemporary() {
		return temporary;
	}
}
