package selletec;

import javax.swing.SwingUtilities;

import selletec.logical.Preference;
import selletec.swingui.WorkspaceWindow;

/**
 * Starts the program: reads the settings and shows the main window.
 */
public class Main {
	public static void main(String[] args) {
		// Runs on the event dispatch thread. The settings are read before the window is built.
		SwingUtilities.invokeLater(() -> {
			Preference.getInstance();
			WorkspaceWindow.getInstance().setVisible(true);
		});
	}
}
