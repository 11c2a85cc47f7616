/*
 * Tests the main workspace window as `Main.main` starts it, on the TestPages folder loaded into
 * the spread tree singleton. A page is chosen by setting the tree's selection path, as a click
 * would, and buttons are found by toolbar type or by tool tip and pressed with `doClick`. Empty
 * `invokeAndWait` calls let pending layout run before sizes and scroll bars are read. The window
 * and the tree are shared by all tests and never reset, so each test first selects the page it
 * needs.
 */
package selletec.swingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.Main;
import selletec.TestPages;
import selletec.drawing_tool.ImageLabel;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.swingui.toolbar.ImageToolBarComponent;
import selletec.swingui.toolbar.ImageToolBarComponent.IMAGETOOLBARCOMPONENT_TYPE;

/**
 * The jobs of the main window as Main starts it (needs a display).
 */
public class WorkspaceWindowJobsTest {
	/**
	 * Set once on the event thread and shared by every test.
	 */
	private static WorkspaceWindow window;

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File pages = TestPages.pages();
		Main.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> window = WorkspaceWindow.getInstance());
		// Loading happens after the window exists, so the tree fills the window's view.
		SpreadTree.getInstance().load(pages);
	}

	/** Selects the n-th page of the folder in the spread tree, as a user clicking it. */
	private static Spread selectPage(String folder, int n) {
		DefaultMutableTreeNode root = SpreadTree.getInstance().getRootNode();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode dir = (DefaultMutableTreeNode) root.getChildAt(i);
			if (dir.toString().equals(folder)) {
				DefaultMutableTreeNode page = (DefaultMutableTreeNode) dir.getChildAt(n - 1);
				SpreadTree.getInstance().setSelectionPath(new TreePath(page.getPath()));
				return (Spread) page.getUserObject();
			}
		}
		return null;
	}

	/**
	 * Casts every toolbar component to `ImageToolBarComponent` and clicks each one of the given
	 * type.
	 */
	private static void click(IMAGETOOLBARCOMPONENT_TYPE type) {
		for (Component c : window.getImageToolBar().getComponents())
			if (((ImageToolBarComponent) c).getImageToolBarComponentType() == type)
				((AbstractButton) c).doClick();
	}

	/** The window's button with that tool tip. */
	private static AbstractButton button(Container container, String tip) {
		// Depth-first through nested containers; the first match is returned.
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText()))
				return (AbstractButton) c;
			AbstractButton inside = c instanceof Container ? button((Container) c, tip) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	private static int shownWidth() {
		return window.getSpreadCanvas().imageLabel.getIcon().getIconWidth();
	}

	@Test
	public void startShowsTheFoldersAndSelectingAPageShowsIt() {
		assertTrue(window.isVisible());
		DefaultMutableTreeNode root = SpreadTree.getInstance().getRootNode();
		assertEquals("bookA", root.getChildAt(0).toString());
		assertEquals("bookB", root.getChildAt(1).toString());
		// bookA holds three pages, bookB two.
		assertEquals(3, root.getChildAt(0).getChildCount());
		assertEquals(2, root.getChildAt(1).getChildCount());
		Spread q2 = selectPage("bookB", 2);
		assertSame(q2, window.getSpread());
		// The selected page becomes the window's spread and is shown 1200 wide.
		assertEquals(1200, shownWidth());
	}

	@Test
	public void zoomInOutFullSizeFitWidthFitHeight() throws Exception {
		selectPage("bookA", 2);
		click(IMAGETOOLBARCOMPONENT_TYPE.ZOOM_IN);
		// From 1200, one zoom in gives 1400 and two zoom outs 1000; full size is 1200 again.
		assertEquals(1400, shownWidth());
		click(IMAGETOOLBARCOMPONENT_TYPE.ZOOM_OUT);
		click(IMAGETOOLBARCOMPONENT_TYPE.ZOOM_OUT);
		assertEquals(1000, shownWidth());
		click(IMAGETOOLBARCOMPONENT_TYPE.FULL_SIZE);
		assertEquals(1200, shownWidth());
		SwingUtilities.invokeAndWait(() -> { }); // the page view lays out the image shown
		int canvasWidth = window.getSpreadCanvas().getViewport().getWidth();
		click(IMAGETOOLBARCOMPONENT_TYPE.FIT_WIDTH);
		// Fit width makes the image exactly as wide as the viewport.
		assertEquals(canvasWidth, shownWidth());
		// the ratio the overlays use follows the fitted image
		assertEquals(shownWidth() / 600.0, window.getSpreadCanvas().imageLabel.getRatio(), 1e-9);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(window.getSpreadCanvas().getHorizontalScrollBar().isVisible());
		int canvasHeight = window.getSpreadCanvas().getViewport().getHeight();
		click(IMAGETOOLBARCOMPONENT_TYPE.FIT_HEIGHT);
		// Fit height matches the viewport height within one pixel of rounding.
		assertEquals(canvasHeight, window.getSpreadCanvas().imageLabel.getIcon().getIconHeight(), 1);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(window.getSpreadCanvas().getVerticalScrollBar().isVisible());
		// from there, the vertical scroll bar the page then needs leaves the width to fit
		SwingUtilities.invokeAndWait(() -> click(IMAGETOOLBARCOMPONENT_TYPE.FIT_WIDTH));
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(window.getSpreadCanvas().getHorizontalScrollBar().isVisible());
	}

	@Test
	public void lineDisplayModeStepsOverTheLinesOfTheDscFile() {
		Spread p1 = selectPage("bookA", 1);
		assertEquals(3, p1.getLines().size());
		ImageLabel label = window.getSpreadCanvas().imageLabel;
		AbstractButton showLines = button(window, "Line Segment Display Mode");
		// NEITHER -> LINE_AND_INDEX -> LINE -> INDEX -> NEITHER, from the mode kept from before
		ImageLabel.Show[] cycle = ImageLabel.Show.values();
		// Each click steps to the next constant of `ImageLabel.Show`, wrapping at the end. As many
		// clicks as there are constants bring back the starting mode.
		int start = label.getLineSegShowingMode().ordinal();
		for (int i = 1; i <= cycle.length; i++) {
			showLines.doClick();
			assertEquals(cycle[(start + i) % cycle.length], label.getLineSegShowingMode());
		}
	}

	@Test
	public void savedWorkspaceOpensWithTheSamePageTextAndLineDisplay() throws Exception {
		Spread q1 = selectPage("bookB", 1);
		// The source is stored as given, entities and tags included, and must come back unchanged.
		q1.getFirstIDAT().setSource("<xml><html><body>first &amp; <b>text</b></body></html></xml>");
		window.getSpreadCanvas().imageLabel.setLineSegShowingMode(ImageLabel.Show.LINE);
		File file = new File(TestPages.dir, "workspace.gsx");
		assertTrue(window.saveAll(file));
		// Another page is shown before `open`, so the asserted page can only come from the file.
		selectPage("bookA", 3);
		assertTrue(window.open(file));
		Spread shown = window.getSpread();
		assertEquals("q1.png", shown.getName());
		assertEquals("<xml><html><body>first &amp; <b>text</b></body></html></xml>", shown.getFirstIDAT().getSource());
		assertEquals(ImageLabel.Show.LINE, window.getSpreadCanvas().imageLabel.getLineSegShowingMode());
		// After opening, the window's current file is the workspace file.
		assertEquals(file, window.getCurrentFile());
	}

	@Test
	public void aFileThatIsNotAWorkspaceIsRefused() {
		TestPages.closeDialogs();
		// `open` returns false for the properties file, which is not a workspace.
		assertFalse(window.open(new File(TestPages.dir, "preference.properties")));
	}
}
