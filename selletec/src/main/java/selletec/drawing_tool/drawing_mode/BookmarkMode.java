/*
 * A single shared mode that adds a bookmark region at the pressed page point on a left press. It
 * adds the region through the canvas, which also pushes the undo record.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.event.MouseEvent;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.BookmarkView;
import selletec.logical.region.BookmarkRegion;
import selletec.swingui.GSMouseEvent;

/**
 * Puts a bookmark where the left button is pressed.
 */
public class BookmarkMode extends DrawingModeAdapter {
	private static final BookmarkMode instance = new BookmarkMode();

	public static Mode getInstance() {
		return instance;
	}

	private BookmarkMode() {
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		// The adapter's handling runs first for every button; only the left button places a
		// bookmark.
		super.mousePressed(e, canvas);
		if (e.getButton() == MouseEvent.BUTTON1)
			canvas.addRegion(new BookmarkRegion(canvas.getSpread(), new BookmarkView(e.getPoint2D())));
	}
}
