/*
 * Holds the rotation frame that stores the rotation centre. A left press writes the pressed point
 * to the frame, and paint reads it back to draw a magenta cross there, so the cross follows the
 * latest press.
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
import selletec.swingui.LineSegEditorRotationFrame;

/**
 * While the rotation frame is open, a click picks the centre of the rotation, which is painted as
 * a cross.
 */
public class LineSegEditorRotationMode extends LineSegEditorModeAdapter {
	private LineSegEditorRotationFrame frame;

	public LineSegEditorRotationMode(LineSegEditor editor, LineSegEditorRotationFrame frame) {
		super(editor);
		this.frame = frame;
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Other buttons leave the centre unchanged.
		if (e.getButton() == MouseEvent.BUTTON1)
			frame.setCenter(e.getPoint());
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		LineSegEditorImageLabel label = canvas.getLineSegEditorImageLabel();
		Point2D c = frame.getCenter();
		// The centre is in page coordinates; scaling by the ratio and adding the gaps gives label
		// pixels. For example, centre (100, 50) at ratio 0.5 with gaps 20 and 0 is drawn at (70,
		// 25).
		int x = (int) (c.getX() * label.getRatio() + label.getGapWidth());
		int y = (int) (c.getY() * label.getRatio() + label.getGapHeight());
		g.setColor(Color.MAGENTA);
		// Each arm reaches 8 pixels from the centre, so the cross is 17 pixels across at any zoom.
		g.drawLine(x - 8, y, x + 8, y);
		g.drawLine(x, y - 8, x, y + 8);
	}
}
