package selletec.swingui;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.logical.Spread;
import selletec.smleditor.swingui.GSTabbedPane;
import sml_editor.swingui.EditorTextPane;

/**
 * A window that shows a spread in a page view, with the toolbars acting on it.
 */
@SuppressWarnings("serial")
public abstract class AbstractGSWindow extends JFrame {
	/** The text tabs of the spread shown (GSEditor). */
	protected GSTabbedPane tabbedPane;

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

	/** Ties a text pane of the tabs to this window (its search and focus actions). */
	public void setEditorTextPane(EditorTextPane textPane) {
	}

	public void setEditorToolBar(JToolBar toolBar) {
	}

	/** Lays the window out anew for the spread. */
	public void initializeGUI(Spread spread) {
	}

	public GSTabbedPane createTabbedPane(Spread spread) {
		return null;
	}

	public GSTabbedPane getTabbedPane() {
		return tabbedPane;
	}
}
