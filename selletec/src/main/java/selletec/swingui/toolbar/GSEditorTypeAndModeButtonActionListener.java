package selletec.swingui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.smleditor.swingui.GSEditor;

/**
 * The editor's type and mode button: a click switches between the compact and the full editor,
 * an Alt+click in the full editor moves the image pane to its next position.
 */
public class GSEditorTypeAndModeButtonActionListener implements ActionListener {
	private GSEditor editor;

	public GSEditorTypeAndModeButtonActionListener(GSEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UtilityToolBar toolBar = editor.getUtilityToolBar();
		// Alt+click in the compact editor does nothing; a plain click toggles the type in either
		// editor.
		if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0) {
			if (editor.getEditorType() == GSEditor.FULL) {
				// The icon is advanced from the current display mode, so it must run before
				// stepDisplayMode changes that mode.
				toolBar.setGSEditorTypeAndDisplayModeIconToNextFullEditorIcon();
				editor.stepDisplayMode();
			}
		} else if (editor.getEditorType() == GSEditor.COMPACT) {
			toolBar.setGSEditorTypeAndDisplayModeIconToFullEditorIcon();
			editor.setEditorType(GSEditor.FULL);
		} else {
			toolBar.setGSEditorTypeAndDisplayModeIconToCompactEditorIcon();
			editor.setEditorType(GSEditor.COMPACT);
		}
	}
}
