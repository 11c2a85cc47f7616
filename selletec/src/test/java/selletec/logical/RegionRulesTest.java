/*
 * Checks the model-level rules behind region jobs on a spread built from a plain File, with no
 * window shown. Each RegionOperation code must undo to its old value and redo to its new one. It
 * also checks how views hit-test points, polygon bounds, moves and scaled copies, line
 * intersection, and the XML round trip through createXMLElement and Region.restore. JUnit makes a
 * new instance per test method, so the marker, memo and bookmark fields are built fresh each time,
 * while TestPages.pages() runs once for the class.
 */
package selletec.logical;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.TestPages;
import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.drawing_mode.DeleteMode;
import selletec.drawing_tool.view.BookmarkView;
import selletec.drawing_tool.view.MarkerView;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View.ViewColor;
import selletec.logical.region.BookmarkRegion;
import selletec.logical.region.MarkerRegion;
import selletec.logical.region.MemoPadRegion;
import selletec.logical.region.PolygonRegion;
import selletec.logical.region.RectangleRegion;
import selletec.util.Intersection2D;
import selletec.util.Pair;

/**
 * The rules the region jobs rest on: undo and redo of each operation code, hit testing, polygon
 * and intersection geometry, and a region written to the workspace file and read back.
 */
public class RegionRulesTest {
	@BeforeClass
	public static void settings() throws Exception {
		// Called only for the setup it does; the returned folder is not used here.
		TestPages.pages();
	}

	private final Spread spread = new Spread(new SpreadDirectory(null, "image", new File(".")), new File("page.png"));

	/**
	 * A horizontal marker from (10,50) to (110,50), 20 wide, which the hit tests below measure
	 * against.
	 */
	private final MarkerRegion marker = new MarkerRegion(spread, new MarkerView(new ExLine2D(new Point2D.Double(10, 50), new Point2D.Double(110, 50)), 20));
	private final MemoPadRegion memo = new MemoPadRegion(spread, new MemoPadView(new Rectangle(0, 0, 40, 30)));
	private final BookmarkRegion bookmark = new BookmarkRegion(spread, new BookmarkView(new Point2D.Double(200, 200)));

	/** Pushes the operation after the change, undoes, checks, redoes, checks. */
	private <T> void check(RegionOperation operation, java.util.function.Supplier<T> value, T before, T after) {
		// The change has already been applied before the push, so undo must return the before
		// value and redo must reapply the after value.
		spread.pushRegionUndoStack(operation);
		spread.undoRegion();
		assertEquals("undo " + operation.getCode(), before, value.get());
		spread.redoRegion();
		assertEquals("redo " + operation.getCode(), after, value.get());
	}

