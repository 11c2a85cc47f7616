/*
 * On a click, switches the shared DefaultState to the close-up rectangle mode singleton, marked
 * temporary. The window passed to the constructor is not kept.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.CloseUpRectangleMode;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.AbstractGSWindow;

/**
 * The listener for the close-up rectangle mode button
 */
public class CloseupActionListener implements ActionListener {

	public CloseupActionListener(AbstractGSWindow abstractGSWindow) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Mode mode = CloseUpRectangleMode.getInstance();
		// Set on every click because the same singleton instance is reused.
		mode.setTemporary(true);
		DefaultState.getInstance().setMode(mode);
	}
}
