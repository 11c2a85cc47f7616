/*
 * Singleton state that passes every mouse event and paint call unchanged to its current drawing
 * mode, which starts as DefaultDrawingMode and is replaced through setMode.
 */
package selletec.drawing_tool.state;

import java.awt.Cursor;
import java.awt.Graphics;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.swingui.GSMouseEvent;

/**
 * The state with nothing selected: every event goes to the current drawing mode.
 */
public class DefaultState implements State {
	private static final DefaultState instance = new DefaultState();

	/**
	 * Shared by every caller of getInstance, so a mode set here stays in force until the next
	 * setMode.
	 */
	private Mode mode = DefaultDrawingMode.getInstance();

	public static DefaultState getInstance() {
		return instance;
	}

	private DefaultState() {
	}

	public Mode getMode() {
		return mode;
	}

	/** Cancels the current mode and takes the new one. */
	public void setMode(Mode mode) {
		// The outgoing mode is cancelled before it is replaced, so it can drop a half-finished
		// gesture rather than leave it behind; passing the same mode again cancels it and keeps
		// it.
		this.mode.cancel();
		this.mode = mode;
	}

	public Cursor getCursor() {
		return Cursor.getDefaultCursor();
	}

	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas) {
		mode.mouseClicked(e, canvas);
	}

	@Override
	public void mouseEntered(GSMouseEvent e, SpreadCanvas canvas) {
		mode.mouseEntered(e, canvas);
	}

	@Override
	public void mouseExited(GSMouseEvent e, SpreadCanvas canvas) {
		mode.mouseExited(e, canvas);
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		mode.mousePressed(e, canvas);
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
		mode.mouseReleased(e, canvas);
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
		mode.mouseDragged(e, canvas);
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas) {
		mode.mouseMoved(e, canvas);
	}

	@Override
	public void paint(Graphics g, SpreadCanvas canvas) {
		mode.paint(g, canvas);
	}
}
