/*
 * Opens a line segment editor for the workspace window's chosen spread after turning line display
 * on. It shows an error dialog when no spread is chosen and does nothing while an editor is
 * already open.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.drawing_mode.LineSegEditorSelectMode;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.WorkspaceWindow;

/**
 * The listener for the line segment editor button on the toolbar of workspace window
 */
public class LineSegEditorActionListener implements ActionListener {

	private WorkspaceWindow parent;

	@Override
	public void actionPerformed(ActionEvent e) {
		parent = WorkspaceWindow.getInstance();
		ImageLabel.setLineVisible(true);
		
		if (parent.getSpread() == null) {
			JOptionPane.showMessageDialog(WorkspaceWindow.getInstance(), "Spread is not chosen", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (parent.isLineSegEditorOpen() == true)	return; // when it is open, show nothing 

		LineSegEditor editor = new LineSegEditor(parent.getSpread());
		// The editor is registered before the cancel check, so if its image label was canceled it
		// is unregistered again by setting null.
		parent.setLineSegEditor(editor);
		if (editor.getLineSegEditorImageLabel().isCanceled()) {
			parent.setLineSegEditor(null);
			return;
		}
		// The select mode is attached only after the cancel check passes, then the editor is
		// shown.
		editor.setMode(new LineSegEditorSelectMode(editor));
		editor.setVisible(true);

	}		

}
