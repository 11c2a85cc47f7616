/*
 * Models a highlighter stroke: a line drawn with a butt-capped stroke as wide as breadth, in one
 * of four translucent colours. The same band stroke gives the outline drawn when the marker is
 * selected, emphasised or protected, and the bounds from getRectangle2D, while contains tests
 * within breadth of the line. enlargedView scales the ends and the breadth, and createXMLElement
 * and restore carry ends, breadth and colour.
 */
package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.drawing_tool.ExLine2D;

/**
 * A marker: a translucent band of some breadth along a line, like a highlighter pen.
 */
public class MarkerView extends View {
	private ExLine2D line;
	private double breadth;
	private ViewColor viewColor = ViewColor.YELLOW;

	/**
	 * The line is kept as passed, so moveBy moves the caller's ExLine2D too.
	 */
	public MarkerView(ExLine2D line, double breadth) {
		this.line = line;
		this.breadth = breadth;
	}

	public ExLine2D getLine() {
		return line;
	}

	public double getBreadth() {
		return breadth;
	}

	public void setBreadth(double breadth) {
		this.breadth = breadth;
	}

	public ViewColor getViewColor() {
		return viewColor;
	}

	/** Takes the four colours; TRANSPARENT and OPAQUE concern memo pads only. */
	@Override
	public void setViewColor(ViewColor vColor) {
		if (vColor != ViewColor.TRANSPARENT && vColor != ViewColor.OPAQUE)
			viewColor = vColor;
	}

	/** The translucent colour a marker or memo pad of this colour is painted with. */
	static Color toColor(ViewColor c, int alpha) {
		// YELLOW and every colour not listed, including TRANSPARENT and OPAQUE, fall to the
		// default yellow.
		switch (c) {
		case CYAN:
			return new Color(0, 255, 255, alpha);
		case MAGENTA:
			return new Color(255, 0, 255, alpha);
		case GREEN:
			return new Color(0, 255, 0, alpha);
		default:
			return new Color(255, 255, 0, alpha);
		}
	}

	@Override
	public void moveBy(Point2D d) {
		line.setLine(line.x1 + d.getX(), line.y1 + d.getY(), line.x2 + d.getX(), line.y2 + d.getY());
	}

	@Override
	public boolean contains(Point2D p) {
		// The breadth is the tolerance handed to lineContains, in the same coordinates as the
		// line.
		return lineContains(line, breadth, p);
	}

	@Override
	public View enlargedView(double ratio, double gapX, double gapY) {
		MarkerView view = new MarkerView(new ExLine2D(new Point2D.Double(line.x1 * ratio + gapX, line.y1 * ratio + gapY),
				new Point2D.Double(line.x2 * ratio + gapX, line.y2 * ratio + gapY)), breadth * ratio);
		view.viewColor = viewColor;
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		view.title = title;
		return view;
	}

	/** The band in its colour; selected, emphasised or protected, also its outline. */
	@Override
	protected void drawShape(Graphics2D g) {
		// The colour set by the caller is kept for the outline, since the band itself is painted
		// in the marker's own colour at alpha 110.
		Color outline = g.getColor();
		g.setColor(toColor(viewColor, 110));
		g.setStroke(band());
		g.draw(line);
		if (isSelected || isEmphasized || isProtected) {
			g.setColor(outline);
			g.setStroke(new BasicStroke(2));
			// createStrokedShape turns the band into its outline shape, which is then traced with
			// a 2-pixel stroke.
			g.draw(band().createStrokedShape(line));
		}
	}

	/** The stroke of the band: its breadth, with flat ends. */
	private BasicStroke band() {
		return new BasicStroke((float) breadth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
	}

	@Override
	public Rectangle2D getRectangle2D() {
		// Example: a line (0,0)-(100,0) with breadth 20 gives bounds from x 0 to 100 and y -10 to
		// 10, since butt caps add nothing past the ends.
		return band().createStrokedShape(line).getBounds2D();
	}

	@Override
	public String getTypeString() {
		return "marker";
	}

	@Override
	public int getType() {
		return MARKER;
	}

	@Override
	public Element createXMLElement(Document doc) {
		Element element = doc.createElement("view");
		element.setAttribute("type", getTypeString());
		element.setAttribute("x1", String.valueOf(line.x1));
		element.setAttribute("y1", String.valueOf(line.y1));
		element.setAttribute("x2", String.valueOf(line.x2));
		element.setAttribute("y2", String.valueOf(line.y2));
		element.setAttribute("breadth", String.valueOf(breadth));
		element.setAttribute("color", viewColor.name());
		if (title != null)
			element.setAttribute("title", title);
		return element;
	}

	public static MarkerView restore(Element e) {
		MarkerView view = new MarkerView(new ExLine2D(
				new Point2D.Double(Double.parseDouble(e.getAttribute("x1")), Double.parseDouble(e.getAttribute("y1"))),
				new Point2D.Double(Double.parseDouble(e.getAttribute("x2")), Double.parseDouble(e.getAttribute("y2")))),
				Double.parseDouble(e.getAttribute("breadth")));
		// ViewColor.valueOf throws IllegalArgumentException when the colour name is not one of its
		// constants.
		view.viewColor = ViewColor.valueOf(e.getAttribute("color"));
		return view;
	}

	@Override
	public Point getCenterPoint() {
		return new Point((int) ((line.x1 + line.x2) / 2), (int) ((line.y1 + line.y2) / 2));
	}

	@Override
	public String getTypeStringForDisplay() {
		return "Marker";
	}

	@Override
	protected Rectangle closeUpImageRectangle() {
		return new Rectangle();
	}

	@Override
	public void drawSelectedIcon(Graphics2D g) {
	}
}
