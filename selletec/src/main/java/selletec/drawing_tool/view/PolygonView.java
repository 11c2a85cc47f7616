/*
 * Stores a polygon as its own copies of the given points and rebuilds a closed Path2D from them
 * whenever it must hit-test, draw or measure bounds. moveBy shifts the stored points in place,
 * enlargedView builds a new view from scaled copies, and the points are written as point children
 * of the view element and read back in order.
 */
package selletec.drawing_tool.view;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A closed polygon through its points.
 */
public class PolygonView extends View {
	private final List<Point2D> points = new ArrayList<Point2D>();

	public PolygonView(List<Point2D> points) {
		// Points are copied, so later changes to the caller's points don't reach this polygon.
		for (Point2D p : points)
			this.points.add(new Point2D.Double(p.getX(), p.getY()));
	}

	public List<Point2D> getPoints() {
		return points;
	}

	private Path2D getPath() {
		Path2D.Double path = new Path2D.Double();
		for (Point2D p : points) {
			// Before the first moveTo the path has no current point, so the first point starts the
			// outline and every later one extends it.
			if (path.getCurrentPoint() == null)
				path.moveTo(p.getX(), p.getY());
			else
				path.lineTo(p.getX(), p.getY());
		}
		// closePath adds the edge from the last point back to the first.
		path.closePath();
		return path;
	}

	@Override
	public void moveBy(Point2D d) {
		for (Point2D p : points)
			p.setLocation(p.getX() + d.getX(), p.getY() + d.getY());
	}

	@Override
	public boolean contains(Point2D p) {
		// Path2D.Double defaults to the non-zero winding rule, so with a self-crossing outline the
		// doubly wound areas also count as inside.
		return getPath().contains(p);
	}

	@Override
	public View enlargedView(double ratio, double gapX, double gapY) {
		List<Point2D> enlarged = new ArrayList<Point2D>();
		for (Point2D p : points)
			enlarged.add(new Point2D.Double(p.getX() * ratio + gapX, p.getY() * ratio + gapY));
		PolygonView view = new PolygonView(enlarged);
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		view.title = title;
		return view;
	}

	@Override
	protected void drawShape(Graphics2D g) {
		g.draw(getPath());
	}

	@Override
	public Rectangle2D getRectangle2D() {
		return getPath().getBounds2D();
	}

	@Override
	public String getTypeString() {
		return "polygon";
	}

	@Override
	public int getType() {
		return POLYGON;
	}

	@Override
	public Element createXMLElement(Document doc) {
		Element element = doc.createElement("view");
		element.setAttribute("type", getTypeString());
		if (title != null)
			element.setAttribute("title", title);
		for (Point2D p : points) {
			Element point = doc.createElement("point");
			point.setAttribute("x", String.valueOf(p.getX()));
			point.setAttribute("y", String.valueOf(p.getY()));
			element.appendChild(point);
		}
		return element;
	}

	public static PolygonView restore(Element e) {
		List<Point2D> points = new ArrayList<Point2D>();
		org.w3c.dom.NodeList list = e.getElementsByTagName("point");
		for (int i = 0; i < list.getLength(); i++) {
			Element p = (Element) list.item(i);
			points.add(new Point2D.Double(Double.parseDouble(p.getAttribute("x")), Double.parseDouble(p.getAttribute("y"))));
		}
		return new PolygonView(points);
	}

	@Override
	public Point getCenterPoint() {
		Rectangle2D r = getRectangle2D();
		// The center of the bounding box, not the centroid: triangle (0,0),(10,0),(0,10) gives
		// (5,5).
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	@Override
	public String getTypeStringForDisplay() {
		return "Polygon";
	}

	@Override
	protected Rectangle closeUpImageRectangle() {
		return new Rectangle();
	}

	@Override
	public void drawSelectedIcon(Graphics2D g) {
	}
}
