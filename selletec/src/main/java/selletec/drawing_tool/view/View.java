package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.drawing_tool.ExLine2D;

/**
 * <p>
 * A class represents a view. A view draws itself with a color and a stroke
 * that depend on whether it is emphasized, selected or protected.
 * </p>
 */
public abstract class View {

	public static enum ViewColor {
		YELLOW, CYAN, MAGENTA, GREEN, TRANSPARENT, OPAQUE;
	}

	public static final int RECTANGLE = 0;
	public static final int MARKER = 1;
	public static final int POLYGON = 2;
	public static final int LINE_SEGMENT = 3;
	public static final int LINE = 4;
	public static final int MEMOPAD = 5;
	public static final int BOOKMARK = 6;
	public static final int ANCHOR = 7;

	public static final int CENTER = 0;

	public static final String linkInIconName = "link_in.png";
	public static final String linkOutIconName = "link_out.png";
	public static final String linkBothIconName = "link_both.png";
	public static final String rwIconName = "reasoning_web.png";
	public static final String tempIconName = "Temporary.png";
	public static final String inBasketIconName = "basketWithItem.png";  

	protected boolean isSelected;
	protected boolean isEmphasized;
	protected boolean isSelectable = true;
	protected boolean isProtected;

	protected Color defaultColor;
	protected Stroke defaultStroke;

	protected Color selectionColor;
	protected Stroke selectionStroke;

	protected Color emphasizeColor;
	protected Stroke emphasizeStroke;

	protected Color protectedColor;
	protected Stroke protectedStroke;

	/** タイトル */
	protected String title;

	/**
	 * defaultStroke stays null here, which draw treats as keeping the stroke already on the
	 * Graphics2D.
	 */
	protected View() {
		selectionColor = Color.RED;
		selectionStroke = new BasicStroke();

		emphasizeColor = Color.RED;
		emphasizeStroke = new BasicStroke(5);

		protectedColor = new Color(50, 150, 100);

		protectedStroke = new BasicStroke(2.0f);
		defaultColor = Color.black;
	}

	/**
	 * Moves this view by d.
	 * @param d
	 *            a delta amount to move this.
	 */
	public abstract void moveBy(Point2D d);

	/**
	 * Tests whether this view contains p or not.
	 * @param p
	 * 			specified point
	 * @return true if this view contains p, otherwise false
	 */
	public abstract boolean contains(Point2D p);

	/**
	 * Creates a view magnified in specified size and returns that view
	 * 
	 * @param ratio
	 *            multiple the view magnifies
	 * @param gapX
	 *            the amount added to each magnified x coordinate
	 * @param gapY
	 *            the amount added to each magnified y coordinate
	 */
	public abstract View enlargedView(double ratio, double gapX, double gapY);

	/**
	 * Tells whether this view is selected or not.
	 * @return true if this is selected, otherwise false
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Sets whether this view is selected or not.
	 * 
	 * @param isSelected
	 *            a flag represents whether this is selected or not
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Sets whether this view is emphasized or not.
	 * 
	 * @param isEmphasized
	 *            a flag represents whether this is emphasized or not
	 */
	public void setIsEmphasized(boolean isEmphasized) {
		this.isEmphasized = isEmphasized;
	}

	/**
	 * <p>
	 * 付箋がプロテクトされているかを設定する．
	 * <p>
	 * Sets whether this annotation is protected or not.
	 * </p>
	 * 
	 * @param protection
	 *            a String represents whether this is protected or not. If this
	 *            is equal "protected", this annotation will be set to protected.
	 */
	public void setIsProtected(String protection) {
		// Only the exact, case-sensitive string "protected" sets the flag; any other value clears
		// it. A null argument throws NullPointerException.
		isProtected = protection.equals("protected") ? true : false;
	}

