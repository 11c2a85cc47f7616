/*
 * Starts interactive rotation of the line-segment editor's lines. A click is refused with a dialog
 * when lines are hidden, and ignored when rotation mode is already active. Otherwise it creates a
 * LineSegEditorRotationFrame, installs a LineSegEditorRotationMode that receives both the editor
 * and that frame, resets the cursor to default and shows the frame.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.drawing_tool.drawing_mode.LineSegEditorRotationMode;
import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.LineSegEditorRotationFrame;

public class LineSegEditorRotateActionListener implements ActionListener
{
	private LineSegEditor editor;
	private LineSegEditorImageLabel imglabel;
	private int center_x;
	private int center_y;
	private Spread spread;

	public LineSegEditorRotateActionListener(LineSegEditor editor_) {
		editor = editor_;
		 imglabel = editor.getLineSegEditorImageLabel();
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		spread = editor.getSpread();
		if (!ImageLabel.isLineShown()) {
			JOptionPane.showMessageDialog(new JFrame(), "Please show Lines",
					"error", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Without this guard, every extra click would open another rotation frame and replace the
		// active mode.
		if (editor.getMode() instanceof LineSegEditorRotationMode)
			return;

		LineSegEditorRotationFrame frame = new LineSegEditorRotationFrame(editor);
		// The mode is installed before the frame is shown, and it is given the same frame instance
		// that becomes visible.
		editor.setMode(new LineSegEditorRotationMode(editor, frame));
		editor.setLineSegEditorImageLabelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		frame.setVisible(true);
	}
}
