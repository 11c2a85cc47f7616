package selletec.drawing_tool.view;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.drawing_tool.drawing_mode.LineSegEditorEditVertexMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.util.GSLog;

import sml_editor.logical.LineDirection;

/**
 * LineSegView has a line segment (a connected sequence of LineView).
 *
 */
public class LineSegView extends View{

	Color LineSegmentDefaultColor = new Color(0,0,80,80);//new color(red,green,blue,alpha)
	private List<LineView> lineViews;// ArrayList of LineView.
	private int index;// his index of regionviews.

	private IndexView indexView;// view of index number in his initial position.

	private LineDirection lineDirection;// his direction of a line segment (Horizontal/Vertical)

	private Color lineSegViewSelectionColor = Color.YELLOW;

	private boolean vertexEditMode = false;

	/** Size of the square drawn for a vertex and its offset from the vertex point. */

	private static final double VERTEX_WIDTH = 6;

	private static final double VERTEX_HEIGHT = 6;

	private static final double X_OFFSET = VERTEX_WIDTH / 2;

	private static final double Y_OFFSET = VERTEX_HEIGHT / 2;

	/** It constructs a new linesegmentview without line views.
	 * @param lineDirection its line direction
	 * @param index         its index
	 */
	public LineSegView(LineDirection lineDirection, int index){
		lineViews = new ArrayList<>();
		defaultColor = LineSegmentDefaultColor;
		this.index = index;
		this.lineDirection = lineDirection;
	}


	/** It constructs a new linesegmentview.
	 * @param exLines       its line set
	 * @param lineDirection its line direction
	 * @param index         its index
	 */
	public LineSegView(List<ExLine2D> exLines, LineDirection lineDirection, int index){
		this.lineDirection = lineDirection;
		lineViews = new ArrayList<LineView>();
		for (int i = 0; i < exLines.size(); i++) {
			lineViews.add(new LineView(exLines.get(i)));
		}
		if (exLines.size() > 0) {
			// Closes the path: a synthetic edge from the last line's end back to the first line's
			// start, so n input lines give n+1 views. Two input lines ((0,0)-(10,0),
			// (10,0)-(10,10)) gain a third line (10,10)-(0,0).
			lineViews.add(new LineView(new ExLine2D(exLines.get(exLines.size() - 1).getP2(), exLines.get(0).getP1())));
		}
		defaultColor = LineSegmentDefaultColor;
		this.index = index;

		// An empty list yields no index view, so indexView stays null and the LINE_AND_INDEX
		// drawing paths would fail on it.
		if (lineViews.size() != 0) { //prevent emptyLineSegmentView
			createIndexView(index);
		}
	}

	/** It constructs a new linesegmentview.
	 * @param lines      array of a linesegmentview line (ExLine2D)
	 * @param lineDirection   horizontal or vertical
	 * @param isSelected	  true if selected
	 * @param isEmphasized    true if linesegmentview has to be highlighted
	 * @param isProtected     true if linesegmentview is protected
	 */
	public LineSegView(List<ExLine2D> lines, LineDirection lineDirection, boolean isSelected, boolean isEmphasized, boolean isProtected, int index){
		// The chained constructor builds the closing edge itself, so the lines passed here must
		// not already contain one.
		this(lines,lineDirection, index);
		this.isSelected = isSelected;
		this.isEmphasized = isEmphasized;
		this.isProtected = isProtected;;
		this.lineDirection = lineDirection;
	}

	/** It constructs a new linesegmentview.
	 * @param exLines     its line set
	 */
	public LineSegView(List<ExLine2D> exLines){
		lineViews = new ArrayList<>();
		for(int i=0;i<exLines.size();i++){
			lineViews.add(new LineView(exLines.get(i)));
		}
		if (exLines.size() > 0) {
			lineViews.add(new LineView(new ExLine2D(exLines.get(exLines.size()-1).getP2(),exLines.get(0).getP1())));
		}
		//regionView is a closed path
		defaultColor = LineSegmentDefaultColor;
		selectionColor = Color.red;
	}

	/** It returns a change_value
	 * @return change_value
	 */
	public static double getVERTEX_WIDTH() {
		return VERTEX_WIDTH;
	}

	/** It returns a change_value
	 * @return change_value
	 */
	public static double getVERTEX_HEIGHT() {
		return VERTEX_HEIGHT;
	}


	/** It returns a change_value
	 * @return change_value
	 */
	public static double getX_OFFSET() { return X_OFFSET; }

	/** It returns a change_value
	 * @return change_value
	 */
	public static double getY_OFFSET() { return Y_OFFSET; }