	/**
	 * Draws this view.
	 * @param g
	 */
	public final void draw(Graphics2D g) {
		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();

		if (isEmphasized) {
			g.setColor(emphasizeColor);
			g.setStroke(emphasizeStroke);
		} else if (isSelected) {
			g.setColor(selectionColor);
			g.setStroke(selectionStroke);
		} else if (isProtected) {
			g.setColor(protectedColor);
			g.setStroke(protectedStroke);
		} else {
			g.setColor(defaultColor);
			// The constructor never sets defaultStroke, so until a subclass sets it, the default
			// state draws with whatever stroke g already has.
			if (defaultStroke != null) {
				g.setStroke(defaultStroke);
			}
		}

		drawShape(g);
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}

	/**
	 * Draws the actual shape of this view.
	 * @param g
	 */
	protected abstract void drawShape(Graphics2D g);

	/**
	 * Returns the color of selection.
	 * 
	 * @return the color of selection
	 */
	public Color getSelectionColor() {
		return selectionColor;
	}

	/**
	 * Returns the brush of selection.
	 * 
	 * @return the brush of selection
	 */
	public Stroke getSelectionStroke() {
		return selectionStroke;
	}

	/**
	 * Returns the color of protection.
	 * @return the color of protection
	 */
	public Color getProtectedColor() {
		return protectedColor;
	}

	/**
	 * Returns the brush of protection.
	 * @return the brush of protection
	 */
	public Stroke getProtectedStroke() {
		return protectedStroke;
	}

	/**
	 * Sets the color of selection.
	 * @param color
	 *            the color of selection
	 */
	public void setSelectionColor(Color color) {
		selectionColor = color;
	}

	/**
	 * Sets the brush of selection.
	 * 
	 * @param stroke
	 *            the brush of selection
	 */
	public void setSelectionStroke(Stroke stroke) {
		selectionStroke = stroke;
	}

	/**
	 * Sets the color of protection.
	 * @param color
	 *            the color of protection
	 */
	public void setProtectedColor(Color color) {
		protectedColor = color;
	}

	/**
	 * Sets the brush of protection.
	 * 
	 * @param stroke
	 *            the brush of protection
	 */
	public void setProtectedStroke(Stroke stroke) {
		protectedStroke = stroke;
	}

	/**
	 * Returns the Rectangle2D that encloses this view exactly. In other words,
	 * this returns the circumscribed rectangle of this view.
	 * @return the Rectangle2D that encloses this view
	 */
	public abstract Rectangle2D getRectangle2D();

	/**
	 * Returns the Rectangle that encloses this view exactly. In other words,
	 * this returns the circumscribed rectangle of this view.
	 * @return the Rectangle that encloses this view
	 */
	public final Rectangle getRectangle() {
		Rectangle2D rect = getRectangle2D();

		// The casts truncate toward zero, so the int rectangle can be smaller than the
		// Rectangle2D. Example: x -1.5 becomes -1 and width 10.9 becomes 10.
		int x = (int) rect.getX();
		int y = (int) rect.getY();
		int width = (int) rect.getWidth();
		int height = (int) rect.getHeight();

		return new Rectangle(x, y, width, height);
	}

	/**
	 * Returns the height of this view.
	 * @return the height of this view
	 */
	public int getHeight() {
		Rectangle2D rect = getRectangle2D();
		// Truncated toward zero, so 10.9 becomes 10.
		return (int) rect.getHeight();
	}

	/**
	 * Returns the width of this view.
	 * @return the width of this view
	 */
	public int getWidth() {
		Rectangle2D rect = getRectangle2D();
		// Truncated toward zero, so 10.9 becomes 10.
		return (int) rect.getWidth();
	}

	/**
	 * Returns the type of this view with a String.
	 * @return the type of this view with a String
	 */
	public abstract String getTypeString();

	/**
	 * Returns the type of this view with a integer value.
	 * @return the type of this view with a integer value
	 */
	public abstract int getType();

	/**
	 * Creates the XML element that represents this view.
	 * @param doc
	 * 			instance of Document
	 * @return the XML element of this view
	 */
	public abstract Element createXMLElement(Document doc);

