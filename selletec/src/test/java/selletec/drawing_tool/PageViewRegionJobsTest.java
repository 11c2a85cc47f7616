/*
 * Drives the main window's page view with synthetic mouse events and toolbar clicks, then checks
 * the regions left on the loaded spread. setUp loads the test pages into the shared SpreadTree,
 * shows bookA's p1 in the WorkspaceWindow singleton and picks the select tool. Each test then
 * chooses a tool and feeds spread coordinates through event, which maps them to label pixels. It
 * reads the outcome from spread.getRegions(). The menu helper walks the open popup by item labels,
 * and undoRegion and redoRegion calls check that the jobs can be taken back and replayed.
 */
package selletec.drawing_tool;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.Before;
import org.junit.Test;

import selletec.TestPages;
import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.drawing_tool.view.BookmarkView;
import selletec.drawing_tool.view.MarkerView;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.region.BookmarkRegion;
import selletec.logical.region.MarkerRegion;
import selletec.logical.region.MemoPadRegion;
import selletec.logical.region.PolygonRegion;
import selletec.logical.region.RectangleRegion;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.smleditor.swingui.CloseUpViewer;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.ImageToolBarComponent;
import selletec.swingui.toolbar.ImageToolBarComponent.IMAGETOOLBARCOMPONENT_TYPE;

/**
 * The region jobs on the main window's page view, through its toolbar, the page view's mouse
 * events and the right-click menu (needs a display).
 */
public class PageViewRegionJobsTest {
	private WorkspaceWindow window;
	private Spread spread;
	/**
	 * Image label of the spread canvas. It receives the synthetic events and supplies the ratio
	 * and gaps that map spread points to pixels, so it has to be fetched again whenever the shown
	 * spread changes.
	 */
	private ImageLabel label;

	@Before
	public void setUp() throws Exception {
		// Every test shows real windows and menus, so the class is skipped rather than failed when
		// no display is available.
		assumeFalse(GraphicsEnvironment.isHeadless());
		SpreadTree.getInstance().load(TestPages.pages());
		// Each test starts on the same page, and the regions it draws are added to this spread.
		spread = SpreadTree.getInstance().getSpreadByURI("smart://spread/bookA/p1.png");
		window = WorkspaceWindow.getInstance();
		window.setSpread(spread);
		window.setVisible(true);
		label = window.getSpreadCanvas().imageLabel;
		// Each test begins in select mode, whatever tool an earlier test left picked.
		tool(IMAGETOOLBARCOMPONENT_TYPE.SELECT);
	}

	/**
	 * Clicks every toolbar child whose type matches, as a user would. The casts rely on every
	 * child of the image toolbar being both an ImageToolBarComponent and an AbstractButton.
	 */
	private void tool(IMAGETOOLBARCOMPONENT_TYPE type) {
		for (Component c : window.getImageToolBar().getComponents())
			if (((ImageToolBarComponent) c).getImageToolBarComponentType() == type)
				((AbstractButton) c).doClick();
	}

	/** A mouse event at a point of the spread. */
	private MouseEvent event(int id, double x, double y, int button) {
		// Only the left and right buttons are used; anything other than BUTTON1 gets the
		// right-button mask. The point is scaled by the label's ratio and shifted by its gaps, so
		// with ratio 0.5 and gap width 10, x = 40 lands on pixel 30.
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		return new MouseEvent(label, id, 0, mask, (int) Math.round(x * label.getRatio() + label.getGapWidth()),
				(int) Math.round(y * label.getRatio() + label.getGapHeight()), 1, false, button);
	}

