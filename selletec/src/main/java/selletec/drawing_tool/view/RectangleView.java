/*
 * Draws, moves, hit-tests, scales and writes out one axis-aligned rectangle markup as a View. The
 * view keeps its own copy of the rectangle and moveBy shifts that copy in place. enlargedView
 * builds a new scaled view that carries over selection, emphasis, protection and title. The XML
 * element holds the type string, the four coordinates as doubles and the title when one is set.
 */
package selletec.drawing_tool.view;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The view of a rectangle.
 */
public class RectangleView extends View {
	private final Rectangle2D rectangle;

	public RectangleView(Rectangle2D rectangle) {
		// The clone keeps later moves from changing the caller's rectangle.
		this.rectangle = (Rectangle2D) rectangle.clone();
	}

	@Override
	public void moveBy(Point2D d) {
		rectangle.setRect(rectangle.getX() + d.getX(), rectangle.getY() + d.getY(), rectangle.getWidth(), rectangle.getHeight());
	}

	@Override
	public boolean contains(Point2D p) {
		return rectangle.contains(p);
	}

	/** x' = x*ratio+gapX, y' = y*ratio+gapY, as every caller passes them. */
	@Override
	public View enlargedView(double ratio, double gapX, double gapY) {
		// Sizes are scaled but the gaps shift only the corner: x 10, width 30, ratio 2, gapX 5
		// give x 25, width 60.
		RectangleView view = new RectangleView(new Rectangle2D.Double(rectangle.getX() * ratio + gapX,
				rectangle.getY() * ratio + gapY, rectangle.getWidth() * ratio, rectangle.getHeight() * ratio));
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		view.title = title;
		return view;
	}

	@Override
	protected void drawShape(Graphics2D g) {
		g.draw(rectangle);
	}

	@Override
	public Rectangle2D getRectangle2D() {
		// The live rectangle is returned, so a caller that changes it moves the view.
		return rectangle;
	}

	@Override
	public String getTypeString() {
		return "rectangle";
	}

	@Override
	public int getType() {
		return RECTANGLE;
	}

	@Override
	public Element createXMLElement(Document doc) {
		Element element = doc.createElement("view");
		element.setAttribute("type", getTypeString());
		element.setAttribute("x", String.valueOf(rectangle.getX()));
		element.setAttribute("y", String.valueOf(rectangle.getY()));
		element.setAttribute("width", String.valueOf(rectangle.getWidth()));
		element.setAttribute("height", String.valueOf(rectangle.getHeight()));
		if (title != null)
			element.setAttribute("title", title);
		return element;
	}

	@Override
	public Point getCenterPoint() {
		// The casts truncate, so a centre at 10.7 gives 10.
		return new Point((int) rectangle.getCenterX(), (int) rectangle.getCenterY());
	}

	@Override
	public String getTypeStringForDisplay() {
		return "Rectangle";
	}

	@Override
	protected Rectangle closeUpImageRectangle() {
		return new Rectangle();
	}

	@Override
	public void drawSelectedIcon(Graphics2D g) {
	}
}
