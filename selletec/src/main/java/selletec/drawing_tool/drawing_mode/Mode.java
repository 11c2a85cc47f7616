/*
 * Contract shared by drawing modes such as LinesMode: the mouse handlers and paint all receive the
 * SpreadCanvas they act on, alongside the temporary flag, cancel and addingMarkup.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.SpreadCanvas;
import selletec.swingui.GSMouseEvent;

/**
 * State Pattern
 * all mode(in state) will implements normal eight actions
 */
public interface Mode {

	void mouseClicked(GSMouseEvent e,SpreadCanvas canvas);

	void mouseEntered(GSMouseEvent e,SpreadCanvas canvas);

    void mouseExited(GSMouseEvent e,SpreadCanvas canvas);

    void mousePressed(GSMouseEvent e,SpreadCanvas canvas);

    void mouseReleased(GSMouseEvent e,SpreadCanvas canvas);

    void mouseDragged(GSMouseEvent e,SpreadCanvas canvas);

    void mouseMoved(GSMouseEvent e,SpreadCanvas canvas);

    void paint(Graphics g,SpreadCanvas canvas);
    
    /**
     * LinesMode copies this flag onto each region it creates.
     */
    boolean isTemporary();
    
    void setTemporary(boolean sw);
    
    /**
     * In LinesMode this drops both picked points and starts a new vertex list.
     */
    void cancel();
    
    boolean addingMarkup();
}
