/*
 * Saves the line-segment editor's segments as XML. It passes the constructor's forced flag to the
 * editor's saveInXML, then updates and repaints the workspace spread tree.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.WorkspaceWindow;

public class SaveLineSegmentsInXMLFormatAction implements ActionListener {
	private LineSegEditor editor;
	private boolean forced = true;

	public SaveLineSegmentsInXMLFormatAction(LineSegEditor parent, boolean forced) {
		editor = parent;
		this.forced = forced;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.saveInXML(forced);
		WorkspaceWindow.getInstance().updateAndPaintSpreadTree();
	}
}
