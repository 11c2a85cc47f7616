/*
 * Applies one of five view changes to the window's spread canvas, chosen by the kind string:
 * ZoomIn, ZoomOut, FullSize, FitWidth or FitHeight. Nothing happens when no spread is loaded or
 * when the kind is any other string.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.swingui.AbstractGSWindow;

public class ZoomInOutActionListener implements ActionListener{
	private String kind = new String();
	private AbstractGSWindow parent;
	
	public ZoomInOutActionListener(AbstractGSWindow parent, String kind_) {
		kind = kind_;
		this.parent = parent;
	}
	
	public void actionPerformed(ActionEvent ae){
		// Only the spread is checked before the canvas is used.
		if (parent.getSpread() == null) 
			return;
		if (kind.equals("ZoomIn")) 
			parent.getSpreadCanvas().zoomIn();
		else if (kind.equals("ZoomOut"))
			parent.getSpreadCanvas().zoomOut();
		else if (kind.equals("FullSize"))
			parent.getSpreadCanvas().fullSize();
		else if (kind.equals("FitWidth"))
			parent.getSpreadCanvas().fitWidth();
		else if (kind.equals("FitHeight"))
			parent.getSpreadCanvas().fitHeight();
	}
	
}