	/** This method returns true if regionview &p is enclosed, otherwise false
	 * @param p point to check
	 * @return true if this has the point p
	 */
	@Override
	public boolean contains(Point2D p){
		// The polygon is built from each line's start point only, which assumes every line ends
		// where the next begins. Coordinates are truncated to int, so 3.9 becomes 3.
		int[] xpoints = new int[lineViews.size()];
		int[] ypoints = new int[lineViews.size()];
		for(int i=0;i<lineViews.size();i++){
			xpoints[i] = (int) lineViews.get(i).getLine().getP1().getX();
			ypoints[i] = (int) lineViews.get(i).getLine().getP1().getY();
		}
		Polygon polygon = new Polygon(xpoints,ypoints,lineViews.size());
		return polygon.contains(p);
	}

	/** This method returns index of pressed Vertex(LineView) or -1,-2
	 * @param p point to click
	 * @return index of the pressed vertex, -1 if inside the segment, -2 otherwise
	 */
	public int indexOfPressedVertex(Point2D p){
		double x = p.getX();
		double y = p.getY();

		// Only start points are tested; with a closed path every end point is also the start of
		// the next line. The first hit wins, so overlapping vertex squares resolve to the lowest
		// index.
		for (int i = 0; i < lineViews.size(); i++) {
			LineView line_view = lineViews.get(i);
			Point2D start_point = line_view.getStartPoint();
			Point2D end_point = line_view.getEndPoint();

			double start_point_X = start_point.getX() - X_OFFSET;
			double start_point_Y = start_point.getY() - Y_OFFSET;
			// Hit box is the 6x6 square centred on the vertex, the same square drawVertex fills. A
			// vertex at (10,10) accepts x and y in [7,13], edges included.
			if (start_point_X <= x && x <= (start_point_X + VERTEX_WIDTH)
					&& start_point_Y <= y && y <= (start_point_Y + VERTEX_HEIGHT)) {
				return i;
			}

		}

		// The two negative codes let callers tell an inside click (-1) apart from a click that
		// misses the shape entirely (-2).
		if (this.contains(p)){
			return -1;
		} else {
			return -2;
		}
	}

	/** This method returns index of pressed LineView or -1
	 * @param p point to click
	 * @return index of pressed LineView or -1
	 */
	public int indexOfPressedLineView(Point2D p){
		int ans = -1;
		for (int i = 0; i < lineViews.size(); i++) {
			ExLine2D line = lineViews.get(i).getLine();
			// A line counts as pressed when the point lies within 3 pixels of the segment; the
			// first matching line is returned, not the nearest.
			if (line.ptSegDist(p) < 3.0) {
				ans = i;
				break;
			}
		}
		return ans;
	}

	/** This method adds a LineView to this LineSegmentView
	 * @param line LineView to add
	 */
	public void addLineView(LineView line){
		lineViews.add(line);
	}


	/** This method draws its lineviews on the g.
	 * @param g   Graphics2D to draw this
	 */
	@Override
	public void drawShape(Graphics2D g){
		Color oldColor = g.getColor();
		if(isSelected()){
			g.setColor(lineSegViewSelectionColor);
		}

		for (int i = 0; i < lineViews.size(); i++) {
			lineViews.get(i).drawShape(g);
		}
		// Restores the caller's colour so the selection colour does not leak into later drawing.
		g.setColor(oldColor);
	}


	/** This method shows only lines ,or line and index, depending on an argument
	 * @param mode   mode to change showing mode
	 */
	public void drawShapeForImageLabel(Graphics2D g, ImageLabel.Show mode){
		if(mode == ImageLabel.Show.LINE_AND_INDEX){
			drawShape(g);
			indexView.drawShape(g);
		}else if(mode == ImageLabel.Show.LINE){
			drawShape(g);
		}else if(mode == ImageLabel.Show.INDEX){
			indexView.drawShape(g);
		}
	}

	/** This method shows only lines ,or line and index, depending on an argument
	 * @param mode   mode to change showing mode
	 */
	public void drawShapeForLineSegEditorImageLabel(Graphics2D g , LineSegEditorImageLabel.Show lineSegShowingMode, LineSegEditorMode mode){
		// This local hides the field of the same name; the field is neither read nor written here.
		boolean vertexEditMode = false;
		if (mode instanceof LineSegEditorEditVertexMode){
			vertexEditMode = true;
			// Vertex editing forces plain line display, so the index label is never drawn while
			// vertex squares are shown.
			lineSegShowingMode = LineSegEditorImageLabel.Show.LINE;
		}

		if(lineSegShowingMode == LineSegEditorImageLabel.Show.LINE_AND_INDEX){
			drawShape(g);
			indexView.drawShape(g);
		}else if(lineSegShowingMode == LineSegEditorImageLabel.Show.LINE){
			drawShape(g);

			if (vertexEditMode){
				drawVertexes(g);
			}
		}
	}

