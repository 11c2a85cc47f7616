/*
 * Reloads the line data of the window's current spread. The existing lines are cleared, then
 * loadLines and loadLinesForDsc run in that order, and the window is validated and repainted.
 * Nothing happens when no spread is loaded.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.swingui.AbstractGSWindow;

public class ReloadLinesActionListener implements ActionListener{
	private AbstractGSWindow parent;

	public ReloadLinesActionListener(AbstractGSWindow parent_) {
		parent =parent_;
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (parent.getSpread() == null)
			return;
		parent.getSpread().clearLines();
		parent.getSpread().loadLines();
		parent.getSpread().loadLinesForDsc();
		parent.validate();
		parent.repaint();
	}
}