	/**
	 * A single drag event between press and release is enough for the modes to take the end point,
	 * so a drag produces a region spanning from the first point to the second.
	 */
	private void drag(double x1, double y1, double x2, double y2) {
		label.mousePressed(event(MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1));
		label.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON1));
		label.mouseReleased(event(MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1));
	}

	/**
	 * Only press and release are sent, with no mouseClicked, so the modes must act on these two
	 * calls.
	 */
	private void click(double x, double y, int button) {
		label.mousePressed(event(MouseEvent.MOUSE_PRESSED, x, y, button));
		label.mouseReleased(event(MouseEvent.MOUSE_RELEASED, x, y, button));
	}

	/** Opens the region's menu with a right press and picks the item (path of labels). */
	private void menu(double x, double y, String... path) {
		// The right press opens the popup, and the popup is the first element of the menu
		// manager's selected path.
		click(x, y, MouseEvent.BUTTON3);
		MenuElement[] open = MenuSelectionManager.defaultManager().getSelectedPath();
		MenuElement menu = open[0];
		for (String text : path) {
			JMenuItem found = null;
			// An item is looked for both among the direct children and inside a child popup, which
			// is where a submenu keeps its items. When several items share a label, the last one
			// wins.
			for (MenuElement e : menu.getSubElements())
				for (MenuElement item : e instanceof JPopupMenu ? e.getSubElements() : new MenuElement[] { e })
					if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals(text))
						found = (JMenuItem) item;
			assertNotNull(text, found);
			// Leaf items are clicked. An item with sub elements is a submenu, which becomes the
			// menu searched for the next label in the path.
			if (found.getSubElements().length == 0)
				found.doClick();
			menu = found;
		}
		// Closes the popup so the next right click starts from an empty selection path.
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	/**
	 * The newest region, since drawing appends to the spread's list.
	 */
	private Region last() {
		List<Region> regions = spread.getRegions();
		return regions.get(regions.size() - 1);
	}

	@Test
	public void drawEachKindThenUndoAndRedoThem() {
		tool(IMAGETOOLBARCOMPONENT_TYPE.RECTANGLE);
		drag(40, 40, 140, 90);
		assertTrue(last() instanceof RectangleRegion);
		// A drag from (40,40) to (140,90) gives a rectangle at the press point, 100 wide and 50
		// high.
		assertEquals(new Rectangle(40, 40, 100, 50), last().getView().getRectangle());
		assertFalse(last().isTemporary());
		tool(IMAGETOOLBARCOMPONENT_TYPE.MARKER);
		drag(30, 115, 300, 115);
		assertTrue(last() instanceof MarkerRegion);
		tool(IMAGETOOLBARCOMPONENT_TYPE.BOOKMARK);
		click(350, 20, MouseEvent.BUTTON1);
		assertTrue(last() instanceof BookmarkRegion);
		tool(IMAGETOOLBARCOMPONENT_TYPE.MEMOPAD);
		drag(50, 300, 250, 400);
		assertTrue(last() instanceof MemoPadRegion);
		tool(IMAGETOOLBARCOMPONENT_TYPE.POLYGON);
		click(100, 115, MouseEvent.BUTTON1);
		click(300, 215, MouseEvent.BUTTON1);
		assertTrue(last() instanceof PolygonRegion);
		// The expected bounds are not those of the two click points, so the polygon's shape comes
		// from the page rather than from the clicks alone.
		assertEquals(new Rectangle(40, 100, 460, 140), last().getView().getRectangle());
		// Finishing the polygon puts the drawing mode back to the default one.
		assertSame("back to select", DefaultState.getInstance().getMode(), selletec.drawing_tool.drawing_mode.DefaultDrawingMode.getInstance());
		// again, from the later line to the earlier one
		tool(IMAGETOOLBARCOMPONENT_TYPE.POLYGON);
		click(300, 215, MouseEvent.BUTTON1);
		click(100, 115, MouseEvent.BUTTON1);
		// Index 4 is the first polygon (after rectangle, marker, bookmark and memo pad). Clicking
		// the same two points in reverse order must give the same bounds.
		assertEquals(spread.getRegions().get(4).getView().getRectangle(), last().getView().getRectangle());
		tool(IMAGETOOLBARCOMPONENT_TYPE.CLOSE_UP);
		drag(10, 450, 60, 480);
		// The close-up drag still appends a region, but it is marked temporary.
		assertTrue(last().isTemporary());
		// Seven regions in all: rectangle, marker, bookmark, memo pad, two polygons and the
		// close-up region.
		assertEquals(7, spread.getRegions().size());
		// One undo per added region empties the list, and as many redos restore all seven.
		for (int i = 0; i < 7; i++)
			spread.undoRegion();
		assertTrue(spread.getRegions().isEmpty());
		for (int i = 0; i < 7; i++)
			spread.redoRegion();
		assertEquals(7, spread.getRegions().size());
		tool(IMAGETOOLBARCOMPONENT_TYPE.SELECT);
		// (60,60) lies inside the rectangle (40..140 by 40..90). It is selected first, then
		// removed with the deleter tool.
		click(60, 60, MouseEvent.BUTTON1);
		tool(IMAGETOOLBARCOMPONENT_TYPE.DELETER);
		click(60, 60, MouseEvent.BUTTON1);
		assertEquals(6, spread.getRegions().size());
		// With the rectangle gone, the marker moves up to index 0.
		assertFalse(spread.getRegions().get(0) instanceof RectangleRegion);
		spread.undoRegion();
		// Undoing the delete puts the rectangle back at its old index, not at the end.
		assertTrue(spread.getRegions().get(0) instanceof RectangleRegion);
	}

	@Test
	public void polygonOverLinesOnAPageWithoutLines() {
		window.setSpread(SpreadTree.getInstance().getSpreadByURI("smart://spread/bookA/p2.png"));
		label = window.getSpreadCanvas().imageLabel;
		tool(IMAGETOOLBARCOMPONENT_TYPE.POLYGON);
		TestPages.closeDialogs(); // "start/end point is not in a line segment!"
		click(100, 115, MouseEvent.BUTTON1);
		click(300, 215, MouseEvent.BUTTON1);
		assertTrue(window.getSpread().getRegions().isEmpty());
	}

	@Test
	public void selectMoveAndTheMenu() {
		tool(IMAGETOOLBARCOMPONENT_TYPE.RECTANGLE);
		drag(40, 40, 140, 90);
		// A second rectangle far down the page serves as the target of Select Next Rectangle and
		// of the scroll check.
		drag(40, 650, 140, 700);
		tool(IMAGETOOLBARCOMPONENT_TYPE.SELECT);
		Region rectangle = spread.getRegions().get(0);
		// Pressing inside the rectangle and dragging by (20,10) both selects it and moves it, from
		// (40,40) to (60,50).
		drag(60, 60, 80, 70);
		assertTrue(rectangle.getView().isSelected());
		assertSame(UniSelectedState.getInstance(), ImageLabel.getState());
		assertEquals(new Rectangle(60, 50, 100, 50), rectangle.getView().getRectangle());
		// The move is undoable and returns the rectangle to where it was drawn.
		spread.undoRegion();
		assertEquals(new Rectangle(40, 40, 100, 50), rectangle.getView().getRectangle());

		// Each menu call right-clicks inside the first rectangle, so its own menu opens.
		menu(60, 60, "Protect Markup");
		assertEquals("protected", rectangle.getProtection());
		assertTrue(rectangle.getView().isProtected());
		menu(60, 60, "Release Protected Markup");
		assertEquals("normal", rectangle.getProtection());
		// Undoing the release brings back the protected state set just before.
		spread.undoRegion();
		assertEquals("protected", rectangle.getProtection());
		menu(60, 60, "Register with RW");
		assertTrue(GS_RWRepository.getInstance().isRegistered(rectangle));
		menu(60, 60, "Select Next Rectangle");
		// Selection passes to the next rectangle in list order and leaves the first one
		// unselected.
		assertTrue(spread.getRegions().get(1).getView().isSelected());
		assertFalse(rectangle.getView().isSelected());
		// shown, and still shown after a step of the scroll bar
		JScrollBar bar = window.getSpreadCanvas().getVerticalScrollBar();
		// After one unit of scrolling, the centre of the second rectangle, (90,675) in spread
		// units scaled by the ratio, must still be in the visible part of the label.
		bar.setValue(bar.getValue() + 1);
		assertTrue(label.getVisibleRect().contains(90 * label.getRatio(), 675 * label.getRatio()));

		menu(60, 60, "Close-up");
		// The close-up opens its own frame. The last visible CloseUpViewer found is taken as the
		// one just opened and is disposed so it does not linger into later tests.
		CloseUpViewer viewer = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof CloseUpViewer && f.isVisible())
				viewer = (CloseUpViewer) f;
		assertNotNull(viewer);
		viewer.dispose();

		menu(60, 60, "Delete Markup");
		assertFalse(spread.getRegions().contains(rectangle));
		// Deleting the selected region drops the label back to the default state.
		assertSame(DefaultState.getInstance(), ImageLabel.getState());
		spread.undoRegion();
		// Undo restores the very same object at index 0, and redo removes it again.
		assertSame(rectangle, spread.getRegions().get(0));
		spread.redoRegion();
		assertFalse(spread.getRegions().contains(rectangle));
	}

	@Test
	public void markerBookmarkAndMemoPadMenus() {
		tool(IMAGETOOLBARCOMPONENT_TYPE.MARKER);
		drag(30, 115, 300, 115);
		tool(IMAGETOOLBARCOMPONENT_TYPE.BOOKMARK);
		click(350, 20, MouseEvent.BUTTON1);
		tool(IMAGETOOLBARCOMPONENT_TYPE.MEMOPAD);
		drag(50, 300, 250, 400);
		tool(IMAGETOOLBARCOMPONENT_TYPE.SELECT);
		// A live view of the spread's list: marker at 0, bookmark at 1 and memo pad at 2, in
		// drawing order.
		List<Region> regions = spread.getRegions();

		// The marker runs along y = 115, so the right click at (100,115) falls on it.
		menu(100, 115, "Color", "Cyan");
		assertEquals(View.ViewColor.CYAN, ((MarkerView) regions.get(0).getView()).getViewColor());
		BookmarkView bookmark = (BookmarkView) regions.get(1).getView();
		// The flag is cleared first so the assertion below shows that the menu change itself marks
		// the workspace as updated.
		WorkspaceWindow.setUpdated(false);
		menu(355, 25, "Color", "Blue");
		assertEquals("bookmark_blue.png", bookmark.getColorPath());
		assertTrue(WorkspaceWindow.isUpdated());
		menu(355, 25, "Size", "150%");
		assertEquals(1.5, bookmark.getSize(), 0);
		// Two undos take back the size change and then the colour change, in reverse order.
		spread.undoRegion();
		spread.undoRegion();
		assertEquals(1.0, bookmark.getSize(), 0);
		assertEquals("bookmark_red.png", bookmark.getColorPath());

		MemoPadView memo = (MemoPadView) regions.get(2).getView();
		menu(100, 350, "Color", "Transparent");
		assertTrue(memo.isTransparent());
		spread.undoRegion();
		assertFalse(memo.isTransparent());
		// Draw Arrow waits for a left click, which becomes the arrow's end point.
		menu(100, 350, "Draw Arrow");
		click(300, 200, MouseEvent.BUTTON1);
		assertEquals(1, memo.getArrows().size());
		menu(100, 350, "Delete Arrow");
		// With Delete Arrow chosen, a left click on the arrow removes it, and the deletion can be
		// undone.
		click(225, 275, MouseEvent.BUTTON1);
		assertTrue(memo.getArrows().isEmpty());
		spread.undoRegion();
		assertEquals(1, memo.getArrows().size());
	}
}
