package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Region;

/**
 * Shows the region in the reasoning web (issue 12 writes the reasoning web frame).
 */
public class ShowInRWAction implements ActionListener {
	public ShowInRWAction(Region region) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
