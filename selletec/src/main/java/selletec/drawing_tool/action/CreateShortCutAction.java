package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Region;

/**
 * The listener of the right-click menu's "Create Short Cut" item, which the menu builds but does
 * not show; it has nothing to do.
 */
public class CreateShortCutAction implements ActionListener {
	/**
	 * The region is not stored, and a press does nothing.
	 */
	public CreateShortCutAction(Region region) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
