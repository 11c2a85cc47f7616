/*
 * Cycles how line segments are shown on the window's spread canvas. The image label's current
 * showing mode is read and passed to stepLineSegShowingMode. The click does nothing when the
 * window or its canvas is missing.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.WorkspaceWindow;

public class ShowLinesActionListener implements ActionListener{

	private AbstractGSWindow parent;

	public ShowLinesActionListener(AbstractGSWindow parent_) {
		parent = parent_;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (parent == null)
			return;
		SpreadCanvas canvas = parent.getSpreadCanvas();
		if (canvas == null)
			return;
		ImageLabel.Show mode = canvas.imageLabel.getLineSegShowingMode();
		canvas.imageLabel.stepLineSegShowingMode(mode);
		// A WorkspaceWindow is repainted through its singleton and a GSEditor through itself; any
		// other window type is not repainted here.
		if (parent instanceof WorkspaceWindow)
			WorkspaceWindow.getInstance().repaint();
		else if (parent instanceof GSEditor)
			parent.repaint();
	}

}
