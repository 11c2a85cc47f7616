package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.DeleteMode;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.AbstractGSWindow;

/**
 * The listener for delete button on the image tool bar. 
 * Delete mode is set to the default state
 */
public class DeleteActionListener implements ActionListener {

	AbstractGSWindow parent;
	
	public DeleteActionListener(AbstractGSWindow abstractGSWindow) {
		parent = abstractGSWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The mode is set both on DefaultState and on the parent window, then the window is
		// repainted to reflect the change.
		DefaultState.getInstance().setMode(DeleteMode.getInstance());
		parent.setMode(DeleteMode.getInstance());
		parent.repaint();
	}
}
