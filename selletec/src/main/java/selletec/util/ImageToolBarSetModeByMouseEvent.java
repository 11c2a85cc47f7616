package selletec.util;

import java.awt.Window;

import javax.swing.SwingUtilities;

import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.ImageToolBarComponent.IMAGETOOLBARCOMPONENT_TYPE;

/**
 * Shows a mode on the image toolbar of the window the event came from.
 */
public class ImageToolBarSetModeByMouseEvent {
	public void setMode(GSMouseEvent e, IMAGETOOLBARCOMPONENT_TYPE mode) {
		Window window = SwingUtilities.getWindowAncestor(e.getComponent());
		// An event from a component with no window, or with a window other than WorkspaceWindow,
		// changes nothing.
		if (window instanceof WorkspaceWindow)
			((WorkspaceWindow) window).getImageToolBar().setMode(mode);
	}
}