	/**
	 * 選択状態の○の中に含まれるかどうか
	 * 
	 * @param p
	 */
	public boolean containsInCorner(Point2D p) {
		// By default no view has corner handles, so this always returns false unless a subclass
		// overrides it.
		return false;
	}

	/**
	 * Returns true if width and height can be resized, otherwise returns false
	 * @return true if width and height can be resized, otherwise returns false
	 */
	public boolean isResizable() {
		// By default a view cannot be resized, so this always returns false unless a subclass
		// overrides it.
		return false;
	}

	/**
	 * Resizes the width and height of this view
	 * @param d
	 *            the amount to resize the width and height
	 */
	public void resize(Point2D d) {
	}

	/**
	 * Tells whether this view is protected or not.
	 * @return true if this view is protected, otherwise false
	 */
	public boolean isProtected() {
		return isProtected;
	}

	/**
	 * Returns the center point of this view.
	 * @return the center point of this view
	 */
	public abstract Point getCenterPoint();

	/**
	 * Sets the color of this view.
	 * @param vColor
	 *            the color of this view
	 */
	public void setViewColor(ViewColor vColor) {
	};

	/**
	 * <p>
	 * Tests whether line2D contains p or not.
	 * </p>
	 * 
	 * @param line2D
	 *            this line exanded to rectangle
	 * @param strokeWidth
	 *            line's stroke width
	 * @param p
	 *            specified point
	 * @return true if line2D contains p, otherwise false
	 */
	public static boolean lineContains(ExLine2D line2D, double strokeWidth, Point2D p) {

		// The endpoint with the smaller x becomes the rotation origin, so the direction has
		// non-negative x and asin gives the right angle in [-π/2, π/2]. When both x values are
		// equal, P2 is taken as the origin.
		double p1x1, p1y1, p2y1;
		if (line2D.getP1().getX() < line2D.getP2().getX()) {
			p1x1 = line2D.getP1().getX();
			p1y1 = line2D.getP1().getY();
			p2y1 = line2D.getP2().getY();
		} else {
			p1x1 = line2D.getP2().getX();
			p1y1 = line2D.getP2().getY();
			p2y1 = line2D.getP1().getY();
		}

		double lineLength = line2D.getP1().distance(line2D.getP2());
		// Example: (0,0) to (3,4) gives lineLength 5, diffPy 4, theta = asin(0.8), about 0.927
		// rad. For a zero-length line, diffPy / lineLength is NaN.
		double diffPy = p2y1 - p1y1, theta = Math.asin(diffPy / lineLength);

		AffineTransform rotAf = AffineTransform.getRotateInstance(theta, p1x1, p1y1);

		// This is an axis-aligned band lineLength long and strokeWidth thick, centred on the
		// origin's y. It is rotated about the origin to lie along the line.
		Rectangle2D srcRect = new Rectangle2D.Double(p1x1, p1y1 - strokeWidth / 2, lineLength, strokeWidth);

		Shape dstRect = rotAf.createTransformedShape(srcRect);
		return dstRect.contains(p);

	}

	public abstract String getTypeStringForDisplay();

	/**
	 * Views that do not override this report index 0.
	 */
	public int getIndex() {
		return 0;
	}

	/**
	 * 付箋のタイトルを返す
	 * 
	 * @return タイトル
	 */
	public String getTitle() {
		// A null or empty title reads back as "UNTITLED", while setTitle stores the value
		// unchanged.
		return (title == null || title.equals("")) ? "UNTITLED" : title;
	}

