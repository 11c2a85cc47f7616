package selletec.drawing_tool;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import selletec.GSConstants;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorSelectMode;
import selletec.drawing_tool.view.LineSegView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.smleditor.swingui.LineSegFileType;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.util.GSLog;
import selletec.util.Pair;
import selletec.util.SegfoToLineConverter;
import selletec.util.XMLToLineConverter;

import sml_editor.logical.LineDirection;

@SuppressWarnings("serial")
public class LineSegEditorImageLabel extends JLabel implements MouseListener, MouseMotionListener {

	/**
	 * Shared logger instance.
	 */
	GSLog log = GSLog.getInstance();
	
	private final int DEFAULT_WIDTH = 1200; // default width of current canvas
	private final int ZOOM_VALUE= 200; // increase or decrease of the width when zooming in or out
	public int scale = 0;
	private List<LineSegmentForEdit> lines;

	private LineSegFileType lineSegFileType;

	/**
	 * The current mode of the canvas. 
	 */
	private LineSegEditorMode mode;

	private Cursor cursor;
	
	public void setLineSegEditorImageLabelCursor(Cursor cursor) {
		this.cursor = cursor;
		setCursor(cursor);
	}
	
	public enum Show{LINE_AND_INDEX,LINE};
	public Show lineSegShowingMode;
	
	/**
	 * Reference for the main canvas the LineSegEditorCanvas to which this Jlabel
	 * is composed 
	 */
	private LineSegEditorCanvas canvas;
	
	private ImageIcon imageIcon;
	private int currentWidth;
	private int currentHeight;
	
	private int imageWidth;
	private int imageHeight;
	
	private Image image;
	
	private List<View> tempViews;
	
	/**
	 * A flag that is to be set when the user cancels initial setting of line direction type.
	 * (Occurs only when line segment information file does not exist.)
	 */	
	private Boolean canceled = false;
	/**
	* Return true if user has canceled in initial setting of line type.
	 */
	public boolean isCanceled() {return canceled;}
	/**
	* Set flag to be true if user has canceled in initial setting of line type.
	 */
	public void setCanceled(boolean canceled) {this.canceled = canceled;}
	
	/**
	 * Constructor.
	 * 
	 * @param canvas Reference of parent LineSegEditorCanvas
	 * @param imageIcon Line segment image icon
	 * @param editor Reference of parent line segment editor frame class
	 */
	public LineSegEditorImageLabel(LineSegEditorCanvas canvas, ImageIcon imageIcon, LineSegEditor editor) {
		super(imageIcon);
		
		scale = 0;
		cursor = Cursor.getDefaultCursor();
		lineSegShowingMode = Show.LINE_AND_INDEX;
		mode = new LineSegEditorSelectMode(editor);
		
		this.canvas = canvas;
		
		this.imageIcon = imageIcon;
		setImageWidth(this.imageIcon.getIconWidth());
		setImageHeight(this.imageIcon.getIconHeight());
		image = this.imageIcon.getImage();
		
		tempViews = new ArrayList<View>();
		addMouseListener(this);
		addMouseMotionListener(this);
		
		// A null result means the dialog was canceled or the file could not be read. In that case
		// the constructor stops here, without rendering the image or setting the layout.
		lines = loadLinesForEditFromLineSegInformationFile();
		if(lines == null){
			log.info("Line Editor Canceled.");
			return;
		}
		
		showImage();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		if(cursor!=null) setCursor(cursor);		
	}
	
