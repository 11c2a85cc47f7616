/*
 * Prompts with a text chosen by the type, passes the input, the current lines, the type and the
 * editor to LineSegEditorDeleteResultLinesMaker, and replaces the editor's lines with its result.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.smleditor.swingui.LineSegEditor;

/**
 * Type 0 deletes the given lines ("2 5-7"); type 1 deletes every line no larger than the largest
 * of the given ones.
 */
public class LineSegEditorDeleteActionListener implements ActionListener {
	private LineSegEditor editor;
	private int type;

	public LineSegEditorDeleteActionListener(LineSegEditor editor, int type) {
		this.editor = editor;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String input = JOptionPane.showInputDialog(editor, type == 0 ? "Lines to delete (e.g. \"2 5-7\"):"
				: "Delete the lines no larger than these lines (e.g. \"2 5-7\"):");
		if (input == null)
			return;
		LineSegEditorDeleteResultLinesMaker maker = new LineSegEditorDeleteResultLinesMaker(input,
				editor.getLinesForEdit(), type, editor);
		maker.process();
		// A cancelled maker or a null result leaves both the lines and the undo stack untouched;
		// otherwise the old lines are pushed for undo before the new ones are set and renumbered.
		if (maker.isCanceled() || maker.getLines() == null)
			return;
		editor.pushUndoStack();
		editor.setLinesForEdit(maker.getLines());
		editor.rewriteLineSegIndexes();
		editor.repaint();
	}
}