	/**
	 * 付箋にタイトルをセットする.
	 * 
	 * @param title
	 *            タイトル
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	protected abstract Rectangle closeUpImageRectangle();

	public boolean containsInCloseUpIcon(Point2D point) {
		Rectangle rectangle = closeUpImageRectangle();
		int width = (int) rectangle.getWidth();
		int height = (int) rectangle.getHeight();
		int x = (int) rectangle.getX();
		int y = (int) rectangle.getY();

		double targetX = point.getX();
		double targetY = point.getY();

		// Both edges are inclusive. Example: x 10 with width 5 accepts targetX from 10 through 15.
		return targetX >= x && targetX <= x + width && targetY >= y && targetY <= y + height;
	}

	public abstract void drawSelectedIcon(Graphics2D g);

	public void drawTemporaryAndInBasketShape(Graphics2D g) {
		// The shape is drawn first so that the icons paint over it.
		draw(g);
		Image tempIcon = getAuxIcon(tempIconName);
		Image basketIcon = getAuxIcon(inBasketIconName);
		Rectangle rect = getRectangle();

		// Icons are drawn at a third of their image size, for example 48x48 becomes 16x16. If a
		// dimension is not yet known, getWidth or getHeight returns -1, and -1 / 3 is 0 in integer
		// division.
		int firstIconW = tempIcon.getWidth(null) / 3;
		int firstIconH = tempIcon.getHeight(null) / 3;

		Point2D iconPoint1 = getFirstAuxIconPoint(firstIconW, firstIconH);

		int firstIconX = (int) iconPoint1.getX();
		int firstIconY = (int) iconPoint1.getY();

		Point2D iconPoint2 = getSecondAuxIconPoint(firstIconX, firstIconY, firstIconW, firstIconH);
		int secondIconW = basketIcon.getWidth(null) / 3;
		int secondIconH = basketIcon.getHeight(null) / 3;
		int secondIconX = (int) iconPoint2.getX();
		int secondIconY = (int) iconPoint2.getY();

		g.drawImage(tempIcon, firstIconX, firstIconY, firstIconW, firstIconH, null);
		g.drawImage(basketIcon, secondIconX, secondIconY, secondIconW, secondIconH, null);

	}

	public void drawLinkedAndInBasketShape(Graphics2D g, Image linkedImage) {

		draw(g);

		int firstIconW = linkedImage.getWidth(null) / 3;
		int firstIconH = linkedImage.getHeight(null) / 3;

		Point2D iconPoint1 = getFirstAuxIconPoint(firstIconW, firstIconH);

		int firstIconX = (int) iconPoint1.getX();
		int firstIconY = (int) iconPoint1.getY();

		Point2D iconPoint2 = getSecondAuxIconPoint(firstIconX, firstIconY, firstIconW, firstIconH);

		Image basketIcon = getAuxIcon(inBasketIconName);
		int secondIconW = basketIcon.getWidth(null) / 3;
		int secondIconH = basketIcon.getHeight(null) / 3;
		int secondIconX = (int) iconPoint2.getX();
		int secondIconY = (int) iconPoint2.getY();

		g.drawImage(linkedImage, firstIconX, firstIconY, firstIconW, firstIconH, null);
		g.drawImage(basketIcon, secondIconX, secondIconY, secondIconW, secondIconH, null);

	}

	public Image getAuxIcon(String iconName) {
		// The path is relative to the working directory, and the image is loaded again on every
		// call.
		return new ImageIcon("./icons/" + iconName).getImage();
	}

	/**
	 * The icon overhangs the right edge by two thirds of its width and straddles the top edge.
	 * Example: a rectangle at (100,50) sized 200x80 with a 16x16 icon gives x = 300 - 5 = 295 and
	 * y = 50 - 8 = 42.
	 */
	public Point2D getFirstAuxIconPoint(int firstIconW, int firstIconH) {
		Rectangle rect = getRectangle();
		int firstIconX = (int) (rect.getX() + rect.getWidth() - (firstIconW / 3));
		int firstIconY = (int) rect.getY() - (firstIconH / 2);

		return new Point2D.Double(firstIconX, firstIconY);
	}

	public Point2D getSecondAuxIconPoint(int firstIconX, int firstIconY, double firstIconW, double firstIconH) {
		int secondIconX = firstIconX;
		// The second icon shares the first's x and sits 1.2 icon heights lower. Example: 42 + 16 *
		// 1.2 = 61.2, truncated to 61.
		int secondIconY = (int) (firstIconY + (firstIconH * 1.2));

		return new Point2D.Double(secondIconX, secondIconY);
	}