	/**
	 * Constructor with a given list of lines.
	 * 
	 */
	public LineSegEditorImageLabel(LineSegEditorCanvas canvas, ImageIcon imageIcon, LineSegEditor editor, List<LineSegmentForEdit> lines) {
		super(imageIcon);
		
		scale = 0;
		cursor = Cursor.getDefaultCursor();
		lineSegShowingMode = Show.LINE_AND_INDEX;
		mode = new LineSegEditorSelectMode(editor);
		
		this.canvas = canvas;
		
		this.imageIcon = imageIcon;
		setImageWidth(this.imageIcon.getIconWidth());
		setImageHeight(this.imageIcon.getIconHeight());
		image = this.imageIcon.getImage();
		
		tempViews = new ArrayList<View>();
		addMouseListener(this);
		addMouseMotionListener(this);
		
		this.lines = lines;
		
		showImage();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		if(cursor!=null) setCursor(cursor);
	}
	
	
	/**
	 * Reset the image and the lines of this label.
	 */
	public void resetLineSegEditorImageLabel(ImageIcon imageIcon, List<LineSegmentForEdit> lines){
		this.imageIcon = imageIcon;
		setImageWidth(this.imageIcon.getIconWidth());
		setImageHeight(this.imageIcon.getIconHeight());
		image = this.imageIcon.getImage();
				
		this.lines = lines;
		
		showImage();
		
		if(cursor!=null) setCursor(cursor);
		
		repaint();
	}
	
	/**
	 *  Display the image on the canvas
	 */
	public void showImage(){
		// The display width depends only on the zoom step, not on the image's own size. The height
		// follows the image's aspect ratio. For example, a 2400x3600 image at scale 0 is rendered
		// 1200x1800; at scale 2 it is 1600x2400.
		double ratio = (double)getImageWidth()/(double)getImageHeight(); // ratio of width and height of the image
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		// set current width and height according to the initial image size
		setCurrentWidth(w);
		setCurrentHeight((int)(w/ratio));
		
		// The image is redrawn into a new buffer of the zoomed size on every call, so the icon
		// always matches the current scale.
		BufferedImage bufImage = new BufferedImage(getCurrentWidth(), getCurrentHeight(),
				   								 BufferedImage.TYPE_INT_RGB);
		Graphics offg = bufImage.getGraphics();
		offg.drawImage(image, 0, 0, getCurrentWidth(), getCurrentHeight(), this); 
		setSize(getCurrentWidth(), getCurrentHeight());
		setIcon(new ImageIcon(bufImage));
		WorkspaceWindow.getInstance().getImageToolBar().enableIcons();
	}
	
	/**
	 * Return the current upper-left corner point of the image. Usually a negative value.
	 */
	public Point getCornerPoint(){
		return getLocation();
	}
	
	/**
	 * Increase the zoom level
	 */
	public void zoomIn(){
		// Scale stays within -5..21, so the rendered width stays within 200..5400 pixels.
		if(scale < 21){ // maximum zoom value
			scale ++;
			showImage();
		}
	}
	
	/**
	 * Decrease the zoom level
	 */
	public void zoomOut(){
		if(scale > -5){ // minimum zoom value
			scale --;
			showImage();
		}
	}
	
	/**
	 * Display the full size image (100%)
	 */
	public void fullSize(){
		scale = 0;
		showImage();
	}
	
	/**
	 * Resize so that the width of the image is the same one as the canvas
	 * @param width
	 */
	public void fitWidth(int width){
		// Converts a target width into a zoom step, with integer division. For example, width 1800
		// gives (1800-1200)/200-1 = 2, so the rendered width is 1600.
		scale = (width - DEFAULT_WIDTH)/ZOOM_VALUE - 1;
		showImage();
	}
	
	/**
	 * Resize so that the height of the image is the same one as the canvas
	 * @param height
	 */
	public void fitHeight(int height){
		double ratio = (double)getImageWidth()/(double)getImageHeight();
		// Uses the same conversion as fitWidth, applied to the width that would give the requested
		// height. The cast truncates toward zero.
		scale = (int)((ratio*height - DEFAULT_WIDTH)/ZOOM_VALUE - 1);
		showImage();
	}
	
	/**
	 * Set the scale of image
	 * @param scale
	 */
	public void setScale(int scale){
		this.scale = scale;
	}
	
