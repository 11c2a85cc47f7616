/*
 * A LineSegEditorState for the multi-selected case: getType reports MULTISELECTED, getMode and
 * getParentLinesegEditor return null, and the two setters store nothing. Unlike the uni-selected
 * state it has a public constructor and no shared instance, so each caller makes its own object.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

/**
 * Multi-selection state in which every event is ignored.
 */
public class LineSegEditorMultiSelectedState implements LineSegEditorState {

	public LineSegEditorMultiSelectedState(){
	}
	
	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public int getType() {
		// Callers tell this state apart from the others by the value 2.
		return MULTISELECTED;
	}

	@Override
	public LineSegEditorMode getMode() {
		// Stays null even after setMode, since setMode keeps nothing.
		return null;
	}

	@Override
	public void setMode(LineSegEditorMode mode) {
		
	}

	@Override
	public LineSegEditor getParentLinesegEditor() {
		return null;
	}

	@Override
	public void setParentLinesegEditor() {
		
	}

}
