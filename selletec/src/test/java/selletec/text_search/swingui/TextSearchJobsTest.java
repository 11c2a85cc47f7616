/*
 * Drives the search dialog through its real Swing components after opening it from the main
 * window's menu. Setup types known texts into several pages and a user's note, so each test can
 * list the exact matches expected. Each test fills the dialog, clicks a document type, a scope and
 * an action on the event thread, then reads the viewer, editor or dictionary window that the click
 * shows. All tests share one dialog and the singleton spread and note trees, so windows and
 * selections are reset after each test. The class is skipped when no display is present.
 */
package selletec.text_search.swingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.TestPages;
import selletec.dictionary.DictionaryDialog;
import selletec.dictionary.DictionaryRegisterDialog;
import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.UsersNote;
import selletec.logical.UsersNoteTree;
import selletec.logical.region.RectangleRegion;
import selletec.smleditor.swingui.GSEditor;
import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.swingui.WorkspaceWindow;
import selletec.text_search.logical.SearchResult;

/**
 * The jobs of the search dialog as the main window's Search menu opens it, on pages whose texts
 * are typed as in the editor (needs a display).
 */
public class TextSearchJobsTest {
	/**
	 * Shared by all tests. These hold the loaded spreads and the dialog panel found after the
	 * Search menu opens it.
	 */
	private static List<Spread> spreads;
	private static TextSearchPanel panel;

	@BeforeClass
	public static void start() throws Exception {
		// Skips the class on a headless machine, where no window can be shown.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		SpreadTree.getInstance().load(TestPages.pages());
		spreads = SpreadTree.getInstance().getSpreads();
		// These texts fix every expected match. Page p1 has "Kyoto" and "kyoto-2" in its first
		// text and "Kyoto" in its second, p2 has "KYOTO", the fourth spread q1 has "Kyoto", and
		// the note has one more.
		type(spreads.get(0).getFirstIDAT(), "The temple in Kyoto is old. kyoto-2 has 25 gates.");
		type(spreads.get(0).getSecondIDAT(), "Kyoto no tera");
		type(spreads.get(1).getFirstIDAT(), "Nara temple, KYOTO road.");
		type(spreads.get(3).getFirstIDAT(), "Kyoto station.");
		// Notes from earlier runs are cleared first, so the note added next is the only one found.
		UsersNoteTree.getInstance().getUsersNotes().clear();
		UsersNote note = new UsersNote(spreads.get(0).getURI());
		UsersNoteTree.getInstance().getUsersNotes().add(note);
		type(note, "visit Kyoto again");
		// Opening the dialog and finding it both run on the event thread. The panel is taken from
		// whichever showing window holds a TextSearchPanel.
		SwingUtilities.invokeAndWait(() -> {
			JMenu search = WorkspaceWindow.getInstance().getJMenuBar().getMenu(1);
			search.getItem(0).doClick();
			for (Window window : Window.getWindows())
				if (window.isShowing() && component(window, TextSearchPanel.class, null) != null)
					panel = (TextSearchPanel) component(window, TextSearchPanel.class, null);
		});
	}

