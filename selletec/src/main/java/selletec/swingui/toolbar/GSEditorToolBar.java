/*
 * Builds a non-floating toolbar with one Find button that works on whichever text pane was last
 * set from outside; a click hands this toolbar to SearchDialogManager and then shows the search
 * dialog.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.current_text_search.SearchDialogManager;
import sml_editor.swingui.EditorTextPane;

/**
 * Toolbar of the editor's text tabs. It acts on the text pane last handed to it.
 */
@SuppressWarnings("serial")
public class GSEditorToolBar extends JToolBar {
	/**
	 * Null until setTextPane is first called, so getTextPane returns null before that.
	 */
	private EditorTextPane textPane;

	public GSEditorToolBar() {
		setFloatable(false);
		JButton find = new JButton("Find");
		find.setToolTipText("Find in this text (Ctrl+F)");
		find.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The toolbar is registered before visible() is called, so the manager already
				// holds it when the dialog appears.
				SearchDialogManager.setGSEditorToolBar(GSEditorToolBar.this);
				SearchDialogManager.visible();
			}
		});
		add(find);
	}

	public void setTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public EditorTextPane getTextPane() {
		return textPane;
	}
}
