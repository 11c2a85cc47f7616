package selletec.all_text_search;

import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.toolbar.GSEditorToolBar;

/**
 * Find and replace through all texts. It works in the editor whose text last had the focus.
 */
public class SearchAllDialogManager {
	private static GSEditor editor;
	private static GSEditorToolBar gsEditorToolBar;

	public static void setEditor(GSEditor gsEditor, GSEditorToolBar toolBar) {
		editor = gsEditor;
		gsEditorToolBar = toolBar;
	}
}
