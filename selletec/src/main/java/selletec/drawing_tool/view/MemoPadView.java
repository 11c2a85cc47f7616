/*
 * Holds a memo pad as a rectangle with text, font size, colour, a transparency flag and a list of
 * arrow tips. drawShape paints the arrows from the rectangle's center first, then fills and frames
 * the rectangle and writes the text line by line. indexOfArrow finds an arrow near a point using
 * the same center-to-tip segments. enlargedView scales the rectangle and arrow tips and records
 * the zoom in ratio for the font, and createXMLElement and restore carry the data with one arrow
 * child per tip.
 */
package selletec.drawing_tool.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A memo pad: a coloured (or transparent) note with text, and arrows from it to points of the
 * page.
 */
public class MemoPadView extends View {
	private final Rectangle2D rectangle;
	private String text = "";
	private int fontSize = 12;
	private ViewColor viewColor = ViewColor.YELLOW;
	private boolean transparent;
	private List<Point2D> arrows = new ArrayList<Point2D>();
	/**
	 * 1.0 in spread coordinates; in an enlarged copy it is the zoom, used only to scale the font.
	 */
	private double ratio = 1.0;

	public MemoPadView(Rectangle2D rectangle) {
		// The rectangle is cloned, so moveBy never changes the caller's rectangle; getRectangle2D,
		// though, hands out this copy itself.
		this.rectangle = (Rectangle2D) rectangle.clone();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public ViewColor getViewColor() {
		return viewColor;
	}

	/** TRANSPARENT and OPAQUE switch the transparency; the others set the colour. */
	@Override
	public void setViewColor(ViewColor vColor) {
		if (vColor == ViewColor.TRANSPARENT)
			transparent = true;
		else if (vColor == ViewColor.OPAQUE)
			transparent = false;
		else
			viewColor = vColor;
	}

	public boolean isTransparent() {
		return transparent;
	}

	/** The points the arrows point at. */
	public List<Point2D> getArrows() {
		// The live list: points added or removed through it change the pad's arrows directly.
		return arrows;
	}

	/** The index of the arrow passing within 5 of p, or -1. */
	public int indexOfArrow(Point2D p) {
		Point2D from = new Point2D.Double(rectangle.getCenterX(), rectangle.getCenterY());
		for (int i = 0; i < arrows.size(); i++)
			if (new Line2D.Double(from, arrows.get(i)).ptSegDist(p) < 5)
				return i;
		return -1;
	}

	@Override
	public void moveBy(Point2D d) {
		rectangle.setRect(rectangle.getX() + d.getX(), rectangle.getY() + d.getY(), rectangle.getWidth(), rectangle.getHeight());
	}

	@Override
	public boolean contains(Point2D p) {
		return rectangle.contains(p);
	}

	@Override
	public View enlargedView(double ratio, double gapX, double gapY) {
		MemoPadView view = new MemoPadView(new Rectangle2D.Double(rectangle.getX() * ratio + gapX, rectangle.getY() * ratio + gapY,
				rectangle.getWidth() * ratio, rectangle.getHeight() * ratio));
		for (Point2D p : arrows)
			view.arrows.add(new Point2D.Double(p.getX() * ratio + gapX, p.getY() * ratio + gapY));
		view.ratio = ratio;
		view.text = text;
		view.fontSize = fontSize;
		view.viewColor = viewColor;
		view.transparent = transparent;
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		view.title = title;
		return view;
	}

	@Override
	protected void drawShape(Graphics2D g) {
		Color frame = g.getColor();
		Point2D from = new Point2D.Double(rectangle.getCenterX(), rectangle.getCenterY());
		for (Point2D to : arrows) {
			g.draw(new Line2D.Double(from, to));
			double a = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
			// Each arrowhead is two 12-long strokes from the tip, back along the shaft turned by
			// -0.4 and +0.4 radians.
			for (double s : new double[] { -0.4, 0.4 })
				g.draw(new Line2D.Double(to, new Point2D.Double(to.getX() - 12 * Math.cos(a + s), to.getY() - 12 * Math.sin(a + s))));
		}
		// Arrows come before the fill, so the part of each shaft inside the pad is covered; a
		// transparent pad uses alpha 70, which lets the shafts and page show through.
		g.setColor(MarkerView.toColor(viewColor, transparent ? 70 : 255));
		g.fill(rectangle);
		g.setColor(frame);
		g.draw(rectangle);
		g.setColor(Color.BLACK);
		// The font scales with the zoom but never below 1: size 12 at ratio 0.05 gives 0, which is
		// raised to 1.
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, (int) (fontSize * ratio))));
		int lineHeight = g.getFontMetrics().getHeight();
		int y = (int) rectangle.getY();
		for (String line : text.split("\n"))
			g.drawString(line, (int) rectangle.getX() + 3, y += lineHeight);
		g.setColor(frame);
	}

	@Override
	public Rectangle2D getRectangle2D() {
		return rectangle;
	}

	@Override
	public String getTypeString() {
		return "memopad";
	}

	@Override
	public int getType() {
		return MEMOPAD;
	}

	@Override
	public Element createXMLElement(Document doc) {
		Element element = doc.createElement("view");
		element.setAttribute("type", getTypeString());
		element.setAttribute("x", String.valueOf(rectangle.getX()));
		element.setAttribute("y", String.valueOf(rectangle.getY()));
		element.setAttribute("width", String.valueOf(rectangle.getWidth()));
		element.setAttribute("height", String.valueOf(rectangle.getHeight()));
		element.setAttribute("fontSize", String.valueOf(fontSize));
		element.setAttribute("color", viewColor.name());
		element.setAttribute("transparent", String.valueOf(transparent));
		element.setAttribute("text", text);
		if (title != null)
			element.setAttribute("title", title);
		// Arrow tips are child elements, which restore reads back in document order.
		for (Point2D p : arrows) {
			Element arrow = doc.createElement("arrow");
			arrow.setAttribute("x", String.valueOf(p.getX()));
			arrow.setAttribute("y", String.valueOf(p.getY()));
			element.appendChild(arrow);
		}
		return element;
	}

	public static MemoPadView restore(Element e) {
		MemoPadView view = new MemoPadView(new Rectangle2D.Double(Double.parseDouble(e.getAttribute("x")), Double.parseDouble(e.getAttribute("y")),
				Double.parseDouble(e.getAttribute("width")), Double.parseDouble(e.getAttribute("height"))));
		// Restore sets the fields directly; a colour name that is not a ViewColor constant makes
		// valueOf throw IllegalArgumentException.
		view.fontSize = Integer.parseInt(e.getAttribute("fontSize"));
		view.viewColor = ViewColor.valueOf(e.getAttribute("color"));
		view.transparent = Boolean.parseBoolean(e.getAttribute("transparent"));
		view.text = e.getAttribute("text");
		org.w3c.dom.NodeList arrows = e.getElementsByTagName("arrow");
		for (int i = 0; i < arrows.getLength(); i++) {
			Element arrow = (Element) arrows.item(i);
			view.arrows.add(new Point2D.Double(Double.parseDouble(arrow.getAttribute("x")), Double.parseDouble(arrow.getAttribute("y"))));
		}
		return view;
	}

	@Override
	public Point getCenterPoint() {
		return new Point((int) rectangle.getCenterX(), (int) rectangle.getCenterY());
	}

	@Override
	public String getTypeStringForDisplay() {
		return "Memo Pad";
	}

	@Override
	protected Rectangle closeUpImageRectangle() {
		return new Rectangle();
	}

	@Override
	public void drawSelectedIcon(Graphics2D g) {
	}
}
