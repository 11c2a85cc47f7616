package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;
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
public class LineSegEditorSelectMode implements LineSegEditorMode {
	private LineSegEditor editor;

	public LineSegEditorSelectMode(LineSegEditor editor) {
		this.editor = editor;
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		LineSegEditorImageLabel label = canvas.getLineSegEditorImageLabel();
		int index = label.getLineIndex(e.getPoint().x, e.getPoint().y);
		if (e.isShiftDown() && index >= 0) {
			label.addSelectedRegionOfIndexes(index);
		} else if (e.isControlDown() && index >= 0) {
			label.setIsSelected(index, !label.isSelected(index));
		} else {
			label.resetSelectionOfLines();
			if (index >= 0)
				label.setIsSelected(index, true);
		}
		canvas.repaint();
	}

	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
	}

	@Override
	public void cancel() {
	}

	@Override
	public void setParentLinesegEditor() {
	}

	@Override
	public LineSegEditor getParentLinesegEditor() {
		return editor;
	}
}
