/*
 * Zooms the line-segment editor's canvas in or out according to the type string fixed at
 * construction, "ZoomIn" or "ZoomOut". The cursor is reset to default on every click, even when
 * the type matches neither and no zoom happens.
 */
package selletec.swingui.toolbar.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.smleditor.swingui.LineSegEditor;

public class LineSegEditorZoomInOutActionListener implements ActionListener{
	LineSegEditor editor;
	String type;



	public LineSegEditorZoomInOutActionListener (LineSegEditor editor_, String type_){
		editor = editor_;
		type = type_;
	}

	public void actionPerformed(ActionEvent ae){
		editor.setLineSegEditorImageLabelCursor(new Cursor (Cursor.DEFAULT_CURSOR));
		LineSegEditorCanvas canvas=editor.getLineSegEditorCanvas();
		if(type.equals("ZoomIn")) canvas.zoomIn();
		else if(type.equals("ZoomOut")) canvas.zoomOut();
	}

}