	@AfterClass
	public static void closeDialog() throws Exception {
		// The panel stays null when the display check skips the class, and then there is no dialog
		// to dispose.
		if (panel != null)
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(panel).dispose());
	}

	@After
	public void closeWindows() throws Exception {
		// Result, editor and dictionary windows are disposed after each test so that shown()
		// cannot return a window left by an earlier test.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof SearchResultViewer || window instanceof GSEditor || window instanceof DictionaryDialog)
					window.dispose();
			SpreadTree.getInstance().clearSelection();
		});
	}

	/** Types the text into the document as in its editor tab. */
	private static void type(SmartDocument document, String text) {
		// Loads the document into an editor pane, puts the caret at the end and inserts there. The
		// text is therefore appended to any existing content, and save() writes it back to the
		// document.
		GSEditorTextPane pane = new GSEditorTextPane(document);
		pane.load();
		pane.setCaretPosition(pane.getDocument().getLength());
		pane.replaceSelection(text);
		pane.save();
	}

	/** The first component of the class (with that text, for a button) inside the container. */
	private static Component component(Container container, Class<?> type, String text) {
		// Depth first: a component is checked before its children. A text may only be given with a
		// button type, because a match casts to AbstractButton.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return c;
			Component inside = c instanceof Container ? component((Container) c, type, text) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	private static void click(Container container, String text) {
		((AbstractButton) component(container, AbstractButton.class, text)).doClick();
	}

	/**
	 * Returns the last showing window of the type in Window.getWindows() order, or null if none
	 * shows.
	 */
	private static Window shown(Class<?> type) {
		Window found = null;
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				found = window;
		return found;
	}

	/**
	 * Fills the dialog, clicks the button (Search or Replace) and returns the window it shows.
	 */
	private static <T extends Window> T use(Class<T> shows, String query, String replacement, String documentType, String scope,
			boolean caseSensitive, boolean regex, String button) throws Exception {
		// Carries the window out of the lambda, since a local variable cannot be assigned inside
		// it.
		List<Window> windows = new ArrayList<Window>();
		SwingUtilities.invokeAndWait(() -> {
			JTextField find = (JTextField) component(panel, JTextField.class, null);
			find.setText(query);
			((JTextField) find.getParent().getComponent(3)).setText(replacement);
			((AbstractButton) component(panel, AbstractButton.class, "Case sensitive")).setSelected(caseSensitive);
			((AbstractButton) component(panel, AbstractButton.class, "Regular expressions")).setSelected(regex);
			// The document type is clicked before the scope because it can disable scopes; the
			// UsersNote type turns off "All pages".
			click(panel, documentType);
			click(panel, scope);
			click(panel, button);
			// Looked up in the same event-thread task as the click, so the click must have shown
			// the window by the time it returns.
			windows.add(shown(shows));
		});
		return shows.cast(windows.get(0));
	}

	/** page / text: match, for each result. */
	private static List<String> matches(List<SearchResult> results) {
		List<String> matches = new ArrayList<String>();
		for (SearchResult result : results) {
			// Each result becomes "page / tab: matched text", reading the match back from the
			// shown text by its start and length.
			SmartDocument document = SearchResultViewer.getDocument(result.getDocumentURI());
			TextToShow shown = result.getTextToShow();
			matches.add(SearchResultViewer.getSpread(document).getName() + " / " + SearchResultViewer.getTabName(document) + ": "
					+ shown.getText().substring(shown.getStart(), shown.getStart() + shown.getLength()));
		}
		return matches;
	}

	@Test
	public void searchAllTextsWithAndWithoutCase() throws Exception {
		SearchResultViewer viewer = use(SearchResultViewer.class, "kyoto", "", "All", "All pages", false, false, "Search");
		// Case folded, the search finds six matches. Pages come first in tree order, with p1's
		// Transcription before its Translation, and the note's match comes last.
		assertEquals(Arrays.asList("p1.png / Transcription: Kyoto", "p1.png / Transcription: kyoto", "p1.png / Translation: Kyoto",
				"p2.png / Transcription: KYOTO", "q1.png / Transcription: Kyoto", "p1.png / UsersNote: Kyoto"), matches(viewer.results));
		assertEquals("6 matches of \"kyoto\"", viewer.message.getText());
		viewer = use(SearchResultViewer.class, "kyoto", "", "All", "All pages", true, false, "Search");
		// With case kept, only the lower-case "kyoto" of "kyoto-2" remains.
		assertEquals(Arrays.asList("p1.png / Transcription: kyoto"), matches(viewer.results));
	}

	@Test
	public void searchTheFirstTextOrTheUsersNotes() throws Exception {
		// Only the first texts count: two on p1, one on p2 and one on q1.
		SearchResultViewer viewer = use(SearchResultViewer.class, "kyoto", "", "Transcription", "All pages", false, false, "Search");
		assertEquals(4, viewer.results.size());
		viewer = use(SearchResultViewer.class, "kyoto", "", "UsersNote", "All pages", false, false, "Search");
		assertEquals(Arrays.asList("p1.png / UsersNote: Kyoto"), matches(viewer.results));
		assertFalse(component(panel, AbstractButton.class, "All pages").isEnabled());
		// Going back to "All" enables the scopes again for the tests that follow.
		click(panel, "All");
	}

	@Test
	public void searchRegularExpression() throws Exception {
		SearchResultViewer viewer = use(SearchResultViewer.class, "K\\w+\\W\\d", "", "All", "All pages", false, true, "Search");
		// "kyoto-2" is the only place a word is followed by one non-word character and then a
		// digit.
		assertEquals(Arrays.asList("p1.png / Transcription: kyoto-2"), matches(viewer.results));
	}

	@Test
	public void searchCurrentFolderAndSelectedPages() throws Exception {
		SpreadTree tree = SpreadTree.getInstance();
		DefaultMutableTreeNode root = tree.getRootNode();
		// Only q1, the first page under the root's second child, is selected, so the current
		// folder scope finds just its match.
		tree.setSelectionPaths(new TreePath[] { new TreePath(((DefaultMutableTreeNode) root.getChildAt(1).getChildAt(0)).getPath()) });
		SearchResultViewer viewer = use(SearchResultViewer.class, "kyoto", "", "Transcription", "Current folder", false, false, "Search");
		assertEquals(Arrays.asList("q1.png / Transcription: Kyoto"), matches(viewer.results));
		// Adding p2 makes the selected pages scope return both matches, in selection order.
		tree.addSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0).getChildAt(1)).getPath()));
		viewer = use(SearchResultViewer.class, "kyoto", "", "Transcription", "Selected pages", false, false, "Search");
		assertEquals(Arrays.asList("q1.png / Transcription: Kyoto", "p2.png / Transcription: KYOTO"), matches(viewer.results));
	}

	@Test
	public void openAMatchShowsItSelectedInTheEditor() throws Exception {
		SearchResultViewer viewer = use(SearchResultViewer.class, "kyoto", "", "All", "All pages", false, false, "Search");
		SwingUtilities.invokeAndWait(() -> {
			// Result 1 is the lower-case "kyoto" on p1's first text.
			viewer.list.setSelectedIndex(1);
			click(viewer, "Open");
		});
		GSEditor editor = (GSEditor) shown(GSEditor.class);
		// The selection can appear after the click returns, so this polls up to 50 times at 100
		// ms, about five seconds.
		for (int i = 0; i < 50 && editor.getGSEditorToolBar().getTextPane().getSelectedText() == null; i++)
			Thread.sleep(100);
		assertEquals("Transcription", editor.getSMLTabbedPane().getTitleAt(editor.getSMLTabbedPane().getSelectedIndex()));
		assertEquals("kyoto", editor.getGSEditorToolBar().getTextPane().getSelectedText());
		assertTrue(viewer.results.get(1).wasShown());
	}

	@Test
	public void replaceOneMatchThenAll() throws Exception {
		// "temple" occurs on p1 and p2; the replace viewer lists both and opens an editor on the
		// first.
		ReplaceResultViewer viewer = use(ReplaceResultViewer.class, "temple", "shrine", "All", "All pages", false, false, "Replace");
		GSEditor editor = (GSEditor) shown(GSEditor.class);
		SwingUtilities.invokeAndWait(() -> {
			// Replacing the selected second match changes p2 and drops it from the list, leaving
			// only p1.
			viewer.list.setSelectedIndex(1);
			click(viewer, "Replace");
		});
		assertEquals(Arrays.asList("p1.png / Transcription: temple"), matches(viewer.results));
		assertTrue(spreads.get(1).getFirstIDAT().getSource().contains("Nara shrine, KYOTO road."));
		SwingUtilities.invokeAndWait(() -> click(viewer, "Replace All"));
		assertEquals("No text contains \"temple\".", viewer.message.getText());
		// the editor the first match opened in shows the texts replaced, and keeps them when left
		SwingUtilities.invokeAndWait(() -> editor.getSMLTabbedPane().save());
		assertTrue(spreads.get(0).getFirstIDAT().getSource().contains("The shrine in Kyoto is old."));
	}

	@Test
	public void registerAWordThenSearchTheDictionary() throws Exception {
		// Deleting the dictionary file leaves only the word registered here.
		DictionaryDialog.getFile().delete();
		SwingUtilities.invokeAndWait(() -> {
			DictionaryRegisterDialog register = new DictionaryRegisterDialog(WorkspaceWindow.getInstance(), "Register", true,
					new RectangleRegion(spreads.get(0), new Rectangle(10, 20, 100, 40)));
			register.getWordField().setText("Kyoto");
			click(register, "OK");
		});
		DictionaryDialog dictionary = use(DictionaryDialog.class, "KYO", "", "All", "Image dictionary", false, false, "Search");
		assertEquals("[Kyoto, " + spreads.get(0).getURI() + ", 10, 20, 100, 40]", Arrays.toString(dictionary.getMatches().get(0)));
		dictionary = use(DictionaryDialog.class, "KYO", "", "All", "Image dictionary", true, false, "Search");
		assertEquals("No word of the dictionary matches \"KYO\".", dictionary.getMessage());
		// Unlike the text search, the dictionary reports an invalid pattern in its message.
		dictionary = use(DictionaryDialog.class, "([a", "", "All", "Image dictionary", false, true, "Search");
		assertTrue(dictionary.getMessage().startsWith("Invalid regular expression"));
		// back from the dictionary, Replace follows the find field as Search does
		((JTextField) component(panel, JTextField.class, null)).setText("");
		click(panel, "All pages");
		assertFalse(component(panel, AbstractButton.class, "Replace").isEnabled());
	}

	@Test
	public void searchThatFindsNothingOrHasAnInvalidExpression() throws Exception {
		SearchResultViewer viewer = use(SearchResultViewer.class, "Osaka", "", "All", "All pages", false, false, "Search");
		assertEquals("No text contains \"Osaka\".", viewer.message.getText());
		viewer = use(SearchResultViewer.class, "([a", "", "All", "All pages", false, true, "Search");
		// In the text search, an invalid pattern ends in the same message as a search with no
		// hits.
		assertEquals("No text contains \"([a\".", viewer.message.getText());
	}
}
