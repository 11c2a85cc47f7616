/*
 * Builds a DOM tree for the segments: segmentInfo holds source, lineDirection and one line element
 * per segment with its vertexes. It then creates the folder and writes the tree with indentation.
 * The spread given to the constructor is used only to name it in failure messages.
 */
package selletec.util;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;

/**
 * Writes the line segments of a spread as a segmentInfo XML file (the format
 * Hocr2LineSegXmlConverter writes), every vertex of every line, truncated to int like segfo.
 */
public class DSCFileMaker {
	private Spread spread;

	public DSCFileMaker(Spread spread) {
		this.spread = spread;
	}

	/**
	 * Writes folderPath/fileName.xml; folderPath may end with a separator or not. Returns false, after
	 * a message, when the file cannot be written.
	 */
	public boolean saveLineSegmentsInXMLFormat(List<LineSegmentForEdit> segments, String folderPath, String fileName,
			String imageFileExtension, String lineDirectionType) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("segmentInfo");
			doc.appendChild(root);
			// For example, fileName p1 and extension png give the source p1.png.
			append(doc, root, "source", fileName + "." + imageFileExtension);
			append(doc, root, "lineDirection", lineDirectionType);
			Element segmentsElement = doc.createElement("segments");
			root.appendChild(segmentsElement);
			for (int i = 0; i < segments.size(); i++) {
				Element line = doc.createElement("line");
				// A line's id is the segment's index in the list: 0, 1, 2 and so on.
				line.setAttribute("id", String.valueOf(i));
				segmentsElement.appendChild(line);
				Element vertexes = doc.createElement("vertexes");
				line.appendChild(vertexes);
				for (Point2D p : segments.get(i).getPoints()) {
					Element vertex = doc.createElement("vertex");
					vertexes.appendChild(vertex);
					// The cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
					append(doc, vertex, "x", String.valueOf((int) p.getX()));
					append(doc, vertex, "y", String.valueOf((int) p.getY()));
				}
			}
			File folder = new File(folderPath);
			// The result of mkdirs is ignored; if the folder could not be made, the transform
			// below fails and is handled by the catch.
			folder.mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(folder, fileName + ".xml")));
			return true;
		} catch (Exception e) {
			// Every failure, from building the document to writing the file, is logged and shown,
			// so callers only need to check the boolean.
			GSLog.getInstance().error("Cannot write the line segment file of " + spread.getName() + ": " + e);
			JOptionPane.showMessageDialog(null, "Cannot write the line segment file of " + spread.getName() + ": "
					+ e.getMessage());
			return false;
		}
	}

	/**
	 * Adds a child element that holds only the given text; the transformer escapes that text when
	 * it writes it.
	 */
	private static void append(Document doc, Element parent, String name, String text) {
		Element element = doc.createElement(name);
		element.appendChild(doc.createTextNode(text));
		parent.appendChild(element);
	}
}
