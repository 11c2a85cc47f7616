/*
 * Saves the line-segment editor's segments in Segfo format. It passes the forced flag fixed at
 * construction to the editor, which performs the save, then updates and repaints the workspace
 * spread tree.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.WorkspaceWindow;

public class SaveLineSegmentsInSegfoFormatAction implements ActionListener
{
	private LineSegEditor editor;
	private Spread spread;
	private String file_name;
	private JFileChooser chooser;
	private boolean forced;

	public SaveLineSegmentsInSegfoFormatAction(LineSegEditor parent, boolean forced){
		editor = parent;
		this.forced = forced;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		editor.saveInSegfo(forced);
		WorkspaceWindow.getInstance().updateAndPaintSpreadTree();
	}
}
