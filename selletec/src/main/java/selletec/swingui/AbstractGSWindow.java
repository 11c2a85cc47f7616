package selletec.swingui;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.logical.Spread;
import selletec.smleditor.swingui.GSTabbedPane;
import selletec.swingui.toolbar.action.ReasoningWebActionListener;
import sml_editor.swingui.EditorTextPane;

/**
 * A window that shows a spread in a page view, with the toolbars acting on it. A window with text
 * tabs (the GS editor) holds them in its tabbed pane.
 */
@SuppressWarnings("serial")
public abstract class AbstractGSWindow extends JFrame {
	/**
	 * Never assigned in this class; it stays null unless a subclass sets it, which is why
	 * WorkspaceWindow.tabbedPaneSave checks it first.
	 */
	protected GSTabbedPane tabbedPane;
	/** The openers of the resource baskets and of the reasoning web (RbRwToolBar's buttons). */
	public ActionListener resourceBasket = new ReasoningWebActionListener(this, "rb");
	public ActionListener reasoningWeb = new ReasoningWebActionListener(this, "rw");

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

	/** Takes the text pane that got the focus; a window without text tabs has none. */
	public void setEditorTextPane(EditorTextPane textPane) {
	}

	/**
	 * Does nothing here, like setEditorTextPane; only windows with an editor toolbar have a use
	 * for it.
	 */
	public void setEditorToolBar(JToolBar toolBar) {
	}

	/**
	 * Only hands the spread to setSpread here.
	 */
	public void initializeGUI(Spread spread) {
		setSpread(spread);
	}

	/**
	 * Makes a new pane on every call and does not store it in tabbedPane.
	 */
	public GSTabbedPane createTabbedPane(Spread spread) {
		return new GSTabbedPane(this, spread);
	}

	public GSTabbedPane getTabbedPane() {
		return tabbedPane;
	}
}
