/*
 * Saves from the toolbar in one of three modes chosen at construction. Mode 1 saves through a
 * WebDavListenerAction. Mode 2 saves the current file when no project is open, or the project when
 * one is. Any other mode saves everything when no project is open. After a successful local save,
 * the workspace window is unlocked and its last-save value is set to 0.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.swingui.WorkspaceWindow;

import webdav.WebDavListenerAction;

public class SaveActionListener implements ActionListener{
	protected int mode = 0;
	public SaveActionListener(int mode_){
		mode = mode_;
	}

	public void actionPerformed(ActionEvent ae) {
		if(mode == 1){
			new WebDavListenerAction().save();
		}else if(mode == 2){
			WorkspaceWindow window = WorkspaceWindow.getInstance();
			boolean ans = false;
			if (window.getCurrentProject() == null ) {
				ans=window.saveAll(window.getCurrentFile());
			}
			else{
				ans = window.saveProject();
			}
			// A failed save returns early, so the window stays locked and its last-save value is
			// left unchanged.
			if(!ans)
				return;
			window.unlock();
			window.setLastsave(0);
		}
		else {
			WorkspaceWindow window = WorkspaceWindow.getInstance();
			boolean ans = false;
			if (window.getCurrentProject() == null) {
				ans = window.saveAll();
			}
			else {
				JOptionPane.showMessageDialog(null,"This function has not been implemented yet.");
				ans = false;
			}
			if(!ans)
				return;
			window.unlock();
			window.setLastsave(0);
		}
	}

}
