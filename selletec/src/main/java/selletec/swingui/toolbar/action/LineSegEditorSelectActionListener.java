/*
 * Returns the line-segment editor to selection. Each click installs a new LineSegEditorSelectMode,
 * restores the default cursor and repaints the editor.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorSelectMode;
import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorSelectActionListener implements ActionListener
{
	LineSegEditor editor;
	public LineSegEditorSelectActionListener(LineSegEditor editor_){
		editor = editor_;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.setMode(new LineSegEditorSelectMode(editor));
		editor.setLineSegEditorImageLabelCursor(new Cursor (Cursor.DEFAULT_CURSOR));
		// Unlike the drawing-mode handlers, this one repaints the editor straight after switching
		// modes.
		editor.repaint();
	}

}
