/*
 * Puts the editor into level-line mode on its tilt image panel. The panel is fetched from the
 * editor on each click and passed to the new LineSegEditorTiltImagePanelLevelLineMode. Repeated
 * clicks while that mode is active change nothing, and the cursor is never touched.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorTiltImagePanelLevelLineMode;
import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorTiltImagePanelLevelLineActionListener implements
		ActionListener
{
	LineSegEditor editor;
	public LineSegEditorTiltImagePanelLevelLineActionListener(LineSegEditor editor_){
		editor = editor_;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		LineSegEditorTiltImagePanel panel = editor.getTiltPanel();
		if(editor.getMode() instanceof  LineSegEditorTiltImagePanelLevelLineMode)
			return;
		editor.setMode(new LineSegEditorTiltImagePanelLevelLineMode(editor, panel));
	}
}
