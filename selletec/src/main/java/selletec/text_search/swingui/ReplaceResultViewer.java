package selletec.text_search.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;

import selletec.logical.SmartDocument;
import selletec.smleditor.swingui.GSEditor;
import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.smleditor.swingui.GSTabbedPane;
import selletec.swingui.WorkspaceWindow;
import selletec.text_search.SearchTextAction;
import selletec.text_search.logical.SearchResult;

/**
 * The matches of a search, to be replaced: Replace replaces the matches selected in the list,
 * Replace All every match. The search then runs again and the list shows what is left.
 */
@SuppressWarnings("serial")
public class ReplaceResultViewer extends SearchResultViewer {
	/**
	 * Inserted as typed, also for regular expression searches.
	 */
	private String replacement;
	private SearchTextAction action;

	public ReplaceResultViewer(String query, String replacement, List<SearchResult> results, SearchTextAction action) {
		super(query, results);
		setTitle("Replace: " + query + " -> " + replacement);
		this.replacement = replacement;
		this.action = action;
		JButton replace = new JButton("Replace");
		replace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With nothing selected no text changes, but the search still runs again.
				replace(list.getSelectedValuesList());
			}
		});
		buttonPanel.add(replace);
		JButton replaceAll = new JButton("Replace All");
		replaceAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replace(ReplaceResultViewer.this.results);
			}
		});
		buttonPanel.add(replaceAll);
	}

	/**
	 * Replaces the matches in their texts (through an editor pane, as the editor saves them),
	 * refreshes the editors open on their page, and searches again.
	 */
	public void replace(List<SearchResult> toReplace) {
		// Each page text is edited once, in the order of its first match.
		Set<String> uris = new LinkedHashSet<String>();
		// Every result's flag is rewritten here, so selections from an earlier call never carry
		// over.
		for (SearchResult result : results) {
			result.setSelected(toReplace.contains(result));
			if (result.isSelected())
				uris.add(result.getDocumentURI());
		}
		for (String uri : uris) {
			SmartDocument document = getDocument(uri);
			// An editor open on the page keeps its texts in its panes: they go to the page first
			// and come back replaced.
			List<GSTabbedPane> openTabs = GSEditor.getOpenTabs(getSpread(document));
			for (GSTabbedPane tabs : openTabs)
				tabs.save();
			String searched = getSearchedText(document);
			GSEditorTextPane pane = new GSEditorTextPane(document);
			pane.load();
			// Read once, before any replacement. Each match is mapped against this unchanged text,
			// which holds only because the matches after it were already replaced.
			String edited = getText(pane);
			// From the last match to the first, so that the earlier ones keep their places.
			for (int i = results.size() - 1; i >= 0; i--) {
				SearchResult result = results.get(i);
				if (result.isSelected() && uri.equals(result.getDocumentURI())) {
					int[] range = toEditorRange(searched, result.getIndex(), result.getTextToShow().getLength(), edited);
					pane.select(range[0], range[1]);
					pane.replaceSelection(replacement);
				}
			}
			pane.save();
			for (GSTabbedPane tabs : openTabs)
				tabs.updateText();
		}
		if (!uris.isEmpty())
			WorkspaceWindow.setUpdated(true);
		// The same action runs again, and its new results replace the list.
		action.execute();
		setResults(action.getResults());
	}
}
