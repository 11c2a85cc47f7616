package selletec.drawing_tool.state;

import java.awt.Graphics;

import selletec.drawing_tool.SpreadCanvas;
import selletec.swingui.GSMouseEvent;

/**
 * The interaction state of the page view: it receives the page view's mouse events.
 */
public interface State {
	void mouseClicked(GSMouseEvent e, SpreadCanvas canvas);

	void mouseEntered(GSMouseEvent e, SpreadCanvas canvas);

	void mouseExited(GSMouseEvent e, SpreadCanvas canvas);

	void mousePressed(GSMouseEvent e, SpreadCanvas canvas);

	void mouseReleased(GSMouseEvent e, SpreadCanvas canvas);

	void mouseDragged(GSMouseEvent e, SpreadCanvas canvas);

	void mouseMoved(GSMouseEvent e, SpreadCanvas canvas);

	/**
	 * Lets the state draw over the canvas. An implementation may draw nothing.
	 */
	void paint(Graphics g, SpreadCanvas canvas);
}
