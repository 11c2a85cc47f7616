/*
 * Opens a workspace either through WebDavListenerAction or from a local file picked in the
 * workspace window's file chooser, depending on the source given at construction.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import selletec.swingui.WorkspaceWindow;

import webdav.WebDavListenerAction;

public class OpenActionListener implements ActionListener {
	private final int source;

	/** source 0: a local GS (workspace) file chosen by the user, 1: the WebDAV one. */
	public OpenActionListener(int source) {
		this.source = source;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any source other than 1 takes the local path, and a cancelled chooser opens nothing.
		if (source == 1) {
			new WebDavListenerAction().open();
			return;
		}
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		JFileChooser chooser = window.createFileChooser();
		if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION)
			window.open(chooser.getSelectedFile());
	}
}
