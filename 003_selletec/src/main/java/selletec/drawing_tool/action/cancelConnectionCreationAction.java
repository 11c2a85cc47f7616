package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the connection being made (issue 12 writes the connection creation).
 */
public class cancelConnectionCreationAction implements ActionListener {
	public cancelConnectionCreationAction() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
