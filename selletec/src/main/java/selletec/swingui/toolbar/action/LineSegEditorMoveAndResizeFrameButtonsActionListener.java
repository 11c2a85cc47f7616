/*
 * Handles the buttons of the move-and-resize window, with one listener per button whose behaviour
 * is fixed at construction by the type and edit codes. A click records an undo step, then either
 * scales or slides the editor's lines, then invalidates, validates and repaints the editor.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorMoveAndResizeFrameButtonsActionListener implements
		ActionListener {
	private LineSegEditor editor;
	/**
	 * 0 selects resizing; any other value selects sliding.
	 */
	private int type;
	/**
	 * Direction code: when resizing, 0 shrinks and any other value grows; when sliding, 0 is up, 1
	 * down, 2 right and anything else left.
	 */
	private int edit;

	public LineSegEditorMoveAndResizeFrameButtonsActionListener(
			LineSegEditor parent, int type, int edit) {
		editor = parent;
		this.type = type;
		this.edit = edit;
	}

	public void execute() {
		// The undo snapshot is taken before any change, so a single undo reverts this button
		// press.
		editor.pushUndoStack();
		LineSegmentForEdit lineSeg = editor.getLinesForEdit().get(0);

		if (lineSeg == null) {
			JOptionPane.showMessageDialog(new JFrame(), "null", "error",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The size factor is 100 minus or plus half the resize magnification; for example,
		// magnification 10 gives 95 to shrink or 105 to grow.
		if (type == 0) {
			if (edit == 0)
				editor.changeLinesSize(100 - 0.5
						* editor.getResizeMagnificaiton());
			else
				editor.changeLinesSize(100 + 0.5
						* editor.getResizeMagnificaiton());
		} else {
			// Each slide moves the lines by 5 units along one axis, and a negative y value means
			// up.
			if (edit == 0) // UP
				editor.slideLines(0, -5);
			else if (edit == 1) // DOWN
				editor.slideLines(0, 5);
			else if (edit == 2) // RIGHT
				editor.slideLines(5, 0);
			else
				editor.slideLines(-5, 0);
		}

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		execute();
		editor.invalidate();
		editor.validate();
		editor.repaint();
	}

}
