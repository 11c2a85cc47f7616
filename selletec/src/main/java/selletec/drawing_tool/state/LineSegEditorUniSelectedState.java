/*
 * A single shared LineSegEditorState for one selected segment, in which every mouse handler and
 * paint return at once, except mouseEntered, which repaints the canvas. getType reports
 * UNISELECTED, getMode and getParentLinesegEditor return null, and the two setters keep nothing.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;
import java.awt.Point;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.logical.LineSegment;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

public class LineSegEditorUniSelectedState implements LineSegEditorState {
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object, and the
	 * private constructor keeps it the only one, so its fields are shared by all callers.
	 */
	private static LineSegEditorUniSelectedState singleton=new LineSegEditorUniSelectedState();
	public static LineSegEditorUniSelectedState getInstance(){	
		return singleton;
	}
	
	private LineSegEditorUniSelectedState(){
	}
	private boolean markupMovable=false;
    private Point start, end;
    
    private LineSegment selectedLineSeg;
    
    private boolean createArrowPointMode=false;
    
    private boolean deleteArrowPointMode=false;
    
    private boolean moveArrowPointMode=false;
    
	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
		return;
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		return;
	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Entering the canvas triggers a repaint, although this state's own paint draws nothing.
		canvas.repaint();		
		return;
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
		return;
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
		return;
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		return;
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		return;
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		return;
	}

	@Override
	public int getType() {
		return UNISELECTED;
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
		// Always null here; setParentLinesegEditor takes no argument and stores nothing.
		return null;
	}
	@Override
	public void setParentLinesegEditor() {
		
	}
	
	
}
