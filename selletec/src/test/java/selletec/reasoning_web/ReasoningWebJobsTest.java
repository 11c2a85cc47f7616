/*
 * Drives the workspace's reasoning-web features through the live Swing interface and checks the
 * shared repository singleton after each action. The class setup starts the application once and
 * loads the test pages. Before each test, two fresh regions are placed on the first page. Tests
 * then click right-click menu items, toolbar buttons and dialog controls, located by their text or
 * tooltip through the choose and find helpers. The window and repository are shared across tests
 * and never reset, so connection counts are compared with a value read at the start of a test
 * rather than with fixed numbers.
 */
package selletec.reasoning_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.Main;
import selletec.TestPages;
import selletec.connection.ConnectionCreator;
import selletec.drawing_tool.RightClickMenu;
import selletec.drawing_tool.state.DefaultState;
import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.region.RectangleRegion;
import selletec.reasoning_web.desktop.logical.DeskTopFolder;
import selletec.reasoning_web.desktop.swingui.FolderPanel;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.LocalViewFrame;
import selletec.reasoning_web.swingui.RWGlobalViewPanel;
import selletec.reasoning_web.swingui.ReasoningWebFrame;
import selletec.reasoning_web.swingui.ResourceTable;
import selletec.smleditor.swingui.GSEditor;
import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.swingui.ResourceBasketsFrame;
import selletec.swingui.WorkspaceWindow;

/**
 * The reasoning web's jobs as the main window, its toolbar and the regions' right-click menu join
 * them (needs a display).
 */
public class ReasoningWebJobsTest {
	/**
	 * Set once on the event dispatch thread in start and reused by every test and helper; it is
	 * static because the BeforeClass method that fills it is static.
	 */
	private static WorkspaceWindow window;
	/**
	 * Captured at class load and never cleared, so connections, pointers and baskets from earlier
	 * tests stay in it.
	 */
	private static GS_RWRepository repository = GS_RWRepository.getInstance();
	private Spread page;
	private Region a, b;

	@BeforeClass
	public static void start() throws Exception {
		// Skips the whole class on a headless JVM, because the application opens real windows.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File pages = TestPages.pages();
		Main.main(new String[0]);
		// invokeAndWait fetches the window on the event thread and returns only once the field is
		// assigned, so every later use sees it set.
		SwingUtilities.invokeAndWait(() -> window = WorkspaceWindow.getInstance());
		SpreadTree.getInstance().load(pages);
	}

	/** Two new regions on a page shown in the main window. */
	@Before
	public void regions() {
		// Clears any link left half-made by an earlier test, so link-making begins each test
		// switched off.
		ConnectionCreator.cancel();
		page = SpreadTree.getInstance().getSpreads().get(0);
		window.setSpread(page);
		// a spans y 10 to 50 and b spans y 80 to 120, with the same x and width, so the two
		// regions never overlap.
		a = new RectangleRegion(page, new Rectangle(10, 10, 100, 40));
		b = new RectangleRegion(page, new Rectangle(10, 80, 100, 40));
		page.addRegion(a);
		page.addRegion(b);
	}

	/** Chooses the item of the region's right-click menu (or of its submenu). */
	private static void choose(Region region, String... path) {
		// A new menu is built on every call. Each path element is matched against the items of the
		// current level: a matching JMenu makes its popup the level for the next element, and any
		// other match is clicked. A disabled match fails with the item text as the message, while
		// text that matches nothing is passed over without any error.
		Container menu = new RightClickMenu(region, window.getSpreadCanvas(), DefaultState.getInstance(), false);
		for (String text : path)
			for (Component c : menu.getComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					assertTrue(text, c.isEnabled());
					if (c instanceof JMenu)
						menu = ((JMenu) c).getPopupMenu();
					else
						((JMenuItem) c).doClick();
				}
	}

	/**
	 * Depth-first search that returns the first component of the given type. A null text matches
	 * any such component. A non-null text matches only a button whose text or tooltip equals it.
	 * Returns null when nothing matches.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || c instanceof AbstractButton
					&& (text.equals(((AbstractButton) c).getText()) || text.equals(((AbstractButton) c).getToolTipText()))))
				return type.cast(c);
			// Every Swing component is a Container, so the search also descends into buttons and
			// lists.
			T inside = c instanceof Container ? find((Container) c, type, text) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	private static ReasoningWebFrame openReasoningWeb() {
		find(window, AbstractButton.class, "Open Resioning Web").doClick();
		ReasoningWebFrame frame = ReasoningWebFrame.getInstance();
		assertTrue(frame.isVisible());
		return frame;
	}

	/**
	 * Takes the tail of the connection list as the connection just made; on an empty list, get(-1)
	 * throws.
	 */
	private static GSConnection last() {
		List<GSConnection> connections = repository.getConnections();
		return connections.get(connections.size() - 1);
	}

