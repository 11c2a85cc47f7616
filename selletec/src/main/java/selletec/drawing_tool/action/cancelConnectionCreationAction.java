/*
 * Listener that aborts the connection being drawn by calling the static
 * ConnectionCreator.cancel(); it holds no state.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.connection.ConnectionCreator;

/**
 * Stops the connection being made.
 */
public class cancelConnectionCreationAction implements ActionListener {
	public cancelConnectionCreationAction() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ConnectionCreator.cancel();
	}
}
