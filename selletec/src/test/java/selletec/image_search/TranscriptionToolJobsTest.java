/*
 * Opens the mass transcription frame through the main window's Tools menu and checks its result
 * list, paging, result selection, removal and the text it writes into a page. setUp loads the test
 * pages, adds a selected query rectangle to bookB's q1 and shows q1. Each test then adds
 * rectangles, which the frame lists as results, and open() clicks the menu item and keeps the
 * frame it finds for tearDown to dispose. Components are found by type and label text with the
 * recursive find helper.
 */
package selletec.image_search;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selletec.TestPages;
import selletec.image_search.transcription_tool.swingui.SearchResultListPanel;
import selletec.image_search.transcription_tool.swingui.TranscriptionToolFrame;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.region.RectangleRegion;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.WorkspaceWindow;

/**
 * The mass transcription tool as the main window's Tools menu opens it on the region selected on
 * the page shown, the other rectangles of the pages being its results (needs a display).
 */
public class TranscriptionToolJobsTest {
	private Spread q1, q2;
	private TranscriptionToolFrame frame;

	@Before
	public void setUp() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		SpreadTree.getInstance().load(TestPages.pages());
		q1 = SpreadTree.getInstance().getSpreadByURI("smart://spread/bookB/q1.png");
		q2 = SpreadTree.getInstance().getSpreadByURI("smart://spread/bookB/q2.png");
		// The query is a 100x30 rectangle at y 10 on q1, selected so the tool opens on it.
		Region query = rectangle(q1, 10);
		query.setSelected(true);
		WorkspaceWindow.getInstance().setSpread(q1);
		WorkspaceWindow.getInstance().setVisible(true);
	}

	@After
	public void tearDown() {
		// Only set once open() has run, so the null check covers tests that fail before opening.
		if (frame != null)
			frame.dispose();
	}

	/**
	 * Adds straight to the spread's region list. Every rectangle is 100x30 at x 20, and only its y
	 * differs.
	 */
	private Region rectangle(Spread spread, int y) {
		Region region = new RectangleRegion(spread, new Rectangle(20, y, 100, 30));
		spread.getRegions().add(region);
		return region;
	}

	/** Tools > Mass Transcription... in the main window; the frame it opened. */
	private void open() {
		// The tool menu is taken by position as the third menu of the bar.
		JMenu tools = WorkspaceWindow.getInstance().getJMenuBar().getMenu(2);
		for (Component item : tools.getMenuComponents())
			if ("Mass Transcription...".equals(((JMenuItem) item).getText()))
				((JMenuItem) item).doClick();
		// The showing TranscriptionToolFrame is kept. If several show, the last one listed wins.
		for (Window window : Window.getWindows())
			if (window instanceof TranscriptionToolFrame && window.isShowing())
				frame = (TranscriptionToolFrame) window;
		assertNotNull(frame);
	}

	/**
	 * Searches the whole component tree, not only direct children. When a text is given, each
	 * component of the asked type is read as a JLabel or else as an AbstractButton, so text
	 * searches only suit those two kinds.
	 */
	private <T extends Component> List<T> find(Container container, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText())))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type, text));
		}
		return found;
	}

	private SearchResultListPanel list() {
		// The frame holds a single result list, so the first match is taken.
		return find(frame, SearchResultListPanel.class, null).get(0);
	}

	@Test
	public void opensOnTheOtherRectanglesOfThePagesSevenAPage() {
		// Four more rectangles on q1 and four on q2 give eight results besides the query.
		for (int y = 100; y <= 400; y += 100)
			rectangle(q1, y);
		for (int y = 100; y <= 400; y += 100)
			rectangle(q2, y);
		open();
		// With seven results a page, page one shows the four from q1 and three from q2, and the
		// eighth result goes to page two.
		assertEquals(7, find(list(), AbstractButton.class, "Check").size());
		assertEquals(3, find(list(), JLabel.class, "q2.png").size());
		find(frame, AbstractButton.class, "Next").get(0).doClick();
		assertEquals(2, list().getPage());
		// Removing the only result on page two leaves an empty page, so the list falls back to
		// page one, which then holds all seven remaining results.
		assertEquals(1, find(list(), AbstractButton.class, "Check").size());
		find(list(), AbstractButton.class, "Remove").get(0).doClick();
		assertEquals(1, list().getPage());
		assertEquals(7, find(list(), AbstractButton.class, "Check").size());
	}

	@Test
	public void checkAResultThenRemoveIt() {
		rectangle(q1, 100);
		rectangle(q2, 100);
		open();
		// Results from q1 come first, so the second Check belongs to the rectangle on q2.
		find(list(), AbstractButton.class, "Check").get(1).doClick();
		assertEquals(q2, frame.getSelectedResults().get(0).getSpread());
		find(list(), AbstractButton.class, "Remove").get(1).doClick();
		assertTrue(frame.getSelectedResults().isEmpty());
		// Removing that result also unchecks it and leaves only the q1 result in the list.
		assertEquals(1, find(list(), AbstractButton.class, "Check").size());
		assertEquals(0, find(list(), JLabel.class, "q2.png").size());
	}

	@Test
	public void transcribeACheckedResultIntoItsPagesText() throws Exception {
		rectangle(q1, 100);
		rectangle(q2, 100);
		open();
		// The typed text shows at once in both results' labels.
		find(frame, JTextField.class, null).get(0).setText("a<b");
		assertEquals(2, find(list(), JLabel.class, "a<b").size());
		find(list(), AbstractButton.class, "Check").get(1).doClick();
		find(frame, AbstractButton.class, "Transcribe").get(0).doClick();
		// Only the checked result's page gets the text, appended as a paragraph with the < escaped
		// as &lt;.
		assertTrue(q2.getFirstIDAT().getSource().endsWith("<p>a&lt;b</p></body></html></xml>"));
		assertFalse(q1.getFirstIDAT().getSource().contains("a&lt;b"));
		// an editor open on the page shows the next transcription, and keeps it when left
		SwingUtilities.invokeAndWait(() -> {
			GSEditor editor = new GSEditor(q2, GSEditor.COMPACT);
			editor.setVisible(true);
			find(frame, JTextField.class, null).get(0).setText("Kyoto");
			find(frame, AbstractButton.class, "Transcribe").get(0).doClick();
			editor.getSMLTabbedPane().save();
			editor.dispose();
		});
		assertTrue(q2.getFirstIDAT().getSource().contains("Kyoto"));
	}

	@Test
	public void opensWithNoResults() {
		open();
		// With no other rectangles the list shows a single message, and Next stays on page one.
		assertEquals(1, find(list(), JLabel.class, "No search results.").size());
		find(frame, AbstractButton.class, "Next").get(0).doClick();
		assertEquals(1, list().getPage());
	}
}