	/**
	 * Paint the graph
	 */
	public void paint(Graphics g){	
		super.paint(g);
		int width = canvas.getImageIcon().getIconWidth();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		// Line views are stored in the coordinates of the canvas's original image. This ratio
		// scales them to the zoomed size. For example, a 2400-wide original at scale 0 gives 0.5.
		double ratio = (double)w / (double)width;
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		int iconHeight = this.getIcon().getIconHeight();
		int iconWidth = this.getIcon().getIconWidth();
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		double gapX = 0.0;
		double gapY = 0.0;
		// offset of the image when it is smaller than the canvas and centered
		if(iconWidth<canvasWidth) gapX =  (canvasWidth - scrollWidth - iconWidth)/2.0;
		if(iconHeight<canvasHeight) gapY =  (canvasHeight - scrollHeight - iconHeight)/2.0;
		
		//paint view
		if(lines != null){			
			//get enlarged view of each line, and set selection
			for(int i=0;i<lines.size();i++){
				LineSegmentForEdit current_line = lines.get(i);
				LineSegView view = (LineSegView)current_line.getView().enlargedView(ratio, gapX, gapY);
				if(getSelectedLineIndexes().contains(i)) {
					view.setIsSelected(true);
				}
				else{
					view.setIsSelected(false);
				}
			}
			
			//paint unselected line segments
			for(int i=0; i < lines.size(); i++){
				if(!lines.get(i).isSelected()){
					LineSegmentForEdit current_line = lines.get(i);
					if(current_line.isVisible()){
						LineSegView view = (LineSegView)current_line.getView().enlargedView(ratio, gapX, gapY);
						view.drawShapeForLineSegEditorImageLabel((Graphics2D) g, lineSegShowingMode, mode);
					}
				}
			}
			
			//paint selected line segments
			for(int i=0; i < lines.size(); i++){
				if(lines.get(i).isSelected()){
					LineSegmentForEdit current_line = lines.get(i);
					if(current_line.isVisible()){
						LineSegView view = (LineSegView)current_line.getView().enlargedView(ratio, gapX, gapY);
						view.drawShapeForLineSegEditorImageLabel((Graphics2D) g, lineSegShowingMode, mode);
					}
				}
			}
		}
		
		//paint other stuff
		mode.paint(g, canvas);
		
	}
	
	/**
	 * Return the gap of the width between the image and the canvas
	 * @return gap of width
	 */
	public double getGapWidth(){
		int canvasWidth = canvas.getWidth();
		int iconWidth = this.getIcon().getIconWidth();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		double gapX = 0.0;
		if(iconWidth<canvasWidth) gapX =  (canvasWidth - scrollWidth - iconWidth)/2.0;
		
		return gapX;
	}
	
	/**
	 * Return the gap of the height between the image and the canvas
	 * @return gap of height
	 */
	public double getGapHeight(){
		int canvasHeight = canvas.getHeight();
		int iconHeight = this.getIcon().getIconHeight();
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		double gapY = 0.0;
		if(iconHeight<canvasHeight) gapY =  (canvasHeight - scrollHeight - iconHeight)/2.0;
		
		return gapY;
	}
	
	/**
	 * Return the ratio of scale of the image compared to the default image size
	 * @return ratio
	 */
	public double getRatio(){
		int width = canvas.getImageIcon().getIconWidth();
		int w = DEFAULT_WIDTH + scale * ZOOM_VALUE;
		return (double)w / (double)width;
	}
	