	private void drawVertexes(Graphics2D g){
		for (Iterator<LineView> it = lineViews.iterator(); it.hasNext();){
			LineView line = it.next();
			drawVertex(line.getStartPoint(), g);
		}
	}

	private void drawVertex(Point2D point, Graphics g){
		Rectangle rect = new Rectangle();
		rect.setRect((point.getX() - X_OFFSET), (point.getY() - Y_OFFSET),
				VERTEX_WIDTH, VERTEX_HEIGHT );
		((Graphics2D)g).fill(rect);
	}

	/**
	 * @return type of view
	 */
	@Override
	public int getType(){
		return LINE_SEGMENT;
	}


	/**
	 * @return String of type of view
	 */
	@Override
	public String getTypeString(){
		return "linesegment";
	}

	/** This method moves each LineView by the point &d
	 * @param d  offset to move by
	 */
	@Override
	public void moveBy(Point2D d){
		for(int i=0;i<lineViews.size();i++)
			lineViews.get(i).moveBy(d);
	}


	/** This method returns an enlarged view
	 * @param ratio Enlargement ratio
	 * @param gapX  adjustment value of the distance from the origin to x axis
	 * @param gapY  adjustment value of the distance from the origin to y axis
	 * @return an enlarged view
	 */
	@Override
	public View enlargedView(double ratio,double gapX,double gapY){
		List<ExLine2D> newLines = new ArrayList<>();
		// The last line is the closing edge, which the constructor call below adds again.
		for (int i = 0; i < lineViews.size() - 1; i++) {
			LineView line = lineViews.get(i);
			line = line.enlargedView(ratio, gapX, gapY);
			newLines.add(line.getLine());
		}
		return new LineSegView(newLines, this.lineDirection, this.isSelected, this.isEmphasized, this.isProtected, index);
	}

	/** This method returns Rectangle2D
	 * @return Rectangle2D of a line segment
	 */
	@Override
	public Rectangle2D getRectangle2D(){
		// Throws IndexOutOfBoundsException on an empty view. The loop starts at 0, so the first
		// line is compared with itself, which has no effect.
		LineView line = lineViews.get(0);
		double minX = line.getMinX(), minY = line.getMinY(), maxX = line.getMaxX(), maxY = line.getMaxY();
		for (int i = 0; i < lineViews.size(); i++) {
			line = lineViews.get(i);
			if (minX > line.getMinX() || minX == -1)
				minX = line.getMinX();
			if (minY > line.getMinY() || minX == -1)
				minY = line.getMinY();
			if (maxX < line.getMaxX() || minX == -1)
				maxX = line.getMaxX();
			if (maxY < line.getMaxY() || minX == -1)
				maxY = line.getMaxY();
		}
		return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
	}


	/** This method draws linked Lineviews on the g.
	 * @param g     Graphics2D to draw this
	 * @param image Image to pass
	 */
	@Override
	public void drawLinkedShape(Graphics2D g, Image image){
		// A selected view is drawn through draw instead of the linked style, and its lines' linked
		// shapes are skipped.
		if(isSelected){
			this.draw(g);
			return;
		}
		for (int i = 0; i < lineViews.size(); i++) {
			lineViews.get(i).drawLinkedShape(g, image);
		}

	}


	/** This method creates an element of this class, calling createXMLElement() of line elements
	 * @param document Document to make a element
	 * @return document Element to return
	 */
	@Override
	public Element createXMLElement(Document document){
		Element element = document.createElement("view");
		element.setAttribute("type", "linesegment");
		// The lines and the direction that restore reads are written; the index is not, restore
		// takes it as an argument.
		element.setAttribute("LineDirection", lineDirection == LineDirection.HORIZONTAL ? "Horizontal" : "Vertical");
		for (int i = 0; i < lineViews.size(); i++) {
			element.appendChild(lineViews.get(i).createXMLElement(document));
		}
		return element;
	}

