package selletec.text_search.swingui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import selletec.logical.IDAT;
import selletec.logical.Preference;
import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.UsersNote;
import selletec.logical.UsersNoteTree;
import selletec.smleditor.swingui.GSEditor;
import selletec.smleditor.swingui.GSTabbedPane;
import selletec.text_search.logical.SearchResult;
import sml_editor.swingui.EditorTextPane;
import sml_editor.swingui.GSHTMLEditorTextPane;

/**
 * Lists the matches of a text search, each with its page, its text and the match in its context.
 * Opening a match (double click or Open) shows it selected in the editor of its page.
 */
@SuppressWarnings("serial")
public class SearchResultViewer extends JFrame {
	protected String query;
	protected List<SearchResult> results;
	protected JList<SearchResult> list = new JList<SearchResult>();
	protected JLabel message = new JLabel();
	protected JPanel buttonPanel = new JPanel();

	public SearchResultViewer(String query, List<SearchResult> results) {
		super("Search: " + query);
		this.query = query;
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, toHtml((SearchResult) value), index, isSelected, cellHasFocus);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					openSelected();
			}
		});
		JButton open = new JButton("Open");
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openSelected();
			}
		});
		buttonPanel.add(open);
		add(message, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		setResults(results);
		setSize(600, 400);
	}

	protected void setResults(List<SearchResult> results) {
		this.results = results;
		// The list holds the same objects as results. SearchResult defines no equals, so the
		// replace viewer finds list selections in results by identity.
		list.setListData(results.toArray(new SearchResult[0]));
		message.setText(results.isEmpty() ? "No text contains \"" + query + "\"."
				: results.size() + (results.size() == 1 ? " match" : " matches") + " of \"" + query + "\"");
	}

	private void openSelected() {
		if (list.getSelectedValue() != null) {
			open(list.getSelectedValue());
			// Repainted so the opened entry turns grey, since setting wasShown is no list model
			// change.
			list.repaint();
		}
	}

	/**
	 * The page and text of the match, then the match in bold red within its context; grey once
	 * it was opened.
	 */
	private String toHtml(SearchResult result) {
		TextToShow shown = result.getTextToShow();
		String text = shown.getText();
		// Example: text "see foo here", start 4, length 3, so end is 7 and "foo" is bold.
		int end = shown.getStart() + shown.getLength();
		SmartDocument document = getDocument(result.getDocumentURI());
		Spread spread = getSpread(document);
		return "<html><font color=" + (result.wasShown() ? "gray" : "blue") + ">"
				+ escape((spread == null ? document.getName() : spread.getName()) + " / " + getTabName(document))
				+ "</font>&nbsp;&nbsp;" + escape(text.substring(0, shown.getStart())) + "<b><font color=red>"
				+ escape(text.substring(shown.getStart(), end)) + "</font></b>" + escape(text.substring(end)) + "</html>";
	}

	private static String escape(String text) {
		// "&" is replaced first, so the entities added after it are not escaped a second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace('\n', ' ');
	}

	/**
	 * Opens the compact editor of the match's page on the match's text, with the match selected.
	 */
	public static GSEditor open(SearchResult result) {
		result.setWasShown(true);
		SmartDocument document = getDocument(result.getDocumentURI());
		final GSEditor editor = GSEditor.createCompactGSEditor(getSpread(document));
		GSTabbedPane tabs = editor.getSMLTabbedPane();
		// The tab is found by the name getTabName gives, so that name must match the editor's tab
		// title.
		tabs.setSelectedIndex(tabs.indexOfTab(getTabName(document)));
		final EditorTextPane pane = editor.getGSEditorToolBar().getTextPane();
		// Computed from the pane's text when the editor is built, before the window shows.
		final int[] range = toEditorRange(getSearchedText(document), result.getIndex(),
				result.getTextToShow().getLength(), getText(pane));
		// The editor puts its carets at the start when it is activated: select after that.
		editor.addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				// Removed first, so only the first activation selects. Later activations leave the
				// user's caret alone.
				editor.removeWindowListener(this);
				editor.setCaret(range[0]);
				pane.moveCaretPosition(range[1]);
				pane.getCaret().setSelectionVisible(true);
				pane.requestFocusInWindow();
			}
		});
		editor.setVisible(true);
		return editor;
	}

	/**
	 * The text of a page or the users' note with that URI, or null.
	 */
	public static SmartDocument getDocument(String uri) {
		// Notes are checked first, so a note wins over a page text with the same URI.
		for (UsersNote note : UsersNoteTree.getInstance().getUsersNotes())
			if (note.getURI().equals(uri))
				return note;
		Spread spread = SpreadTree.getInstance().getSpreadByResourceURI(uri);
		if (spread != null)
			for (IDAT idat : new IDAT[] { spread.getFirstIDAT(), spread.getSecondIDAT(), spread.getThirdIDAT() })
				if (idat.getURI().equals(uri))
					return idat;
		return null;
	}

	/**
	 * The page of a text, or of a users' note (the note named by the page's URI).
	 */
	protected static Spread getSpread(SmartDocument document) {
		// Null when no page matches; toHtml then shows the document's own name.
		return document instanceof IDAT ? ((IDAT) document).getSpread()
				: SpreadTree.getInstance().getSpreadByURI(document.getName());
	}

	/**
	 * The editor's tab of the text.
	 */
	protected static String getTabName(SmartDocument document) {
		if (!(document instanceof IDAT))
			return "UsersNote";
		int type = ((IDAT) document).getType();
		Preference preference = Preference.getInstance();
		// Types 1 and 2 give the first and second name; any other type gives the third.
		return type == 1 ? preference.getFirstIDATName() : type == 2 ? preference.getSecondIDATName() : preference.getThirdIDATName();
	}

	/**
	 * The text of the document as the search renders it: blanks kept as non-breaking spaces.
	 */
	protected static String getSearchedText(SmartDocument document) {
		GSHTMLEditorTextPane pane = new GSHTMLEditorTextPane(null, null);
		// Only spaces outside tags are replaced: the lookahead needs the next angle bracket to be
		// "<", or the end. In "<p class=x>a  b</p>" the space in the tag stays, and both spaces
		// between a and b become non-breaking, so rendering does not collapse them.
		pane.setText(document.getSource().replaceAll(" (?=[^<>]*(<|$))", "&nbsp;"));
		return getText(pane);
	}

	protected static String getText(JTextComponent pane) {
		try {
			// 0 to length is always a valid range here.
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Start and end, in the editor's text (where blanks are collapsed), of the match at index in
	 * the searched text: the same non-blank characters lie before them.
	 */
	protected static int[] toEditorRange(String searched, int index, int length, String edited) {
		// Example: the searched text is "a", two non-breaking spaces, "b", with match "b" at 3 and
		// length 1, and the edited text is "a b". One non-blank lies before the match, so the
		// start passes "a" to 1, then skips the blank to 2. The end counts two non-blanks and
		// reaches 3. It skips no blanks, as "b" is not blank, giving the range [2, 3].
		int start = toEditorIndex(searched, index, edited, length > 0 && !isBlank(searched.charAt(index)));
		// The start skips blanks only when the match starts with a non-blank, and the end only
		// when the match ends with a blank. Blanks inside a match stay in it.
		int end = length == 0 ? start : toEditorIndex(searched, index + length, edited, isBlank(searched.charAt(index + length - 1)));
		// Never below start, so an empty match gives an empty range.
		return new int[] { start, Math.max(start, end) };
	}

	private static int toEditorIndex(String searched, int index, String edited, boolean skipBlanks) {
		int count = 0;
		for (int i = 0; i < index; i++)
			if (!isBlank(searched.charAt(i)))
				count++;
		int position = 0;
		// If the edited text has fewer non-blank characters, the position stops at its end.
		while (count > 0 && position < edited.length())
			if (!isBlank(edited.charAt(position++)))
				count--;
		while (skipBlanks && position < edited.length() && isBlank(edited.charAt(position)))
			position++;
		return position;
	}

	private static boolean isBlank(char c) {
		// Character.isWhitespace is false for U+00A0, the non-breaking space the searched text
		// uses for blanks.
		return Character.isWhitespace(c) || c == '\u00A0';
	}
}
