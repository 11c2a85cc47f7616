package selletec.swingui;

import java.awt.Frame;

import javax.swing.JFrame;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.logical.Spread;

/**
 * A window that shows a spread in a page view, with the toolbars acting on it.
 */
@SuppressWarnings("serial")
public abstract class AbstractGSWindow extends JFrame {

	public AbstractGSWindow(String title) {
		super(title);
	}

	public abstract void setSpread(Spread spread);

	/** The spread shown, or null. */
	public abstract Spread getSpread();

	/** The page view, or null when no spread is shown. */
	public abstract SpreadCanvas getSpreadCanvas();

	public abstract void setMode(Mode mode);

	public abstract Frame getFrame();
}
