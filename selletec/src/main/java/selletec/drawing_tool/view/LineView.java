/*
 * Wraps one ExLine2D as a view: it moves the line in place, hits within 5 of it, draws it, and
 * writes or reads its end points as a view element. enlargedView and deepCopy build new lines, so
 * neither shares the original ExLine2D.
 */
package selletec.drawing_tool.view;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.drawing_tool.ExLine2D;

/**
 * The view of one straight line, e.g. one edge of a LineSegView.
 */
public class LineView extends View {
	private ExLine2D line;

	public LineView(ExLine2D line) {
		// The line is kept as passed, not copied, so moveBy also moves the caller's ExLine2D.
		this.line = line;
	}

	/** A selected line view is drawn in the selection colour. */
	public LineView(ExLine2D line, boolean isSelected) {
		this(line);
		this.isSelected = isSelected;
	}

	public ExLine2D getLine() {
		return line;
	}

	public Point2D getStartPoint() {
		return line.getP1();
	}

	public Point2D getEndPoint() {
		return line.getP2();
	}

	public double getMinX() {
		return Math.min(line.x1, line.x2);
	}

	public double getMinY() {
		return Math.min(line.y1, line.y2);
	}

	public double getMaxX() {
		return Math.max(line.x1, line.x2);
	}

	public double getMaxY() {
		return Math.max(line.y1, line.y2);
	}

	@Override
	public void moveBy(Point2D d) {
		line.setLine(line.x1 + d.getX(), line.y1 + d.getY(), line.x2 + d.getX(), line.y2 + d.getY());
	}

	@Override
	public boolean contains(Point2D p) {
		// 5 is the hit tolerance handed to lineContains, in the coordinates the line is in.
		return lineContains(line, 5, p);
	}

	/** x' = x*ratio+gapX, y' = y*ratio+gapY, as every caller passes them. */
	@Override
	public LineView enlargedView(double ratio, double gapX, double gapY) {
		// Example: x1 = 10 with ratio 2 and gapX 5 becomes 25; selection, emphasis and protection
		// carry over.
		LineView view = new LineView(new ExLine2D(
				new Point2D.Double(line.x1 * ratio + gapX, line.y1 * ratio + gapY),
				new Point2D.Double(line.x2 * ratio + gapX, line.y2 * ratio + gapY)), isSelected);
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		return view;
	}

	@Override
	protected void drawShape(Graphics2D g) {
		g.draw(line);
	}

	@Override
	public Rectangle2D getRectangle2D() {
		return line.getBounds2D();
	}

	@Override
	public String getTypeString() {
		return "line";
	}

	@Override
	public int getType() {
		return LINE;
	}

	@Override
	public Element createXMLElement(Document doc) {
		// Only the four coordinates are written; selection, emphasis and protection are not saved,
		// and restore does not set them.
		Element element = doc.createElement("view");
		element.setAttribute("type", getTypeString());
		element.setAttribute("x1", String.valueOf(line.x1));
		element.setAttribute("y1", String.valueOf(line.y1));
		element.setAttribute("x2", String.valueOf(line.x2));
		element.setAttribute("y2", String.valueOf(line.y2));
		return element;
	}

	public static LineView restore(Element element) {
		return new LineView(new ExLine2D(
				new Point2D.Double(Double.parseDouble(element.getAttribute("x1")), Double.parseDouble(element.getAttribute("y1"))),
				new Point2D.Double(Double.parseDouble(element.getAttribute("x2")), Double.parseDouble(element.getAttribute("y2")))));
	}

	public LineView deepCopy() {
		// The copy gets a new ExLine2D built from the end points, so moving either view leaves the
		// other in place.
		LineView copy = new LineView(new ExLine2D(line.getP1(), line.getP2()), isSelected);
		copy.isEmphasized = isEmphasized;
		copy.isProtected = isProtected;
		return copy;
	}

	@Override
	public Point getCenterPoint() {
		// The bounds' center is the line's midpoint; the int casts truncate toward zero, so
		// (0,0)-(5,3) gives (2,1).
		return new Point((int) line.getBounds2D().getCenterX(), (int) line.getBounds2D().getCenterY());
	}

	@Override
	public String getTypeStringForDisplay() {
		return "Line";
	}

	@Override
	protected Rectangle closeUpImageRectangle() {
		return new Rectangle();
	}

	@Override
	public void drawSelectedIcon(Graphics2D g) {
	}
}
