/*
 * Turns a line dragged over the image into a tilt correction. A left-button press sets the start
 * and drags update the end. On release the line's angle is folded into (-π/2, π/2] and added to
 * the tilt panel's value; an undo step is pushed, editor.tilt() is called and the editor switches
 * to select mode. While both points are set, paint draws the line in magenta.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.toolbar.action.LineSegEditorTiltImagePanel;

/**
 * The user drags a line along something that should be level; the image and the lines are then
 * tilted so that the line becomes horizontal.
 */
public class LineSegEditorTiltImagePanelLevelLineMode extends LineSegEditorModeAdapter {
	private LineSegEditorTiltImagePanel panel;
	private Point2D start = null;
	private Point2D end = null;

	public LineSegEditorTiltImagePanelLevelLineMode(LineSegEditor editor, LineSegEditorTiltImagePanel panel) {
		super(editor);
		this.panel = panel;
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Only the left button starts a line; any other press clears start, so later drags and the
		// release do nothing.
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
		// A press without a drag leaves end null, and a line shorter than 5 is treated as a slip;
		// both cancel without tilting.
		if (start == null || end == null || start.distance(end) < 5) {
			cancel();
			return;
		}
		// Example: a drag from (100,100) to (90,90) gives atan2(-10,-10) = -3π/4, which the
		// folding below turns into π/4, the same as a drag the other way.
		double angle = Math.atan2(end.getY() - start.getY(), end.getX() - start.getX());
		// the direction in which the line was drawn does not matter
		if (angle > Math.PI / 2)
			angle -= Math.PI;
		else if (angle <= -Math.PI / 2)
			angle += Math.PI;
		// Clearing start and end here keeps paint from drawing the finished line again.
		cancel();
		editor.pushUndoStack();
		panel.setDegree(panel.getDegree() + angle);
		editor.tilt();
		editor.setMode(new LineSegEditorSelectMode(editor));
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		if (start == null || end == null)
			return;
		LineSegEditorImageLabel label = canvas.getLineSegEditorImageLabel();
		double r = label.getRatio();
		g.setColor(Color.MAGENTA);
		g.drawLine((int) (start.getX() * r + label.getGapWidth()), (int) (start.getY() * r + label.getGapHeight()),
				(int) (end.getX() * r + label.getGapWidth()), (int) (end.getY() * r + label.getGapHeight()));
	}

	@Override
	public void cancel() {
		start = null;
		end = null;
	}
}
