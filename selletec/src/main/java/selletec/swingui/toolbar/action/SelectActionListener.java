/*
 * Switches the singleton DefaultState to the singleton DefaultDrawingMode. No state of the window
 * passed to the constructor is involved.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.AbstractGSWindow;

public class SelectActionListener implements ActionListener {

	public SelectActionListener(AbstractGSWindow abstractGSWindow) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultState.getInstance().setMode(
				DefaultDrawingMode.getInstance());
	}

}