	/**
	 * This method restores a linesegmentview from an element of this class, calling restore() of line elements
	 * @param element Element to restore
	 * @param index its index
	 * @return a linesegmentview from an element of this class, or null if the line direction is illegal
	 */
	public static LineSegView restore(Element element, int index) {
		// Get the line direction
		String lineDirectionType = element.getAttribute("LineDirection");
		LineDirection lineDirection;
		// Matching is exact and case-sensitive; a missing attribute gives an empty string and
		// lands in the error branch.
		if ( lineDirectionType.equals("Horizontal")) {
		    lineDirection = LineDirection.HORIZONTAL;
        } else if (lineDirectionType.equals("Vertical")) {
		    lineDirection = LineDirection.VERTICAL;
        } else {
			GSLog.getInstance().error(String.format("Illegal XML line specification for element %s: %s",
					element, lineDirectionType));
			return null;
		}

		// This constructor adds no closing edge and creates no index view, so the saved lines are
		// taken as they stand and the index view is made once they are added.
		LineSegView view = new LineSegView(lineDirection, index);
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Skips whitespace text and other non-element children between the line elements.
			if (nodes.item(i).getNodeType() != Element.ELEMENT_NODE) continue;
			Element elem = (Element) nodes.item(i);
			String tagname = elem.getNodeName();
			if (tagname.equals("view")) {
				view.addLineView(LineView.restore(elem));
			}
		}
		view.createIndexView(index);

