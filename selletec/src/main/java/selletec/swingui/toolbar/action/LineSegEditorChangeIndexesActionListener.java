/*
 * Reads an index-change expression, lets LineSegEditorChangeIndexesResultLinesMaker compute the
 * reordered lines, and installs them in the editor.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.smleditor.swingui.LineSegEditor;

/**
 * Asks for index changes such as "3>5" or "2-4>7" and reorders the lines accordingly.
 */
public class LineSegEditorChangeIndexesActionListener implements ActionListener {
	private LineSegEditor editor;

	public LineSegEditorChangeIndexesActionListener(LineSegEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String input = JOptionPane.showInputDialog(editor,
				"Change indexes (e.g. \"3>5\" moves line 3 to 5, \"2-4>7\" moves lines 2..4 to 7..9):");
		// Null means the dialog was cancelled, and nothing changes.
		if (input == null)
			return;
		LineSegEditorChangeIndexesResultLinesMaker maker = new LineSegEditorChangeIndexesResultLinesMaker(input,
				editor.getLinesForEdit());
		maker.process();
		if (maker.isCanceled() || maker.getLines() == null)
			return;
		// The undo snapshot is pushed before the lines are replaced, so undo returns to the old
		// order. The indexes are rewritten afterwards so that they match the new positions.
		editor.pushUndoStack();
		editor.setLinesForEdit(maker.getLines());
		editor.rewriteLineSegIndexes();
		editor.repaint();
	}
}
