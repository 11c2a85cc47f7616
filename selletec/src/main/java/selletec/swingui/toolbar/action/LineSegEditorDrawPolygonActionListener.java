/*
 * Switches the line-segment editor into polygon drawing. Each click installs a fresh
 * LineSegEditorDrawPolygonMode bound to the editor and puts a crosshair cursor on the editor's
 * image label.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorDrawPolygonMode;
import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorDrawPolygonActionListener implements ActionListener
{
	LineSegEditor editor;
	public LineSegEditorDrawPolygonActionListener(LineSegEditor editor_){
		editor = editor_;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		 editor.setMode(new LineSegEditorDrawPolygonMode(editor));
	        editor.setLineSegEditorImageLabelCursor(new Cursor (Cursor.CROSSHAIR_CURSOR));
	}

}
