/*
 * One class serves both undo (type 0) and redo (type 1) in the line-segment editor. Each acts only
 * when its stack has an entry. It then rewrites the line-segment indexes, resets the cursor, and
 * invalidates, validates and repaints the editor. Any other type does nothing.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorUndoRedoActionListener implements ActionListener
{
	LineSegEditor editor;
	int type = 0;
	public LineSegEditorUndoRedoActionListener(LineSegEditor editor_, int type_){
		editor = editor_;
		type = type_;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (type == 0 && !editor.isUndoStackEmpty())
		{
			editor.undo();
			// Indexes are rewritten right after the restore and before the repaint, so the display
			// shows the numbering of the restored segments.
			editor.rewriteLineSegIndexes();
			editor.setLineSegEditorImageLabelCursor(new Cursor (Cursor.DEFAULT_CURSOR));
			editor.invalidate();
			editor.validate();
			editor.repaint();
		}
		if (type == 1 && !editor.redoStackIsEmpty())
		{
			editor.redo();
			editor.rewriteLineSegIndexes();
			editor.setLineSegEditorImageLabelCursor(new Cursor (Cursor.DEFAULT_CURSOR));
			editor.invalidate();
			editor.validate();
			editor.repaint();
		}
	}
}
