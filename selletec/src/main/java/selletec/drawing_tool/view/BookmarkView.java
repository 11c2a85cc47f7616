/*
 * Places a bookmark icon, read from ./icons/ plus the colour path, with its top-left corner at a
 * point of the page, sized 24 by 32 times size times ratio. enlargedView makes a display copy
 * whose location is scaled and shifted and whose ratio is the zoom, while size keeps the user's
 * scale. createXMLElement and restore carry location, colour path and size.
 */
package selletec.drawing_tool.view;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A bookmark: its icon (./icons/&lt;colour path&gt;) at a place of the page, scaled by its size.
 */
public class BookmarkView extends View {
	/** The icon's size in spread coordinates at 100%. */
	static final int WIDTH = 24, HEIGHT = 32;

	private Point2D location;
	private String colorPath = "bookmark_red.png";
	private double size = 1.0;
	/**
	 * 1.0 for a view in spread coordinates; enlargedView sets it to the zoom so the icon grows
	 * with the page.
	 */
	private double ratio = 1.0;

	public BookmarkView(Point2D location) {
		// The location is copied, so moveBy never changes the caller's point.
		this.location = new Point2D.Double(location.getX(), location.getY());
	}

	public String getColorPath() {
		return colorPath;
	}

	/** An icon file name, e.g. "bookmark_red.png". */
	public void setColorPath(String colorPath) {
		this.colorPath = colorPath;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	@Override
	public void moveBy(Point2D d) {
		location.setLocation(location.getX() + d.getX(), location.getY() + d.getY());
	}

	@Override
	public boolean contains(Point2D p) {
		return getRectangle2D().contains(p);
	}

	@Override
	public View enlargedView(double ratio, double gapX, double gapY) {
		BookmarkView view = new BookmarkView(new Point2D.Double(location.getX() * ratio + gapX, location.getY() * ratio + gapY));
		view.ratio = ratio;
		view.colorPath = colorPath;
		view.size = size;
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		view.title = title;
		return view;
	}

	@Override
	protected void drawShape(Graphics2D g) {
		Rectangle r = getRectangle();
		// The icon file is looked up relative to the working directory on every paint; the image
		// is stretched to the rectangle and then outlined in the current colour.
		Image icon = new ImageIcon("./icons/" + colorPath).getImage();
		g.drawImage(icon, r.x, r.y, r.width, r.height, null);
		g.draw(r);
	}

	@Override
	public Rectangle2D getRectangle2D() {
		// Example: size 1.5 at ratio 2 gives 24*1.5*2 = 72 wide and 32*1.5*2 = 96 high.
		return new Rectangle2D.Double(location.getX(), location.getY(), WIDTH * size * ratio, HEIGHT * size * ratio);
	}

	@Override
	public String getTypeString() {
		return "bookmark";
	}

	@Override
	public int getType() {
		return BOOKMARK;
	}

	@Override
	public Element createXMLElement(Document doc) {
		Element element = doc.createElement("view");
		element.setAttribute("type", getTypeString());
		element.setAttribute("x", String.valueOf(location.getX()));
		element.setAttribute("y", String.valueOf(location.getY()));
		element.setAttribute("colorPath", colorPath);
		element.setAttribute("size", String.valueOf(size));
		if (title != null)
			element.setAttribute("title", title);
		return element;
	}

	public static BookmarkView restore(Element e) {
		BookmarkView view = new BookmarkView(new Point2D.Double(Double.parseDouble(e.getAttribute("x")), Double.parseDouble(e.getAttribute("y"))));
		view.colorPath = e.getAttribute("colorPath");
		view.size = Double.parseDouble(e.getAttribute("size"));
		return view;
	}

	@Override
	public Point getCenterPoint() {
		Rectangle2D r = getRectangle2D();
		// Center of the icon rectangle, truncated toward zero by the int casts.
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	@Override
	public String getTypeStringForDisplay() {
		return "Bookmark";
	}

	@Override
	protected Rectangle closeUpImageRectangle() {
		return new Rectangle();
	}

	@Override
	public void drawSelectedIcon(Graphics2D g) {
	}
}