	/**
	 * Get the adjusted point which is consistent with the original image (not zoomed).
	 * Consist of 2 steps:
	 * 1. Exclude the gap of the image and the canvas
	 * 2. Divide by ratio corresponding to the current scale
	 * 
	 * @param point current point
	 * @return point which is compatible with the original image
	 */
	public Point getAdjustedPoint(Point point){
		double x = point.x;
		double y = point.y;
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		// The gap calculation must stay identical to paint, getGapWidth and getGapHeight. If it
		// differs, clicks and drawn lines drift apart.
		int iconHeight = this.getIcon().getIconHeight();
		int iconWidth = this.getIcon().getIconWidth();
		double gapX = 0.0;
		double gapY = 0.0;
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		if(iconWidth<canvasWidth) gapX =  (canvasWidth - scrollWidth - iconWidth)/2.0;
		if(iconHeight<canvasHeight) gapY =  (canvasHeight - scrollHeight- iconHeight)/2.0;
		
		x = x - gapX;
		y = y - gapY;
		
		int width = canvas.getImageIcon().getIconWidth();
		int w = iconWidth;
		double ratio = (double)w / (double)width;
		
		return new Point((int)(x/ratio), (int)(y/ratio));
	}
	
	/**
	 * @see MouseMotionListener#mouseDragged(MouseEvent)
	 */
	public void mouseDragged(MouseEvent e){
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		mode.mouseDragged(ge, canvas);
		repaint();
	}
	
	/**
	 * @see MouseMotionListener#mouseMoved(MouseEvent)
	 */
	public void mouseMoved(MouseEvent e){
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		mode.mouseMoved(ge, canvas);
		repaint();
	}
	
	/**
	 * @see MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e){
		// The cursor is saved before the mode handles the click and restored afterwards, so a
		// cursor change made during the click does not outlast it.
		Cursor cursor = getCursor();
		// Every mouse handler passes the mode an event already converted to original-image
		// coordinates.
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		mode.mouseClicked(ge, canvas);
		repaint();
		setCursor(cursor);
	}
	
	/**
	 * @see MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e){
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		// Restores the cursor chosen through setLineSegEditorImageLabelCursor every time the mouse
		// enters the label.
		setCursor(cursor);
		mode.mouseEntered(ge, canvas);
		repaint();
	}
	
	/**
	 * @see MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e){
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		mode.mouseExited(ge, canvas);
		repaint();
	}
	
	/**
	 * @see MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e){
		// Temporary views are cleared before the mode handles the press, so any views the mode
		// adds during this press survive until the next one.
		tempViews.clear();
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		mode.mousePressed(ge, canvas);
		repaint();
	}
	
	/**
	 * @see MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e){
		setCursor(cursor);
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		mode.mouseReleased(ge, canvas);
		repaint();
	}
	
	/**
	 * Get adjusted GSMouseEvent
	 */
	private GSMouseEvent getAdjustedMouseEvent(MouseEvent e){
		Point p = getAdjustedPoint(e.getPoint());
		return new GSMouseEvent(e, p);
	}
	
	/**
	 * Set the point from the center position of the image
	 * @param point position of the center
	 */
	public void setCenterLocation(Point point){
		double ratio = getRatio();
		int x = (int)(point.x * ratio);
		int y = (int)(point.y * ratio);
		// Places the given original-image point 100 pixels right and below the viewport's top-left
		// corner. The point is first scaled by the current ratio.
		setLocation(-x+100, -y+100);
	}
	
	/**
	 * Move the image to a specified point.
	 * @param point center point to set the view
	 */
	public void moveTo(Point point){
		int locX = (int)getLocation().getX();
		int locY = (int)getLocation().getY();
		int cw = canvas.getWidth();
		int ch = canvas.getHeight();
		int sh = canvas.getHorizontalScrollBar().getHeight();
		int sw = canvas.getVerticalScrollBar().getWidth();
		int iw = getIcon().getIconWidth();
		int ih = getIcon().getIconHeight();
		double ratio = getRatio();
		int x, y;
		
		//X pixel
		if(iw < cw){
			x = locX;
		}
		else{
			// Centers the point in the canvas, then clamps the result. The location never goes
			// above 0 and never below cw-(sw+iw), so the image edge never moves past the viewport.
			x = (int)(cw/2 - point.x*ratio);
			if(x > 0)
				x = 0;
			else if (x < (cw - (sw+iw)))
				x = cw - (sw+iw);
		}
		
		//Y pixel
		if(ih < ch){
			y = locY;
		}
		else{
			y = (int)(ch/2 - point.y*ratio);
			if(y > 0)
				y = 0;
			else if (y < (ch - (sh+ih)))
				y = ch - (sh+ih);
		}
		
		int hscroll;
		int vscroll;
		// The scroll bar is stepped up from 0 one unit at a time until the label's location is
		// within one pixel of the target. The loops rely on each setValue moving the label's
		// location.
		hscroll = 0;
		while(!neighbor((int)getLocation().getX(), x)){
			hscroll += 1;
			canvas.getHorizontalScrollBar().setValue(hscroll);
		}
		vscroll = 0;
		while(!neighbor((int)getLocation().getY(), y)){
			vscroll += 1;
			canvas.getVerticalScrollBar().setValue(vscroll);
		}
	}
	
