/*
 * Parses the whole file into a DOM and takes the text of the first lineDirection element as the
 * direction. Each line element's first vertexes child then becomes a list of points. Any failure,
 * such as a missing element, a bad number or an unreadable file, is logged against the spread and
 * returns null, so callers must check for it.
 */
package selletec.util;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;

import sml_editor.logical.LineDirection;

/**
 * Reads a segmentInfo XML line segment file (as DSCFileMaker or Hocr2LineSegXmlConverter write it).
 */
public class XMLToLineConverter {
	private Spread spread;

	public XMLToLineConverter(Spread spread) {
		this.spread = spread;
	}

	/**
	 * @return the line direction ("Vertical" in any case, else horizontal) and the lines, or null
	 *         when the file cannot be read
	 */
	public Pair<LineDirection, List<LineSegmentForEdit>> getLinesForEdit(File file) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList direction = doc.getElementsByTagName("lineDirection");
			LineDirection lineDirection = direction.getLength() > 0
					&& direction.item(0).getTextContent().trim().equalsIgnoreCase("vertical")
							? LineDirection.VERTICAL : LineDirection.HORIZONTAL;
			List<LineSegmentForEdit> lines = new ArrayList<LineSegmentForEdit>();
			NodeList lineElements = doc.getElementsByTagName("line");
			for (int i = 0; i < lineElements.getLength(); i++) {
				// Only the first vertexes element under the line is used; a line without one gives
				// null here, which makes the whole read fail.
				Element vertexes = (Element) ((Element) lineElements.item(i)).getElementsByTagName("vertexes").item(0);
				List<Point2D> points = new ArrayList<Point2D>();
				// Walks the direct children only, which skips the whitespace text nodes between
				// the vertex elements.
				for (org.w3c.dom.Node n = vertexes.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element && n.getNodeName().equals("vertex")) {
						Element v = (Element) n;
						points.add(new Point2D.Double(number(v, "x"), number(v, "y")));
					}
				}
				// Lines are numbered by their position in the file; any id attribute is ignored.
				lines.add(new LineSegmentForEdit(points, lineDirection, i));
			}
			return new Pair<LineDirection, List<LineSegmentForEdit>>(lineDirection, lines);
		} catch (Exception e) {
			GSLog.getInstance().error("Cannot read " + file + " for " + spread.getName() + ": " + e);
			return null;
		}
	}

	/**
	 * Values are read as doubles, so fractional coordinates are kept when read, even though
	 * DSCFileMaker writes ints.
	 */
	private static double number(Element vertex, String name) {
		return Double.parseDouble(vertex.getElementsByTagName(name).item(0).getTextContent().trim());
	}
}