	public void drawRWAndInBasketShape(Graphics2D g) {
		draw(g);
		Image rwIcon = getAuxIcon(rwIconName);
		
		int firstIconW = rwIcon.getWidth(null) / 3;
		int firstIconH = rwIcon.getHeight(null) / 3;

		Point2D iconPoint1 = getFirstAuxIconPoint(firstIconW, firstIconH);

		int firstIconX = (int) iconPoint1.getX();
		int firstIconY = (int) iconPoint1.getY();

		Point2D iconPoint2 = getSecondAuxIconPoint(firstIconX, firstIconY, firstIconW, firstIconH);

		Image basketIcon = getAuxIcon(inBasketIconName);
		int secondIconW = basketIcon.getWidth(null) / 3;
		int secondIconH = basketIcon.getHeight(null) / 3;
		int secondIconX = (int) iconPoint2.getX();
		int secondIconY = (int) iconPoint2.getY();

		g.drawImage(rwIcon, firstIconX, firstIconY, firstIconW, firstIconH, null);
		g.drawImage(basketIcon, secondIconX, secondIconY, secondIconW, secondIconH, null);
	}

	public void drawInBasketShape(Graphics2D g) {
		draw(g);
		drawInBasketIcon(g);
	}

	protected void drawInBasketIcon(Graphics2D g) {
		Image image = getAuxIcon(inBasketIconName);
		Rectangle rect = getRectangle();

		int iconW = image.getWidth(null) / 3;
		int iconH = image.getHeight(null) / 3;
		
		Point2D iconPoint1 = getFirstAuxIconPoint(iconW, iconH);

		int iconX = (int) iconPoint1.getX();
		int iconY = (int) iconPoint1.getY();

		g.drawImage(image, iconX, iconY, iconW, iconH, null);
	}

	public void drawRWShape(Graphics2D g) {
		draw(g);
		drawRWIcon(g);
	}

	protected void drawRWIcon(Graphics2D g) {
		// Loads the file directly rather than through getAuxIcon, so an override of getAuxIcon
		// does not change this icon.
		Image image = new ImageIcon("./icons/" + View.rwIconName).getImage();
		Rectangle rect = getRectangle();
		int iconW = image.getWidth(null) / 3;
		int iconH = image.getHeight(null) / 3;

		Point2D iconPoint1 = getFirstAuxIconPoint(iconW, iconH);

		int iconX = (int) iconPoint1.getX();
		int iconY = (int) iconPoint1.getY();

		g.drawImage(image, iconX, iconY, iconW, iconH, null);
	}

	public void drawLinkedShape(Graphics2D g, Image image) {
		draw(g);
		drawLinkIcon(g, image);
	}

	public void drawLinkIcon(Graphics2D g, Image image) {
		Rectangle rect = getRectangle();
		int iconW = image.getWidth(null) / 3;
		int iconH = image.getHeight(null) / 3;
		
		Point2D iconPoint1 = getFirstAuxIconPoint(iconW, iconH);

		int iconX = (int) iconPoint1.getX();
		int iconY = (int) iconPoint1.getY();

		g.drawImage(image, iconX, iconY, iconW, iconH, null);
	}

	public void drawTemporaryShape(Graphics2D g) {
		draw(g);
		drawTemporaryIcon(g);
	}

	public void drawTemporaryIcon(Graphics2D g) {
		// Loads the file directly rather than through getAuxIcon, so an override of getAuxIcon
		// does not change this icon.
		Image image = new ImageIcon("./icons/" + View.tempIconName).getImage();
		Rectangle rect = getRectangle();

		int iconW = image.getWidth(null) / 3;
		int iconH = image.getHeight(null) / 3;

		// This repeats the getFirstAuxIconPoint formula inline, so overriding that method does not
		// move this icon.
		int iconX = (int) (rect.getX() + rect.getWidth() - (iconW / 3));
		int iconY = (int) rect.getY() - (iconH / 2);

		g.drawImage(image, iconX, iconY, iconW, iconH, null);

	}
}