	/**
	 * Utility function used in moveTo function.
	 * Return true if n and m differ by at most 1.
	 */
	private static boolean neighbor(int n, int m){
		// This compares the squared difference, which is at most 1 only when |n-m| <= 1.
		return ((n-m)*(n-m) <= 1);
	}
	
	/**
	 * Add a temporary view. These view will be removed after mouse pressed event.
	 */
	public void addTempView(View view){
		tempViews.add(view);
	}
	
	/**
	 * Return the related Spread of this LineSegEditor.
	 */
	public Spread getSpread(){
		return canvas.getSpread();
	}

	public void setCurrentWidth(int currentWidth) {
		this.currentWidth = currentWidth;
	}

	public int getCurrentWidth() {
		return currentWidth;
	}

	public void setCurrentHeight(int currentHeight) {
		this.currentHeight = currentHeight;
	}

	public int getCurrentHeight() {
		return currentHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setMode(LineSegEditorMode mode) {
		this.mode = mode;
	}

	public Show getLineSegShowingMode() {
		return lineSegShowingMode;
	}
	
	public void setLineSegShowingMode(Show mode) {
		this.lineSegShowingMode = mode;
	}
	
	// toggle between the given mode and the other one
	public void stepLineSegShowingMode(Show mode) {
		// The result depends on the mode passed in, not on the current field. Passing the current
		// mode gives a true toggle.
		if(mode == Show.LINE_AND_INDEX){
			this.lineSegShowingMode = Show.LINE;
		}else if(mode == Show.LINE){
			this.lineSegShowingMode = Show.LINE_AND_INDEX;
		}
	}

	/**
	 * Rewrite each line's index in according to the list's indexes.
	 */
	public void rewriteLinesSegIndexes(){
		// Call this after lines are added, removed or reordered, so that each stored index matches
		// the line's list position again.
		for(int i=0; i<lines.size();i++){
			lines.get(i).setIndex(i);
		}
	}

	/**
	 * Add a new LineSegmentForEdit.
	 * @param	line A new LineSegmentForEdit to add
	 */
	public void addLineSegmentForEdit(LineSegmentForEdit line){
		this.lines.add(line);
	}
	
	/**
	 * Get whole LineSegmentForEdit on this LineSegEditorImageLabel.
	 */
	public List<LineSegmentForEdit> getLines(){ return lines; }
	
	/**
	 * Read the lines information from the .xml or .segfo line information file.
	 */
	public List<LineSegmentForEdit> loadLinesForEditFromLineSegInformationFile(){
		// The file path is the DSC folder, then the spread's parent directory, then the spread's
		// file name without its extension.
		canvas.getSpread().getFileName();
		String filenameBody = Spread.DSC_FOLDER_PATH +
				canvas.getSpread().getSpreadDirParent().getPath() + canvas.getSpread().getFileNameWithoutExtension();
		//check if .xml file exists
		String filenameXmlInNativeCoding = filenameBody + ".xml";
		File fileXml = new File(filenameXmlInNativeCoding);
		//check if .segfo file exists
		String filenameSegfoInNativeCoding = filenameBody + ".segfo";
		File fileSegfo = new File(filenameSegfoInNativeCoding);
		
		Pair<LineDirection, List<LineSegmentForEdit>> answerPair = null;
		// If both files exist, the .xml file takes precedence over the .segfo one.
		if (fileXml.exists()) {
			answerPair = new XMLToLineConverter(canvas.getSpread()).getLinesForEdit(fileXml);
			// A file that cannot be read cancels the editor like a cancelled dialog; the failure is logged.
			if(answerPair==null){log.error("Failed to read line segment file " + filenameXmlInNativeCoding);setCanceled(true);return null;}
			lineSegFileType = LineSegFileType.XML;
			canvas.getSpread().setLineDirection(answerPair.getLeft());
			return answerPair.getRight();
		}else if(fileSegfo.exists()){
			answerPair = new SegfoToLineConverter(canvas.getSpread()).getLinesForEdit(fileSegfo, filenameSegfoInNativeCoding);
			if(answerPair==null){log.error("Failed to read line segment file " + filenameSegfoInNativeCoding);setCanceled(true);return null;}
			lineSegFileType = LineSegFileType.SEGFO;
			canvas.getSpread().setLineDirection(answerPair.getLeft());
			return answerPair.getRight();
		// if no line description file exists, ask line type.
		}else{
			String[] possibilitiesHorizontal = {"horizontal", "vertical"};
			String[]  possibilitiesVertical= {"vertical", "horizontal"};
			String[] possibilities;
			
			//The order of choices follows Preference.getInstance().getDefaultLineDirection(),
			//not LineSegEditor.line_direction, which is the last line direction.
			
			if(Preference.getInstance().getDefaultLineDirection() == GSConstants.TEXT_TYPE_VERTICAL.intValue()){
				possibilities = possibilitiesVertical;
			}else{
				possibilities = possibilitiesHorizontal;
			}
			
			String s = (String)JOptionPane.showInputDialog(
			                    this,
			                    "No line info. file. Creating line info.\n"
			                    +"Choose line direction type.",
			                    "Creating Line Info.", JOptionPane.PLAIN_MESSAGE, null,
			                    possibilities, LineSegEditor.line_direction);
			
			//null means the user canceled the dialog
			if ((s == null)){
				setCanceled(true);
				return null;
			}
			if(s.equals("horizontal") || s.equals("vertical")){
				LineDirection ld;
				if(s.equals("horizontal")) ld = LineDirection.HORIZONTAL;
				else ld = LineDirection.VERTICAL;
				// The chosen direction is stored both in the shared static field and on the
				// spread. The caller then starts from an empty list of lines.
				LineSegEditor.line_direction = ld;
				canvas.getSpread().setLineDirection(ld);
			}else{
				GSLog.getInstance().debug("Bug in LineSegEditorImageLabel.java (1)");
				return null;
			}
			// A new file starts with no lines. The list is mutable so that addLineSegmentForEdit
			// can append to it.
			return new ArrayList<LineSegmentForEdit>();
		}
	}

	/**
	 * Set a list of LineSegmentForEdit into this LineSegEditorImageLabel.
	 * 
	 * If given 'lines' is null, create and set an empty list.
	 * @param lines	A list of LineSegmentForEdit to set
	 */
	public void setLines(List<LineSegmentForEdit> lines) {
		// After this call, lines is never null.
		if(lines!=null)this.lines = lines;
		else this.lines = new ArrayList<LineSegmentForEdit>();
	}

	/**
	 * Get a index of a line segment if exists on given (x, y).
	 * 
	 * If there are some candidates, smaller index will be returned.
	 * If not exist, return -1
	 */
	public int getLineIndex(int x, int y) {
		if(lines != null){
			for(int i=0;i<lines.size();i++){
				LineSegView view = lines.get(i).getView();
				// The lookup tests the unzoomed views, so x and y must be original-image
				// coordinates, such as those from getAdjustedPoint. The lowest index wins where
				// lines overlap.
				if(view.contains(new Point(x, y))) return i;
			}
		}
		return -1;
	}

	public LineSegEditorMode getMode() {
		return mode;
	}

	public LineSegEditor getEditor() {
			return null;
	}
	
	/**
	 * Get the index of selected line segment.
	 * 
	 * If multiple lines have selections, return first selected line's one.
	 * If no line is selected, return -1
	 * 
	 * @return Index of  a selected line segment
	 */
	public int getSelectedLineIndex() {
		int ans = -1;
		
		// If lines is null, this loop throws an exception. The same holds for the other selection
		// helpers below.
		for(int i=0;i<lines.size();i++){
			if(lines.get(i).isSelected()){
				ans = i;
				break;
			}
		}
		
		return ans;
	}
	
	/**
	 * Get a list of indexes of selected line segment(s).
	 * 
	 * Return empty list if no line is selected.
	 * @return An ArrayList of selected line's index
	 */
	public ArrayList<Integer> getSelectedLineIndexes(){
		ArrayList<Integer> ans = new ArrayList<Integer>();
		
		for(int i=0;i<lines.size();i++){
			if(lines.get(i).isSelected()) ans.add(new Integer(i));
		}
		
		return ans;
	}
	
	/**
	 * Get a list of selected line segment(s).
	 * 
	 * @return A list of selected lines
	 */
	public List<LineSegmentForEdit> getSelectedLines() {
		ArrayList<LineSegmentForEdit> ans = new ArrayList<LineSegmentForEdit>();
		
		for(int i=0;i<lines.size();i++){
			if(lines.get(i).isSelected()) ans.add(lines.get(i));
		}
		
		return ans;
	}
	
	public void resetSelectionOfLines() {
		for(int i=0;i<lines.size();i++){
			lines.get(i).setIsSelected(false);
		}
	}

	/**
	 * Get whether i-th LineSegmentForEdit is selected or not.
	 * @param i	index of line segment to inspect
	 * @return	True if i-th line segment is selected on this LineSegEditorImageLabel. Otherwise, false.
	 */
	public boolean isSelected(int i) {
		return this.lines.get(i).isSelected();
	}

	/**
	 * Set whether (i-th) line is selected or not.
	 * 
	 * @param i	Index of a line segment to change selection bit.
	 * @param b If true, a LineSegmentForEdit specified by i will be selected until unselected.
	 * 			False for the opposite.
	 */
	public void setIsSelected(int i, boolean b) {
		lines.get(i).setIsSelected(b);
	}
	
	/**
	 * Extend the selection to a continuous range of lines reaching the given index,
	 * if the index lies outside the range of currently selected lines.
	 * 
	 * @param index	index to extend the selection to
	 */
	public void addSelectedRegionOfIndexes(int index) {
		// Start values are chosen so that any selected index narrows the min/max range. If nothing
		// is selected, only the given index is selected.
		int min = lines.size() - 1;
		int max = 0;
		if(getSelectedLineIndexes().isEmpty()){setIsSelected(index, true);return;}
		
		ArrayList<Integer> selectedIndexes = getSelectedLineIndexes();
		
		for(int i=0;i<lines.size();i++){
			if(selectedIndexes.contains(new Integer(i))){
				if(i > max) max = i;
				if(i < min) min = i;
			}
		}

		// Each branch clears the old selection and selects a contiguous run from the index to the
		// nearest edge of the old range, inclusive. An index inside the old range changes nothing.
		if(index < min){
			resetSelectionOfLines();
			for(int i=index;i<=min;i++){
				setIsSelected(i, true);
			}
		}
		if(index > max){
			resetSelectionOfLines();
			for(int i=max;i<=index;i++){
				setIsSelected(i, true);
			}
		}
	}

	public LineSegFileType getLineSegFileType() {
		return lineSegFileType;
	}

	public void setLineSegFileType(LineSegFileType lineSegFileType) {
		this.lineSegFileType = lineSegFileType;
	}
	
}
