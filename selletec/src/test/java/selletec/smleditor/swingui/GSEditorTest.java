/*
 * Tests drive the SML editor the way the workspace window opens it, on a fresh temporary folder
 * holding one blank page. `setUp` loads that folder into the spread tree singleton and hands its
 * page to the workspace window. Editors are opened from the window's first menu and found among
 * the AWT frames. Window activation and deactivation are fired straight at the editor's listeners,
 * because the tests check that texts pass between the editor, the spread and other editors on
 * those events. `tearDown` disposes every editor frame and drains the event queue, so no editor
 * outlives its test.
 */
package selletec.smleditor.swingui;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter.Highlight;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selletec.current_text_search.SearchDialogManager;
import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.TextSegment;
import selletec.logical.UsersNoteTree;
import selletec.logical.region.RectangleRegion;
import selletec.swingui.WorkspaceWindow;

/**
 * The editor's jobs, opened as the main window's Editor menu opens it, on a folder of made pages.
 */
public class GSEditorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Static so the count survives JUnit making a new instance for each test; it gives the folder
	 * names book0, book1 and so on.
	 */
	private static int run;
	private WorkspaceWindow window;
	private Spread spread;
	/** Each test's page has its own URI, so no editor of an earlier test hands texts over. */
	private String uri;

	@Before
	public void setUp() throws Exception {
		// Swing frames cannot be created without a display, so the test is skipped rather than
		// failed there.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		String name = "book" + run++;
		// The page sits in images/bookN, and the spread tree is loaded from images, so its one
		// folder is this test's book.
		File book = folder.newFolder("images", name);
		// A blank 300x400 PNG is enough for a page; its name page1.png appears in the URI and in
		// the title the first test asserts.
		ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", new File(book, "page1.png"));
		SpreadTree.getInstance().load(book.getParentFile());
		// The user notes belong to a singleton shared by all tests, so they are cleared here; the
		// note test then reads its own note at index 0.
		UsersNoteTree.getInstance().getUsersNotes().clear();
		uri = "smart://spread/" + name + "/page1.png";
		spread = SpreadTree.getInstance().getSpreadByURI(uri);
		window = WorkspaceWindow.getInstance();
		// The window must show this page before a menu item opens an editor on it.
		window.setSpread(spread);
	}

	@After
	public void tearDown() throws Exception {
		// Disposed frames are no longer visible, so `shown()` in a later test cannot pick up an
		// editor from this one.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof GSEditor)
				frame.dispose();
		// The empty task runs only after the events queued before it, including those from the
		// disposals, have been handled.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Opens the editor from the Editor menu (0 compact, 1 full), once the window is active. */
	private GSEditor open(int item) throws Exception {
		// `doClick` runs on the test thread; `shown()` then waits for the editor it opened.
		window.getJMenuBar().getMenu(0).getItem(item).doClick();
		return shown();
	}

	/**
	 * Keeps the last visible editor in `Frame.getFrames()` order, then polls its open state every
	 * 100 ms, for at most 30 polls (3 s), until it is 1. It returns the editor even if that state
	 * was never reached.
	 */
	private static GSEditor shown() throws Exception {
		GSEditor editor = null;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof GSEditor && frame.isVisible())
				editor = (GSEditor) frame;
		for (int i = 0; i < 30 && editor.getOpenState() != 1; i++)
			Thread.sleep(100);
		// Lets the events queued while the editor opened run before the test reads its components.
		SwingUtilities.invokeAndWait(() -> { });
		return editor;
	}

	/**
	 * Calls the listeners directly, so their work is done before this returns. Any id other than
	 * WINDOW_ACTIVATED is delivered as a deactivation.
	 */
	private static void fire(GSEditor editor, int id) {
		for (WindowListener listener : editor.getWindowListeners()) {
			if (id == WindowEvent.WINDOW_ACTIVATED)
				listener.windowActivated(new WindowEvent(editor, id));
			else
				listener.windowDeactivated(new WindowEvent(editor, id));
		}
	}

	/**
	 * Finds the button by the start of its tool tip and returns null when the utility toolbar has
	 * none.
	 */
	private static JButton typeAndModeButton(GSEditor editor) {
		for (java.awt.Component c : editor.getUtilityToolBar().getComponents())
			if (c instanceof JButton && ((JComponent) c).getToolTipText().startsWith("Change editor type"))
				return (JButton) c;
		return null;
	}

	@Test
	public void compactAndFullEditorsShowThePageAndItsNamedTexts() throws Exception {
		GSEditor compact = open(0);
		GSTabbedPane tabs = compact.getSMLTabbedPane();
		Preference preference = Preference.getInstance();
		// The compact editor has five tabs: the page canvas, the three texts named in the
		// preferences, and the user note.
		assertEquals(5, tabs.getTabCount());
		assertEquals("Image", tabs.getTitleAt(0));
		assertSame(tabs.getSpreadCanvas(), tabs.getComponentAt(0));
		assertEquals(preference.getFirstIDATName(), tabs.getTitleAt(1));
		assertEquals(preference.getSecondIDATName(), tabs.getTitleAt(2));
		assertEquals(preference.getThirdIDATName(), tabs.getTitleAt(3));
		assertEquals("UsersNote", tabs.getTitleAt(4));
		GSEditor full = open(1);
		assertEquals(GSEditor.FULL, full.getEditorType());
		// The full editor has one tab fewer, and its spread canvas is asserted to be showing.
		assertEquals(4, full.getSMLTabbedPane().getTabCount());
		assertTrue(full.getSpreadCanvas().isShowing());
		assertEquals("Editor: page1.png", full.getTitle());
	}

	@Test
	public void typedTextsAreKeptAsXmlHtmlWhenTheWindowIsLeft() throws Exception {
		GSEditor editor = open(0);
		GSTabbedPane tabs = editor.getSMLTabbedPane();
		// `replaceSelection` inserts at the caret. The angle brackets check that typed markup
		// characters are stored escaped.
		tabs.getFirstIDAT().replaceSelection("first <text>");
		tabs.getSecondIDAT().replaceSelection("second");
		tabs.getThirdIDAT().replaceSelection("third");
		// With tab 4 selected, the toolbar's text pane is the user note, so the next line types
		// the note.
		tabs.setSelectedIndex(4);
		editor.getGSEditorToolBar().getTextPane().replaceSelection("my note");
		fire(editor, WindowEvent.WINDOW_DEACTIVATED);
		String source = spread.getFirstIDAT().getSource();
		// (?s) lets . match line breaks, so the pattern spans the whole stored source.
		assertTrue(source, source.matches("(?s)<xml><html>.*first &lt;text&gt;.*</html></xml>"));
		assertFalse(source.contains("<body"));
		assertTrue(spread.getSecondIDAT().getSource().contains("second"));
		assertTrue(spread.getThirdIDAT().getSource().contains("third"));
		assertTrue(UsersNoteTree.getInstance().getUsersNotes().get(0).getSource().contains("my note"));
	}

	@Test
	public void switchingTabsHandsTheTextToTheToolbarAndTheFindDialog() throws Exception {
		GSEditor editor = open(0);
		GSTabbedPane tabs = editor.getSMLTabbedPane();
		tabs.getSecondIDAT().setText("The quick brown fox");
		tabs.setSelectedIndex(2);
		// The toolbar edits whichever text tab is selected, and it is moved into the same
		// container as that tab.
		assertSame(tabs.getSecondIDAT(), editor.getGSEditorToolBar().getTextPane());
		assertSame(editor.getGSEditorToolBar().getParent().getParent(), tabs.getSelectedComponent().getParent());
		// Activation is what gives the find dialog the editor's text; the second `find` argument
		// is the match-case flag.
		fire(editor, WindowEvent.WINDOW_ACTIVATED);
		assertTrue(SearchDialogManager.find("brown", false));
		assertEquals("brown", tabs.getSecondIDAT().getSelectedText());
		assertFalse(SearchDialogManager.find("zebra", false));
	}

	@Test
	public void typeAndModeButtonSwitchesLayoutAndIcon() throws Exception {
		GSEditor editor = open(0);
		JButton button = typeAndModeButton(editor);
		assertEquals("./icons/compact.png", ((ImageIcon) button.getIcon()).getDescription());
		button.doClick();
		assertEquals(GSEditor.FULL, editor.getEditorType());
		assertEquals("./icons/top.png", ((ImageIcon) button.getIcon()).getDescription());
		// `doClick` cannot carry modifiers, so the listener is called with an ALT_MASK event. That
		// changes the display mode to 1 instead of the editor type.
		button.getActionListeners()[0].actionPerformed(
				new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "", ActionEvent.ALT_MASK));
		assertEquals(1, editor.getDisplayMode());
		assertEquals("./icons/bottom.png", ((ImageIcon) button.getIcon()).getDescription());
		button.doClick();
		assertEquals(GSEditor.COMPACT, editor.getEditorType());
		assertEquals("Image", editor.getSMLTabbedPane().getTitleAt(0));
		assertEquals("./icons/compact.png", ((ImageIcon) button.getIcon()).getDescription());
	}

	@Test
	public void textsComeBackWithTheSavedWorkspace() throws Exception {
		GSEditor editor = open(0);
		editor.getSMLTabbedPane().getThirdIDAT().setText("kept text");
		editor.getSMLTabbedPane().setSelectedIndex(4);
		editor.getGSEditorToolBar().getTextPane().setText("kept note");
		// Deactivation copies the texts into the spread before the workspace is saved.
		fire(editor, WindowEvent.WINDOW_DEACTIVATED);
		File file = folder.newFile("ws.gsx");
		assertTrue(window.saveAll(file));
		// The third text and the notes are changed after the save, so the assertions below can
		// only pass if `open` restores the saved values.
		spread.getThirdIDAT().setSource("changed");
		UsersNoteTree.getInstance().getUsersNotes().clear();
		assertTrue(window.open(file));
		// Looked up again by URI, so the assertion reads the spread the tree holds after the
		// workspace is opened.
		spread = SpreadTree.getInstance().getSpreadByURI(uri);
		assertTrue(spread.getThirdIDAT().getSource().contains("kept text"));
		GSTabbedPane reopened = open(0).getSMLTabbedPane();
		// `getSource("body")` gives only the body's text, here exactly what was typed.
		assertEquals("kept text", reopened.getThirdIDAT().getSource("body"));
		reopened.setSelectedIndex(4);
		assertEquals("kept note", reopened.getGSEditorToolBar().getTextPane().getSource("body"));
	}

	@Test
	public void regionAndTextSegmentEditorsShowTheirPlace() throws Exception {
		RectangleRegion region = new RectangleRegion(spread, new Rectangle(10, 20, 50, 30));
		spread.addRegion(region);
		// A region editor is built directly; it edits the region's spread and marks the region's
		// view as selected.
		GSEditor regionEditor = new GSEditor(region);
		assertSame(spread, regionEditor.getSpread());
		assertTrue(region.getView().isSelected());
		spread.getFirstIDAT().setSource("<xml><html><p>before <span id=\"anchor3\">segment</span> after</p></html></xml>");
		// The segment is named "anchor" with number 3, matching the span id anchor3 in the source.
		// Showing it opens an editor with tab 1 selected and highlights the span's text.
		new TextSegment("anchor", spread.getFirstIDAT(), 3).show();
		GSTabbedPane tabs = shown().getSMLTabbedPane();
		assertEquals(1, tabs.getSelectedIndex());
		Highlight mark = tabs.getFirstIDAT().getHighlighter().getHighlights()[0];
		assertEquals("segment", tabs.getFirstIDAT().getText(mark.getStartOffset(), mark.getEndOffset() - mark.getStartOffset()));
	}

	@Test
	public void aSecondEditorOfThePageTakesOverTheTextsOfTheOneLeft() throws Exception {
		GSEditor first = open(0);
		GSEditor second = open(1);
		// Each editor of the same page gets its own control id.
		assertNotEquals(first.getControlID().get(), second.getControlID().get());
		first.getSMLTabbedPane().getFirstIDAT().replaceSelection("from the first");
		// The text typed in the first editor reaches the second only through this pair of events:
		// leaving the first, then entering the second.
		fire(first, WindowEvent.WINDOW_DEACTIVATED);
		fire(second, WindowEvent.WINDOW_ACTIVATED);
		assertEquals("from the first", second.getSMLTabbedPane().getFirstIDAT().getSource("body"));
	}

	@Test
	public void findGoesOnFromTheSelectionRoundToTheStartAndHeedsCase() throws Exception {
		GSEditor editor = open(0);
		GSTabbedPane tabs = editor.getSMLTabbedPane();
		tabs.setSelectedIndex(1);
		// Trace on "Fox and fox": "fox" without case finds "Fox" at 0, then "fox" at 8. "FOX"
		// finds nothing after 11 and wraps round to "Fox". With case, "fox" skips "Fox" and finds
		// 8, and "FOX" matches nothing.
		tabs.getFirstIDAT().setText("Fox and fox");
		fire(editor, WindowEvent.WINDOW_ACTIVATED);
		assertTrue(SearchDialogManager.find("fox", false));
		assertEquals("Fox", tabs.getFirstIDAT().getSelectedText());
		assertTrue(SearchDialogManager.find("fox", false));
		assertEquals("fox", tabs.getFirstIDAT().getSelectedText());
		assertTrue(SearchDialogManager.find("FOX", false));
		assertEquals("Fox", tabs.getFirstIDAT().getSelectedText());
		assertTrue(SearchDialogManager.find("fox", true));
		assertEquals("fox", tabs.getFirstIDAT().getSelectedText());
		assertFalse(SearchDialogManager.find("FOX", true));
	}
}
