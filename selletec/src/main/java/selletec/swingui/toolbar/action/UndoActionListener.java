/*
 * Undoes the last region change of the window's current spread, then validates and repaints the
 * window. The click is ignored when no spread is loaded.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Spread;
import selletec.swingui.AbstractGSWindow;

public class UndoActionListener implements ActionListener{
	AbstractGSWindow parent;

	public UndoActionListener(AbstractGSWindow parent_) {
		parent = parent_;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		Spread spread = parent.getSpread();
		if (spread == null)
			return;
		spread.undoRegion();
		parent.validate();
		parent.repaint();
	}

}
