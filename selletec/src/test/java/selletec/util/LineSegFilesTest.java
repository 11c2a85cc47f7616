/*
 * Round-trips line segments through their file forms and checks what comes back. Segments are
 * saved as XML by DSCFileMaker and read by XMLToLineConverter, and a hand-written segfo text is
 * read by SegfoToLineConverter. Unreadable or absent files must give null, and a LineSegView must
 * survive a trip through an XML element. Each test builds a Spread over bookA/p1.png from
 * TestPages and writes its files under TestPages.dir.
 */
package selletec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import selletec.TestPages;
import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.view.LineSegView;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;

import sml_editor.logical.LineDirection;

/**
 * The line segment files: XML written by DSCFileMaker and read by XMLToLineConverter, segfo read
 * by SegfoToLineConverter.
 */
public class LineSegFilesTest {

	/**
	 * The Spread is the bookA/p1.png page of the test pages folder; SpreadDirectory gets null as
	 * its first argument and "pages" as its name.
	 */
	private static Spread spread() throws Exception {
		File pages = TestPages.pages();
		return new Spread(new SpreadDirectory(null, "pages", pages), new File(pages, "bookA/p1.png"));
	}

	/**
	 * Reads the arguments as x, y pairs, so points(1, 2, 3, 4) gives (1,2) and (3,4); an odd count
	 * throws ArrayIndexOutOfBoundsException at xy[i + 1].
	 */
	private static List<Point2D> points(double... xy) {
		List<Point2D> points = new ArrayList<Point2D>();
		for (int i = 0; i < xy.length; i += 2)
			points.add(new Point2D.Double(xy[i], xy[i + 1]));
		return points;
	}

	/**
	 * The first segment checks that the coordinates come back as integers, and the second checks
	 * that a five-vertex segment keeps all its points and its index.
	 */
	@Test
	public void xmlKeepsEveryVertexTruncatedAndTheDirection() throws Exception {
		Spread spread = spread();
		List<LineSegmentForEdit> lines = Arrays.asList(
				new LineSegmentForEdit(points(10.9, 20, 100, 20, 100, 40), LineDirection.VERTICAL, 0),
				new LineSegmentForEdit(points(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), LineDirection.VERTICAL, 1));
		File folder = new File(TestPages.dir, "xmltest"); // given without a trailing separator
		// The last argument is the direction written to the file; the reader gives it back as
		// LineDirection.VERTICAL.
		new DSCFileMaker(spread).saveLineSegmentsInXMLFormat(lines, folder.getPath(), "p1", "png", "VERTICAL");
		Pair<LineDirection, List<LineSegmentForEdit>> read = new XMLToLineConverter(spread)
				.getLinesForEdit(new File(folder, "p1.xml"));
		assertEquals(LineDirection.VERTICAL, read.getLeft());
		// The x of 10.9 is expected as 10, so the XML path truncates; rounding would give 11 and
		// fail here.
		assertEquals(points(10, 20, 100, 20, 100, 40), read.getRight().get(0).getPoints());
		assertEquals(5, read.getRight().get(1).getPoints().size());
		assertEquals(1, read.getRight().get(1).getIndex());
	}

	/**
	 * A segfo text is a name line, then a direction line, then one line per segment of
	 * six-character numeric fields ended by -1. A -99999 line stops the reading.
	 */
	@Test
	public void segfoFieldsAreSixCharactersWide() throws Exception {
		Spread spread = spread();
		File file = new File(TestPages.dir, "p1.segfo");
		// The first row splits into six-wide fields 10, 20, 12345, 20, 12345, 40 and then -1. The
		// five-digit 12345 only reads back whole if each field is taken as six characters.
		Files.write(file.toPath(), ("p1\nVertical\n    10    20 12345    20 12345    40    -1\n"
				+ "     1     2     3     4     5     6    -1\n-99999\n     7     8    -1\n").getBytes(StandardCharsets.UTF_8));
		Pair<LineDirection, List<LineSegmentForEdit>> read = new SegfoToLineConverter(spread).getLinesForEdit(file,
				file.getPath());
		assertEquals(LineDirection.VERTICAL, read.getLeft());
		assertEquals(2, read.getRight().size()); // nothing after -99999
		assertEquals(points(10, 20, 12345, 20, 12345, 40), read.getRight().get(0).getPoints());
	}

	/**
	 * The XML is cut off inside open tags, and none.segfo is a path no test writes; both
	 * converters must answer with null rather than throw.
	 */
	@Test
	public void aFileThatCannotBeReadGivesNothing() throws Exception {
		Spread spread = spread();
		File file = new File(TestPages.dir, "broken.xml");
		Files.write(file.toPath(), "<segmentInfo><segments><line>".getBytes(StandardCharsets.UTF_8));
		assertNull(new XMLToLineConverter(spread).getLinesForEdit(file));
		assertNull(new SegfoToLineConverter(spread).getLinesForEdit(new File(TestPages.dir, "none.segfo"), "none.segfo"));
	}

	@Test
	public void aLineViewWrittenAsXmlIsRestoredAndDrawnWithItsIndex() throws Exception {
		// The view carries index 2. Restoring is given the same index, and drawing with
		// LINE_AND_INDEX on a 200x100 image only has to finish without an exception.
		LineSegView view = new LineSegmentForEdit(points(10, 20, 100, 20, 100, 40), LineDirection.VERTICAL, 2).getView();
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		LineSegView read = LineSegView.restore(view.createXMLElement(document), 2);
		assertEquals(view.getRectangle2D(), read.getRectangle2D());
		read.drawShapeForImageLabel(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).createGraphics(),
				ImageLabel.Show.LINE_AND_INDEX);
	}
}