	@Test
	public void undoAndRedoOfEachOperationCode() {
		RectangleRegion rectangle = new RectangleRegion(spread, new Rectangle(0, 0, 10, 10));
		// The rectangle is already added, so undo of ADD must take it out and redo must put it
		// back.
		spread.addRegion(rectangle);
		check(new RegionOperation(RegionOperation.ADD, rectangle, null, spread), () -> spread.getRegions().contains(rectangle), false, true);
		spread.getRegions().remove(rectangle);
		// After the manual removal, DELETE's undo reinserts the rectangle at the given index 0.
		check(new RegionOperation(RegionOperation.DELETE, rectangle, 0, spread), () -> spread.getRegions().contains(rectangle), true, false);
		rectangle.getView().moveBy(new Point2D.Double(5, 7));
		// The view is moved by (5,7) first, so undo must move it back to the origin.
		check(new RegionOperation(RegionOperation.MOVE, rectangle, new Point2D.Double(5, 7), spread), () -> rectangle.getView().getRectangle().getLocation(),
				new java.awt.Point(0, 0), new java.awt.Point(5, 7));
		rectangle.setProtection("protected");
		// Joins the protection word with the view's flag, so undo and redo must change both
		// together.
		check(new RegionOperation(RegionOperation.PROTECT, rectangle, rectangle, spread), () -> rectangle.getProtection() + rectangle.getView().isProtected(), "normalfalse", "protectedtrue");
		check(new RegionOperation(RegionOperation.RELEASE, rectangle, rectangle, spread), () -> rectangle.getProtection(), "protected", "normal");
		// An empty new title reads back as UNTITLED.
		check(new RegionOperation(RegionOperation.TITLE, rectangle, new Pair<String, String>("a", ""), spread), () -> rectangle.getView().getTitle(), "a", "UNTITLED");
		check(new RegionOperation(RegionOperation.BOOKMARK_SIZE, bookmark, new Pair<Double, Double>(1.0, 0.5), spread), () -> ((BookmarkView) bookmark.getView()).getSize(), 1.0, 0.5);
		check(new RegionOperation(RegionOperation.BOOKMARK_COLOR, bookmark, new Pair<String, String>("bookmark_red.png", "bookmark_gray.png"), spread),
				() -> ((BookmarkView) bookmark.getView()).getColorPath(), "bookmark_red.png", "bookmark_gray.png");
		MarkerView markerView = (MarkerView) marker.getView();
		check(new RegionOperation(RegionOperation.MARKER_BREADTH, marker, new Pair<Double, Double>(20.0, 8.0), spread), () -> markerView.getBreadth(), 20.0, 8.0);
		check(new RegionOperation(RegionOperation.MARKER_COLOR, marker, new Pair<ViewColor, ViewColor>(ViewColor.YELLOW, ViewColor.GREEN), spread), () -> markerView.getViewColor(), ViewColor.YELLOW, ViewColor.GREEN);
		MemoPadView memoView = (MemoPadView) memo.getView();
		check(new RegionOperation(RegionOperation.MEMO_COLOR, memo, new Pair<ViewColor, ViewColor>(ViewColor.YELLOW, ViewColor.MAGENTA), spread), () -> memoView.getViewColor(), ViewColor.YELLOW, ViewColor.MAGENTA);
		// Choosing TRANSPARENT only sets the transparency flag; the stored colour stays MAGENTA
		// through undo and redo.
		check(new RegionOperation(RegionOperation.MEMO_COLOR, memo, new Pair<ViewColor, ViewColor>(ViewColor.MAGENTA, ViewColor.TRANSPARENT), spread),
				() -> memoView.isTransparent() + " " + memoView.getViewColor(), "false MAGENTA", "true MAGENTA");
		check(new RegionOperation(RegionOperation.MEMO_FONT_SIZE, memo, new Pair<Integer, Integer>(12, 20), spread), () -> memoView.getFontSize(), 12, 20);
		check(new RegionOperation(RegionOperation.MEMO_TEXT, memo, new Pair<String, String>("", "note"), spread), () -> memoView.getText(), "", "note");
		// Arrows are added or removed by hand first, matching the operation pushed after them.
		memoView.getArrows().add(new Point2D.Double(90, 90));
		check(new RegionOperation(RegionOperation.MEMO_ADD_ARROW, memo, new Point2D.Double(90, 90), spread), () -> memoView.getArrows().size(), 0, 1);
		memoView.getArrows().remove(0);
		check(new RegionOperation(RegionOperation.MEMO_DELETE_ARROW, memo, new Pair<Integer, Point2D>(0, new Point2D.Double(90, 90)), spread), () -> memoView.getArrows().size(), 1, 0);
		// a new change clears the redo stack; undo and redo on empty stacks do nothing
		spread.undoRegion();
		spread.pushRegionUndoStack(new RegionOperation(RegionOperation.MEMO_TEXT, memo, new Pair<String, String>("note", "x"), spread));
		spread.redoRegion();
		assertEquals(1, memoView.getArrows().size());
	}

	@Test
	public void hitTesting() {
		// The marker is 20 wide around y = 50, so it covers y from 40 to 60: 59 is inside and 61
		// is not. It ends at x = 110, so 115 is outside.
		assertTrue(marker.getView().contains(new Point2D.Double(60, 59)));
		assertFalse(marker.getView().contains(new Point2D.Double(60, 61)));
		assertFalse(marker.getView().contains(new Point2D.Double(115, 50)));
		MemoPadView memoView = (MemoPadView) memo.getView();
		memoView.getArrows().add(new Point2D.Double(120, 15));
		// The arrow runs from the memo pad to (120,15). (100,17) is near it and returns its index
		// 0, while (100,30) is too far and gives -1.
		assertEquals(0, memoView.indexOfArrow(new Point2D.Double(100, 17)));
		assertEquals(-1, memoView.indexOfArrow(new Point2D.Double(100, 30)));
		((BookmarkView) bookmark.getView()).setSize(0.5);
		// At half size the bookmark's area ends between x 211 and 213.
		assertTrue(bookmark.getView().contains(new Point2D.Double(211, 215)));
		assertFalse(bookmark.getView().contains(new Point2D.Double(213, 215)));
		// The list becomes memo pad then a 20x20 rectangle. (5,5) lies in both and the later one
		// is returned, (30,5) only in the 40-wide memo pad, and (300,300) in neither, which gives
		// null.
		spread.getRegions().addAll(Arrays.asList(memo, new RectangleRegion(spread, new Rectangle(0, 0, 20, 20))));
		assertSame("the one on top", spread.getRegions().get(1), DeleteMode.regionAt(spread, new Point2D.Double(5, 5)));
		assertSame(memo, DeleteMode.regionAt(spread, new Point2D.Double(30, 5)));
		assertNull(DeleteMode.regionAt(spread, new Point2D.Double(300, 300)));
	}

