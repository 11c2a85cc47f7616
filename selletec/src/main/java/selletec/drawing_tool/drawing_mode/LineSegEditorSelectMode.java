package selletec.drawing_tool.drawing_mode;

import java.awt.event.MouseEvent;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

/**
 * Selects lines: a click selects one line, Shift+click extends the selection to a range and
 * Ctrl+click toggles one line. It only stores the editor, because it is built while the editor is
 * still being constructed.
 */
public class LineSegEditorSelectMode extends LineSegEditorModeAdapter {
	public LineSegEditorSelectMode(LineSegEditor editor) {
		super(editor);
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		LineSegEditorImageLabel label = canvas.getLineSegEditorImageLabel();
		int index = label.getLineIndex(e.getPoint().x, e.getPoint().y);
		// A negative index means no line is under the point, so Shift or Ctrl on empty space falls
		// through to clearing the selection.
		if (e.isShiftDown() && index >= 0) {
			label.addSelectedRegionOfIndexes(index);
		} else if (e.isControlDown() && index >= 0) {
			label.setIsSelected(index, !label.isSelected(index));
		} else {
			label.resetSelectionOfLines();
			if (index >= 0)
				label.setIsSelected(index, true);
		}
		// Repaints after every left press, including one that only cleared the selection.
		canvas.repaint();
	}
}
