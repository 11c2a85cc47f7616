/*
 * On an action event, reads the indexes of the lines selected in the editor and opens a
 * LineSegEditorDivideModeFrame for that editor and selection, without keeping a reference to the
 * frame.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorDivideActionListener implements ActionListener {
	LineSegEditor editor;

	public LineSegEditorDivideActionListener(LineSegEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ArrayList<Integer> selectedIndexes = editor.getSelectedLineIndexes();
		new LineSegEditorDivideModeFrame(editor, selectedIndexes);
	}
}
