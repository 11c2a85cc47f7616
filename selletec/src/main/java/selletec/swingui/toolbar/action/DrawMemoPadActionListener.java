/*
 * On a click, switches the shared DefaultState to the memo pad mode singleton, marked not
 * temporary. The window passed to the constructor is not kept.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.MemoPadMode;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.AbstractGSWindow;

/**
 * The listener for draw memo pad mode button (and menu item)
 */
public class DrawMemoPadActionListener implements ActionListener {

	public DrawMemoPadActionListener(AbstractGSWindow abstractGSWindow) {
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		Mode mode = MemoPadMode.getInstance();
		// Set on every click because the singleton is shared, so the flag is not left to earlier
		// state.
		mode.setTemporary(false);
		DefaultState.getInstance().setMode(mode);
	}
}
