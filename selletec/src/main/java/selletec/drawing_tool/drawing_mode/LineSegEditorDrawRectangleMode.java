/*
 * Records a left-button drag in the line segment editor as start and end points and paints the
 * rectangle they span while dragging. On release it turns that rectangle into a closed four-point
 * segment on the canvas. The editor's undo snapshot is taken before the segment is added, and line
 * indexes are rewritten after it.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

/**
 * A drag draws a rectangle, which is added as a new four-vertex line segment.
 */
public class LineSegEditorDrawRectangleMode extends LineSegEditorModeAdapter {
	private Point2D start = null;
	private Point2D end = null;

	public LineSegEditorDrawRectangleMode(LineSegEditor editor) {
		super(editor);
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Only a left press starts a drag. Any other press clears the start, so the following drag
		// and release are ignored.
		start = e.getButton() == MouseEvent.BUTTON1 ? e.getPoint() : null;
		end = null;
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		if (start != null)
			end = e.getPoint();
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// A press and release without a drag, where end is still null, draws nothing.
		if (start == null || end == null) {
			cancel();
			return;
		}
		Rectangle2D r = getRectangle();
		cancel();
		// Rectangles under one unit wide or high are dropped. For example, a drag from (10,10) to
		// (10.5,40) has width 0.5 and adds nothing.
		if (r.getWidth() < 1 || r.getHeight() < 1)
			return;
		List<Point2D> points = new ArrayList<Point2D>();
		// Corners go clockwise on screen from the top left: (minX,minY), (maxX,minY), (maxX,maxY),
		// (minX,maxY).
		points.add(new Point2D.Double(r.getMinX(), r.getMinY()));
		points.add(new Point2D.Double(r.getMaxX(), r.getMinY()));
		points.add(new Point2D.Double(r.getMaxX(), r.getMaxY()));
		points.add(new Point2D.Double(r.getMinX(), r.getMaxY()));
		editor.pushUndoStack();
		canvas.addLineSegmentForEdit(new LineSegmentForEdit(editor, points, editor.getSpread().getLineDirection()));
		editor.rewriteLineSegIndexes();
	}

	private Rectangle2D getRectangle() {
		// Adding end to a zero-size rectangle at start gives the same result for a drag in any
		// direction. For example, (30,40) to (10,20) gives x=10, y=20, width 20, height 20.
		Rectangle2D r = new Rectangle2D.Double(start.getX(), start.getY(), 0, 0);
		r.add(end);
		return r;
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		if (start == null || end == null)
			return;
		LineSegEditorImageLabel label = canvas.getLineSegEditorImageLabel();
		double ratio = label.getRatio();
		// The rectangle is in page coordinates; scaling by the ratio and adding the label's gaps
		// turns it into label pixels.
		Rectangle2D r = getRectangle();
		((Graphics2D) g).draw(new Rectangle2D.Double(r.getX() * ratio + label.getGapWidth(),
				r.getY() * ratio + label.getGapHeight(), r.getWidth() * ratio, r.getHeight() * ratio));
	}

	@Override
	public void cancel() {
		start = null;
		end = null;
	}
}
