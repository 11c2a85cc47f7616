package selletec.all_text_search;

import java.util.List;

import selletec.smleditor.swingui.GSEditor;
import selletec.spread_selection.SetScopePanel;
import selletec.swingui.toolbar.GSEditorToolBar;
import selletec.text_search.SearchTextAction;
import selletec.text_search.logical.SearchResult;
import selletec.text_search.swingui.SearchResultViewer;

/**
 * Find and replace through all texts. It works in the editor whose text last had the focus.
 */
public class SearchAllDialogManager {
	/**
	 * Static: the whole program shares one editor and one set of options. The last setEditor call
	 * wins.
	 */
	private static GSEditor editor;
	private static GSEditorToolBar gsEditorToolBar;
	private static String query;
	private static boolean regex;
	private static boolean caseSensitive;

	public static void setEditor(GSEditor gsEditor, GSEditorToolBar toolBar) {
		editor = gsEditor;
		gsEditorToolBar = toolBar;
	}

	/**
	 * The query and options of the next findfirst (the replacement is done by the replace viewer).
	 */
	public static void setting(String queryText, String replacement, boolean isRegex, boolean isCaseSensitive) {
		query = queryText;
		regex = isRegex;
		caseSensitive = isCaseSensitive;
	}

	/**
	 * Shows the first match in the texts of the document type (TextSearchEngine's 1 to 5) and
	 * scope (SetScopePanel's ALL, CURRENT_DIRECTORY, or SELECTED_SPREADS with the page indexes)
	 * selected in the editor of its page. Null when there is none.
	 */
	public static GSEditor findfirst(int documentType, int scope, String spreadSelection) {
		SearchTextAction action = new SearchTextAction(query, SetScopePanel.getSpreads(scope, spreadSelection),
				documentType, caseSensitive, regex);
		action.execute();
		List<SearchResult> results = action.getResults();
		// Only the first result is opened; null when nothing matches.
		return results.isEmpty() ? null : SearchResultViewer.open(results.get(0));
	}
}
