/*
 * Switches the line-segment editor into semi-automatic line segmentation. Each click installs a
 * new LineSegEditorSemiAutomaticMode for the editor and sets a crosshair cursor on its image
 * label, as the drawing modes do.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorSemiAutomaticMode;
import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorSemiAutomaticLineSegmentationActionListener implements ActionListener
{
	LineSegEditor editor;
	public LineSegEditorSemiAutomaticLineSegmentationActionListener(LineSegEditor editor_){
		editor = editor_;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.setMode(new LineSegEditorSemiAutomaticMode(editor));
		editor.setLineSegEditorImageLabelCursor(new Cursor (Cursor.CROSSHAIR_CURSOR));
	}

}
