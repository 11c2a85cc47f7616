package selletec.swingui;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import selletec.swingui.toolbar.DefaultToolBar;
import selletec.swingui.toolbar.HistoryToolBar;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.swingui.toolbar.RbRwToolBar;
import selletec.swingui.toolbar.UtilityToolBar;
import selletec.swingui.toolbar.action.RedoActionListener;
import selletec.swingui.toolbar.action.UndoActionListener;
import sml_editor.logical.LineDirection;

/**
 * The toolbars of a window: open and save (main window only), the image toolbar, undo and redo, the utility toolbar
 * (line segments), the resource baskets and reasoning web, and the line direction of the page shown.
 */
@SuppressWarnings("serial")
public class ToolBarPanel extends JPanel {
	private final ImageToolBar imageToolBar;
	private final UtilityToolBar utilityToolBar;
	private final JLabel lineDirectionLabel = new JLabel();

	public ToolBarPanel(AbstractGSWindow parent, boolean isInWorkspaceWindow) {
		super(new FlowLayout(FlowLayout.LEFT));
		// Open and save come only in the main window; other windows start with the image toolbar.
		if (isInWorkspaceWindow)
			add(new DefaultToolBar());
		imageToolBar = new ImageToolBar(parent);
		add(imageToolBar);
		add(new HistoryToolBar(new UndoActionListener(parent), new RedoActionListener(parent)));
		utilityToolBar = new UtilityToolBar(parent, isInWorkspaceWindow);
		add(utilityToolBar);
		add(new RbRwToolBar(parent));
		add(lineDirectionLabel);
	}

	public void setLineDirectionIcon(LineDirection direction) {
		// Anything but VERTICAL, null included, is shown as horizontal.
		String name = direction == LineDirection.VERTICAL ? "vertical" : "horizontal";
		// The path is relative to the working directory; if the file is not found, ImageIcon gives
		// an empty icon and no error.
		lineDirectionLabel.setIcon(new ImageIcon("./icons/" + name + ".png"));
		lineDirectionLabel.setToolTipText("Line direction: " + name);
	}

	public ImageToolBar getImageToolBar() {
		return imageToolBar;
	}

	public UtilityToolBar getUtilityToolBar() {
		return utilityToolBar;
	}
}