	@Test
	public void polygonAndIntersectionGeometry() {
		// an L-shaped (stepped) polygon as LinesMode builds it
		PolygonRegion polygon = new PolygonRegion(spread, Arrays.<Point2D>asList(new Point2D.Double(50, 0), new Point2D.Double(50, 10),
				new Point2D.Double(0, 10), new Point2D.Double(0, 20), new Point2D.Double(100, 20), new Point2D.Double(100, 0)));
		// (70,5) is in the right-hand upper part, (20,5) is in the notch cut out above y = 10, and
		// (20,15) is in the full-width lower band.
		assertTrue(polygon.getView().contains(new Point2D.Double(70, 5)));
		assertFalse(polygon.getView().contains(new Point2D.Double(20, 5)));
		assertTrue(polygon.getView().contains(new Point2D.Double(20, 15)));
		assertEquals(new Rectangle(0, 0, 100, 20), polygon.getView().getRectangle());
		// After the move by (10,10), scale 1 with no offset gives the moved bounds unchanged.
		// Scale 0.5 with offsets 20 and 25 maps x 10 to 25 and y 10 to 30, and halves the size to
		// 50 by 10.
		polygon.getView().moveBy(new Point2D.Double(10, 10));
		assertEquals(new Rectangle(10, 10, 100, 20), polygon.getView().enlargedView(1, 0, 0).getRectangle());
		assertEquals(new Rectangle(25, 30, 50, 10), polygon.getView().enlargedView(0.5, 20, 25).getRectangle());

		// Crossing diagonals meet at (5,5) and a vertical line meets a horizontal one at (3,7).
		// Parallel lines give null.
		assertEquals(new Point2D.Double(5, 5), Intersection2D.getIntersection(new Line2D.Double(0, 0, 10, 10), new Line2D.Double(0, 10, 10, 0)));
		assertEquals(new Point2D.Double(3, 7), Intersection2D.getIntersection(new Line2D.Double(3, 0, 3, 10), new Line2D.Double(0, 7, 10, 7)));
		assertNull(Intersection2D.getIntersection(new Line2D.Double(0, 0, 10, 0), new Line2D.Double(0, 5, 10, 5)));
	}

	@Test
	public void regionsWrittenToTheWorkspaceFileComeBack() throws Exception {
		// A new empty DOM document only serves as the factory for the elements.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		MemoPadView memoView = (MemoPadView) memo.getView();
		// The memo pad gets a multi-line text, an arrow, transparency and a title, and the marker
		// gets protection, so the round trip carries more than the defaults.
		memoView.setText("two\nlines");
		memoView.getArrows().add(new Point2D.Double(90, 90));
		memoView.setViewColor(ViewColor.TRANSPARENT);
		memo.getView().setTitle("note");
		marker.setProtection("protected");
		for (Region region : Arrays.asList(marker, memo, bookmark, new RectangleRegion(spread, new Rectangle(1, 2, 3, 4)),
				new PolygonRegion(spread, Arrays.<Point2D>asList(new Point2D.Double(0, 0), new Point2D.Double(9, 0), new Point2D.Double(0, 9))))) {
			// Each region kind is written and read back against the same spread. Class, URI,
			// bounds, title and both protection values must survive.
			Element element = region.createXMLElement(doc);
			Region back = Region.restore(element, spread);
			assertEquals(region.getClass(), back.getClass());
			assertEquals(region.getURI(), back.getURI());
			assertEquals(region.getView().getRectangle2D(), back.getView().getRectangle2D());
			assertEquals(region.getView().getTitle(), back.getView().getTitle());
			assertEquals(region.getProtection(), back.getProtection());
			assertEquals(region.getView().isProtected(), back.getView().isProtected());
		}
		// Memo-specific content, including the line break, the arrows and transparency, must also
		// come back.
		MemoPadView back = (MemoPadView) Region.restore(memo.createXMLElement(doc), spread).getView();
		assertEquals("two\nlines", back.getText());
		assertEquals(memoView.getArrows(), back.getArrows());
		assertTrue(back.isTransparent());
	}
}
