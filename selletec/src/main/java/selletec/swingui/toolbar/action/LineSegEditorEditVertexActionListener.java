/*
 * Switches the line-segment editor into vertex editing. Each click installs a new
 * LineSegEditorEditVertexMode for the editor and sets a hand cursor on its image label, unlike the
 * crosshair used by the drawing modes.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorEditVertexMode;
import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorEditVertexActionListener implements ActionListener
{
	LineSegEditor editor;
	public LineSegEditorEditVertexActionListener(LineSegEditor editor_)
	{
		editor = editor_;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.setMode(new LineSegEditorEditVertexMode(editor));
		editor.setLineSegEditorImageLabelCursor(new Cursor (Cursor.HAND_CURSOR));
	}

}