	@Test
	public void addARegionToABasketAndShowTheBaskets() {
		choose(a, "Send to Basket List");
		assertTrue(repository.isInBasket(a));
		// The first basket in the repository becomes the submenu entry that b is added to by name.
		ResourceBasket basket = (ResourceBasket) repository.getResourceBaskets().get(0);
		choose(b, "Add to Basket", basket.getName());
		assertTrue(basket.getResources().contains(b));
		// Hiding the frame first means the next visibility check shows that the toolbar button
		// itself opened it.
		ResourceBasketsFrame.getInstance().setVisible(false);
		find(window, AbstractButton.class, "Open Resource Basket Window").doClick();
		assertTrue(ResourceBasketsFrame.getInstance().isVisible());
	}

	@Test
	public void setALinkSourceAndTargetMakesAConnection() {
		int before = repository.getConnections().size();
		choose(a, "Set Link Source");
		assertTrue(ConnectionCreator.isMakingLink());
		choose(b, "Set Link Target");
		assertEquals(before + 1, repository.getConnections().size());
		// Source then target completes the link with a as source and b as target, and ends
		// link-making.
		assertSame(a, last().getSourcePointer().getGSResource());
		assertSame(b, last().getTargetPointer().getGSResource());
		assertTrue(repository.hasLink(a) && repository.hasLink(b));
		assertFalse(ConnectionCreator.isMakingLink());
	}

	@Test
	public void cancelAConnectionInProgress() {
		int before = repository.getConnections().size();
		// Setting a target alone starts link-making; cancelling it must leave no connection and no
		// link on a.
		choose(a, "Set Link Target");
		choose(a, "Cancel Connection Creation");
		assertFalse(ConnectionCreator.isMakingLink());
		assertEquals(before, repository.getConnections().size());
		assertFalse(repository.hasLink(a));
	}

	@Test
	public void linkingAResourceToItselfMakesNothing() {
		int before = repository.getConnections().size();
		choose(a, "Set Link Source");
		TestPages.closeDialogs();
		choose(a, "Set Link Target");
		// Using the same region for both ends makes no connection and still ends link-making.
		assertEquals(before, repository.getConnections().size());
		assertFalse(ConnectionCreator.isMakingLink());
	}

	@Test
	public void reasoningWebShowsResourcesAndConnectionsAndShowsTheSelectedOne() {
		repository.createConnection(a, b);
		ReasoningWebFrame frame = openReasoningWeb();
		ResourceTable markups = frame.getMarkupTable();
		// indexOf gives a negative row when b is not listed, hence the row >= 0 check.
		int row = markups.getResourceTableModel().indexOf(b);
		assertTrue(row >= 0);
		assertEquals(repository.getConnections().size(), frame.getConnectionTable().getRowCount());
		// Selecting b's row in the markup table must also select b in the global view.
		markups.setRowSelectionInterval(row, row);
		assertSame(b, RWGlobalViewPanel.getInstance().getSelectedElement());
		// The first item of the first menu opens an editor. The scan keeps the last showing
		// GSEditor, and that editor is disposed so later window scans do not find it.
		frame.getJMenuBar().getMenu(0).getItem(0).doClick();
		GSEditor editor = null;
		for (Window w : Window.getWindows())
			if (w instanceof GSEditor && w.isShowing())
				editor = (GSEditor) w;
		assertSame(page, editor.getSpread());
		editor.dispose();
	}

