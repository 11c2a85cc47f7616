/*
 * Contract for the line-segment editor's states: the mouse handlers and paint act on a
 * LineSegEditorCanvas, each state exposes a LineSegEditorMode through setMode and getMode, and
 * getType names the state by one of the three int constants below.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

public interface LineSegEditorState {
	/**
	 * Values returned by getType; the uni-selected and multi-selected states return 1 and 2.
	 */
	static final int DEFAULT=0;
	static final int UNISELECTED=1;
	static final int MULTISELECTED=2;
	
	void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas);

	void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas);
    void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas);
    void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas);
    void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas);
    void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas);
    void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas);
    void paint(Graphics g, LineSegEditorCanvas canvas);  
    void setMode(LineSegEditorMode mode);
    LineSegEditorMode getMode();
    int getType();
    void setParentLinesegEditor();
    LineSegEditor getParentLinesegEditor();
}
