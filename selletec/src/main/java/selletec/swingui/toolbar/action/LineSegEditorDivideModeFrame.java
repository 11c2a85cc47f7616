package selletec.swingui.toolbar.action;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import selletec.drawing_tool.drawing_mode.LineSegEditorDivideMode;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * Starts dividing the selected lines one after the other: press at the start of the cut line,
 * double-click at its end; a right click cancels.
 */
public class LineSegEditorDivideModeFrame {

	public LineSegEditorDivideModeFrame(LineSegEditor editor, ArrayList<Integer> selectedIndexes) {
		// With nothing selected, only the message is shown and the editor keeps its current mode.
		if (selectedIndexes.isEmpty()) {
			JOptionPane.showMessageDialog(editor, "Select the lines to divide first.", "Divide",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		editor.setMode(new LineSegEditorDivideMode(editor, selectedIndexes));
	}
}