	@Test
	public void sortTheUnarranged() {
		repository.createResourcePointer(a);
		repository.createResourcePointer(b);
		ReasoningWebFrame frame = openReasoningWeb();
		RWGlobalViewPanel view = RWGlobalViewPanel.getInstance();
		double y = view.getView(repository.getResourcePointer(a)).getRectangle().getY();
		// Before sorting, both unplaced pointer views share the same y.
		assertEquals(y, view.getView(repository.getResourcePointer(b)).getRectangle().getY(), 0);
		find(frame, AbstractButton.class, "Sort Unarranged").doClick();
		Rectangle ra = view.getView(repository.getResourcePointer(a)).getRectangle().getBounds();
		Rectangle rb = view.getView(repository.getResourcePointer(b)).getRectangle().getBounds();
		// After sorting, b sits at the standby x, exactly one standby step below a.
		assertEquals(RWGlobalViewPanel.STANDBY_X, rb.x);
		assertEquals(RWGlobalViewPanel.STANDBY_STEP, rb.y - ra.y);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void desktopViewAndItsFolders() {
		repository.createResourcePointer(a);
		ReasoningWebFrame frame = openReasoningWeb();
		find(frame, AbstractButton.class, "Desktop View").doClick();
		// Desktop View hides the menu bar, and Connection View shows it again at the end of the
		// test.
		assertFalse(frame.getJMenuBar().isVisible());
		DeskTopFolder desktop = frame.getCurrentFolder();
		assertTrue(desktop.getElements().contains(a));
		JList<Object> list = find(frame.getDesktopPanel(), JList.class, null);
		list.setSelectedValue(a, false);
		// newFolder moves the selected element out of the current folder into the new one, as the
		// next assertion checks.
		DeskTopFolder folder = frame.getDesktopPanel().newFolder("Evidence");
		assertTrue(folder.getElements().contains(a) && !desktop.getElements().contains(a));
		frame.setMainPanel(new FolderPanel(folder));
		list = find(frame.getDesktopPanel(), JList.class, null);
		list.setSelectedValue(a, false);
		// With a selected inside the folder panel, this returns to the parent folder and brings a
		// back into it.
		find(frame, AbstractButton.class, "Up with Selected").doClick();
		assertSame(desktop, frame.getCurrentFolder());
		assertTrue(desktop.getElements().contains(a));
		find(frame, AbstractButton.class, "Connection View").doClick();
		assertTrue(frame.getJMenuBar().isVisible());
	}

	@Test
	public void localViewKeepsTheNameAndNoteWrittenThere() {
		GSConnection connection = repository.createConnection(a, b);
		choose(a, "Show Connections");
		LocalViewFrame frame = null;
		for (Window w : Window.getWindows())
			if (w instanceof LocalViewFrame && w.isShowing())
				frame = (LocalViewFrame) w;
		// The first text field and the first editor pane in the local view take the name and the
		// note.
		find(frame, JTextField.class, null).setText("supports");
		find(frame, GSEditorTextPane.class, null).setText("<html><body>quoted <b>here</b></body></html>");
		find(frame, AbstractButton.class, "OK").doClick();
		assertFalse(frame.isShowing());
		assertEquals("supports", connection.getName());
		// The stored note wraps the html in an xml root. The (?s) flag lets .* span any line
		// breaks the editor adds around the body.
		assertTrue(connection.getNote().getSource().matches("(?s)<xml><html>.*quoted <b>here</b>.*</html></xml>"));
	}

	@Test
	public void showARegionInTheReasoningWebFromItsMenu() {
		repository.createResourcePointer(b);
		// Hidden first, so visibility afterwards shows that "Show in RW" opened the frame.
		ReasoningWebFrame.getInstance().setVisible(false);
		choose(b, "Show in RW");
		assertTrue(ReasoningWebFrame.getInstance().isVisible());
		assertSame(b, RWGlobalViewPanel.getInstance().getSelectedElement());
	}

	@Test
	public void savedWorkspaceOpensWithItsConnectionsAndBaskets() throws Exception {
		GSConnection connection = repository.createConnection(a, b);
		connection.setName("cites");
		connection.getNote().setSource("<xml><html><body>why</body></html></xml>");
		ResourceBasket basket = repository.createResourceBasket("kept");
		repository.addToBasket(basket, b);
		File file = new File(TestPages.dir, "rw.gsx");
		assertTrue(window.saveAll(file));
		// Removing the connection before opening means any match found afterwards must come from
		// the file.
		repository.removeConnection(connection);
		assertTrue(window.open(file));
		GSConnection back = null;
		// Matched by URI because opening builds new objects; the last match wins.
		for (GSConnection c : repository.getConnections())
			if (c.getURI().equals(connection.getURI()))
				back = c;
		assertEquals("cites", back.getName());
		assertEquals("<xml><html><body>why</body></html></xml>", back.getNote().getSource());
		Region a2 = (Region) back.getSourcePointer().getGSResource();
		assertEquals(a.getURI(), a2.getURI());
		ResourceBasket kept = null;
		for (GSResource r : repository.getResourceBaskets())
			if (r.getName().equals("kept"))
				kept = (ResourceBasket) r;
		assertEquals(b.getURI(), kept.getResources().get(0).getURI());
		assertTrue(repository.isInBasket((Region) kept.getResources().get(0)));
	}
}
