/*
 * Base for the line segment editor modes. It keeps the editor given at construction and returns it
 * as the parent editor. Every mouse, paint and cancel handler is empty, so a subclass overrides
 * only the events it reacts to.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

/**
 * A line segment editor mode that does nothing on any event; a mode overrides what it handles.
 */
public abstract class LineSegEditorModeAdapter implements LineSegEditorMode {
	/**
	 * Set once by the constructor. Subclasses use it for undo snapshots, the spread and line index
	 * updates.
	 */
	protected final LineSegEditor editor;

	protected LineSegEditorModeAdapter(LineSegEditor editor) {
		this.editor = editor;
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
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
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
