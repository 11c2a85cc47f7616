/*
 * Builds a toolbar with an undo and a redo icon button, each firing the listener passed in; the
 * icon files are read from paths relative to the working directory.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Undo and redo buttons.
 */
@SuppressWarnings("serial")
public class HistoryToolBar extends JToolBar {

	public HistoryToolBar(ActionListener undo, ActionListener redo) {
		JButton undoButton = new JButton(new ImageIcon("./icons/undo.png"));
		undoButton.setToolTipText("Undo");
		undoButton.addActionListener(undo);
		add(undoButton);
		JButton redoButton = new JButton(new ImageIcon("./icons/redo.png"));
		redoButton.setToolTipText("Redo");
		redoButton.addActionListener(redo);
		add(redoButton);
	}
}