		return view;
	}

	/** This method returns a centerpoint
	 * @return a centerpoint
	 */
	@Override
	public Point getCenterPoint(){

		// The bounding box is computed twice and its centre truncated toward zero into int pixel
		// coordinates.
		return new Point((int)getRectangle2D().getCenterX(),(int)getRectangle2D().getCenterY());
	}

	/** It returns the string version of currenttype (view)
	 * for display in a user interface
	 */
	@Override
	public String getTypeStringForDisplay()
	{
		return "LineSegment";
	}

	/**
	 * @return this's index
	 */
	@Override
	public int getIndex(){
		return index;
	}

	/**
	 * @param i to set this's index
	 */
	public void setIndex(int i){
		this.index=i;
	}

	/** This method creates the index view at the vertex nearest to the upper corner
	 * @param index index to show
	 */
	private void createIndexView(int index){
		// Guards the min/max helpers below, which read the first line without checking.
		if(lineViews.size() == 0)
			return;
		Point2D ansPoint = lineViews.get(0).getStartPoint();
		Point2D cornerPoint = null;
		if (this.lineDirection == LineDirection.HORIZONTAL) {
			// Horizontal segments put the label at the vertex nearest the top-left corner. Any
			// other direction, null included, uses the top-right corner moved 5 pixels left.
			cornerPoint = new Point(getMinX(), getMinY());
		}
		else {
			cornerPoint = new Point(getMaxX() - 5, getMinY());
		}
		for (LineView lv:lineViews) {
			Point2D start = lv.getStartPoint();
			Point2D end = lv.getEndPoint();
			// Strict comparison keeps the earliest point on ties, starting from the first line's
			// start point.
			if (cornerPoint.distance(start) < cornerPoint.distance(ansPoint)) {
				ansPoint = start;
			}
			if (cornerPoint.distance(end) < cornerPoint.distance(ansPoint)) {
				ansPoint = end;
			}
		}
		indexView = new IndexView(index,(int)ansPoint.getX(),(int)ansPoint.getY());
	}

	private int getMinY(){
		// The int cast truncates each coordinate before comparing, so the result can differ from
		// the floating-point minimum by less than 1.
		int minY = (int)lineViews.get(0).getMinY();
		for(int i=0;i<lineViews.size();i++){
			if(minY > (int)lineViews.get(i).getMinY()){
				minY = (int)lineViews.get(i).getMinY();
			}
		}
		return minY;
	}

	private int getMinX(){
		int minX = (int)lineViews.get(0).getMinX();
		for(int i=0;i<lineViews.size();i++){
			if(minX > (int)lineViews.get(i).getMinX()){
				minX = (int)lineViews.get(i).getMinX();
			}
		}
		return minX;
	}

	private int getMaxX(){
		int maxX = (int)lineViews.get(0).getMaxX();
		for(int i=0;i<lineViews.size();i++){
			if(maxX < (int)lineViews.get(i).getMaxX()){
				maxX = (int)lineViews.get(i).getMaxX();
			}
		}
		return maxX;
	}

	/** IndexView of RegionView's initial position
	 */
	private class IndexView{
		private int index;// RegionView's index
		private int x;// x coordinate of RegionView's index position
		private int y;// y coordinate of RegionView's index position
		private Rectangle2D rectangle;// rectangle for index view

		public IndexView(int index,int x,int y){
			this.index = index;
			this.x = x;
			this.y = y;
		}

		/** This method draws of index view on g
		 * @param g Graphics2D to draw index view
		 */
		protected void drawShape(Graphics2D g){
			FontMetrics fm = g.getFontMetrics();
			int h = fm.getHeight();
			int ast = fm.getAscent();
			int w = fm.stringWidth(index+"");
			// Centres the box on (x,y) using the string width and font height. The box is 10
			// pixels wider than the text, and the text is drawn 5 pixels in, so the label sits
			// slightly right of centre.
			int xx = x - w/2;
			int yy = y - h/2;

			rectangle = new Rectangle2D.Double(xx,yy,w+10,h);
			Color c = g.getColor();
			g.setColor(new Color(204,255,255));//next to background color
			g.fill(rectangle);
			g.setColor(Color.BLACK);
			g.draw(rectangle);
			// The baseline sits at top plus ascent, so the glyphs fill the box from its top edge.
			g.drawString(index+"",xx+5,yy+ast);

			g.setColor(c);

		}

		/** It returns a deep copy of this index view
		 * @return deep copy
		 */
		public IndexView deepCopy(){
			return new IndexView(index,x,y);
		}

	}

	/** This std method does nothing.
	 */
	@Override
	public void drawLinkIcon(Graphics2D g, Image image) {

	}

	/** This std method does nothing.
	 */
	@Override
	public void drawTemporaryIcon(Graphics2D g) {

	}

	/** This std method does nothing.
	 */
	@Override
	public void drawTemporaryShape(Graphics2D g) {

	}

	/** This method shows a selected region For ReadingWindow.
	 * @param g Graphics2D to check view
	 */
	@Override
	public void drawSelectedIcon(Graphics2D g) {

		/** get the close up icon on the view.
		 */
		Image closeUpImage = new ImageIcon("./icons/region_close_up.png").getImage();

		Rectangle closeUpImageRectangle = closeUpImageRectangle();

		int w2 = (int)closeUpImageRectangle.getWidth();
		int h2 = (int)closeUpImageRectangle.getHeight();
		int x2 = (int)closeUpImageRectangle.getX();
		int y2 = (int)closeUpImageRectangle.getY();
		g.drawImage(closeUpImage, x2, y2, w2, h2, null);

	}

	/** It returns the rectangle defining where the close up icon should appear.
	 * @return rectangle defining where the close up icon should appear
	 */
	@Override
	protected Rectangle closeUpImageRectangle() {
		Rectangle rect = getRectangle();
		Image closeUpImage = new ImageIcon("./icons/region_close_up.png").getImage();

		// The icon is drawn at 1/4.5 of its image size. A 90x90 image gives a 20x20 box placed 13
		// pixels left of the view's left edge, with its bottom two-thirds below the view's bottom
		// edge. If the image has not loaded, getWidth returns -1, which truncates to a zero size.
		int w =(int)(closeUpImage.getWidth(null)/4.5);
		int h = (int)(closeUpImage.getHeight(null)/4.5);
		int x = (int)rect.getX()-(int)(w*(2.0/3));
		int y = (int)rect.getY()+(int)(rect.getHeight()-h*(1.0/3));
		return new Rectangle(x,y,w,h);
	}

	/**
	 * This method returns one particular line2D of this LineSegView
	 * @param index int (which line2D image you want)
	 * @return ExLine2D
	 */
	public ExLine2D getLine2D(int index){
		return lineViews.get(index).getLine();
	}


	/** This std method does nothing(you don't see a linesegmentview when it's in the basket).
	 */
	@Override
	public void drawInBasketShape(Graphics2D g) {

	}


	/** This std method does nothing(you don't see a linesegmentview in ReadingWindow(not supposed to draw)).
	 */
	@Override
	public void drawRWShape(Graphics2D g) {

	}

	/** It returns a deep copy of this logical region
	 * @return deep copy
	 */
	public  LineSegView deepCopy(){
		// The empty list passed here means no closing edge is added. lineViews is then replaced
		// outright, so the copy holds exactly this view's lines. selectionColor is set to red by
		// that constructor and is not copied.
		LineSegView copy = new LineSegView(new ArrayList<ExLine2D>());
		copy.LineSegmentDefaultColor=LineSegmentDefaultColor;
		copy.lineViews = new ArrayList<LineView>();
		for(int i=0;i<lineViews.size();i++)
			copy.lineViews.add(lineViews.get(i).deepCopy());

		copy.index=index;
		copy.isSelected=isSelected;
		// The index view is copied only when it exists, since views built without lines have
		// none.
		copy.indexView = indexView == null ? null : indexView.deepCopy();
		copy.lineDirection = lineDirection;
		copy.lineSegViewSelectionColor = lineSegViewSelectionColor;
		copy.vertexEditMode = vertexEditMode;

		return copy;
	}
}
