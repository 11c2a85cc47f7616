/*
 * Opens the move-and-resize window for the line-segment editor. When lines are hidden, it shows an
 * error dialog and stops. Otherwise it builds a LineSegEditorMoveAndResizeFrame for the editor,
 * resets the image label cursor to default and shows the frame, so each click creates a new frame.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import selletec.drawing_tool.ImageLabel;
import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.LineSegEditorMoveAndResizeFrame;

public class LineSegEditorMoveAndResizeActionListener implements
		ActionListener {

	private LineSegEditor editor;
	private Spread spread;



	public LineSegEditorMoveAndResizeActionListener(LineSegEditor parent) {
		editor = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		spread = editor.getSpread();
		// Lines must be visible before they can be moved or resized; the flag is read through a
		// static call on ImageLabel, not on this editor's own label.
		if (!ImageLabel.isLineShown()) {
			JOptionPane.showMessageDialog(new JFrame(), "Please show Lines",
					"error", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		LineSegEditorMoveAndResizeFrame frame = new LineSegEditorMoveAndResizeFrame(
				editor);
		editor.setLineSegEditorImageLabelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		frame.setVisible(true);

	}
}
