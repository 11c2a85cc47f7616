/*
 * Lets the user mark a rectangle on the page image and splits it into stacked line segments, using
 * either a three-click flow or a press-drag-release flow. Clicks move through FIRST_CORNER,
 * SECOND_CORNER and TO_FIX. Two clicks fix the corners and draw crosshair guides, and a third
 * click inside the rectangle starts the split. A drag of at least 100 units starts the split on
 * release. In both cases the corners go into polygonAsRectToSeparate. The split reads the
 * rectangle's pixels, builds a brightness profile along rows or columns, and cuts at the brightest
 * row or column of each run between upward crossings of the mean. It then adds one
 * LineSegmentForEdit per strip to the canvas and resets all state.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.List;


import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.view.LineView;
import selletec.drawing_tool.view.RectangleView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

import sml_editor.logical.LineDirection;

public class LineSegEditorSemiAutomaticMode extends Frame implements LineSegEditorMode {
	/**
	 * Corner points of the area to split, filled by createRectLines or createRectLinesForMouseUI
	 * just before automaticSeparation reads their bounding box.
	 */
	private List<Point2D> polygonAsRectToSeparate;
	private Rectangle2D rect;
	private List<ExLine2D> lines;
	/**
	 * Running list of separators. Each new strip polygon is built from its last entry, so it must
	 * hold at least the seeding edge before any strip is added.
	 */
	private List<ExLine2D> separateLines;

	enum State {
		FIRST_CORNER, SECOND_CORNER, TO_FIX
	}

	/**
	 * Click-flow state. Only mouseClicked changes it, and initialize returns it to FIRST_CORNER.
	 */
	private State state = State.FIRST_CORNER;

	private Point2D first = null;
	private Point2D second = null;

	private View firstVertical = null;
	private View firstHorizontal = null;

	private View secondVertical = null;
	private View secondHorizontal = null;

	private View rectangle = null;

	private LineSegEditor editor;
	private LineSegEditorCanvas canvas;

	private int height;
	private int width;



	/**
	 * Rectangle set by the second click, normalised so x and y are the top-left corner and width
	 * and height are never negative.
	 */
	private double rectangle_x = 0d;
	private double rectangle_y = 0d;
	private double rectangle_width = 0d;
	private double rectangle_height = 0d;
	
	/**
	 * Press and release points of the drag flow. start stays null until a press, which makes
	 * mouseDragged ignore drags.
	 */
	private Point2D start = null;
	private Point2D end = null;
	
	/**
	 * Rubber-band rectangle shown while dragging. An x of -100 marks that no band is active, and
	 * initialize restores it.
	 */
	double mouse_rect_x = -100;
	double mouse_rect_y = 0;
	double mouse_rect_width = 0;
	double mouse_rect_height = 0;

	public LineSegEditorSemiAutomaticMode(LineSegEditor editor) {
		this.editor = editor;
		this.lines = new ArrayList<ExLine2D>();
		this.polygonAsRectToSeparate = new ArrayList<Point2D>();
		this.separateLines = new ArrayList<ExLine2D>();

		this.canvas = editor.getLineSegEditorCanvas();

		// Image size in pixels, used as the length of the crosshair guides. Image.getHeight and
		// getWidth return -1 while the size is not yet known.
		this.height = canvas.getImageIcon().getImage()
				.getHeight(null);
		this.width = canvas.getImageIcon().getImage().getWidth(null);
	}

	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
		setCursor(canvas);

		// Only the primary button takes part in the click flow. The cursor is still set above for
		// any button.
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}

		if (state == State.FIRST_CORNER) {
			if (first == null) {
				first = e.getPoint();
				state = State.SECOND_CORNER;
			}
		} else if (state == State.SECOND_CORNER) {
			// For example, corners (120, 80) then (20, 30) give x 20, y 30, width 100 and height
			// 50.
			if (first != null) {
				second = e.getPoint();
				rectangle_x = Math.min(first.getX(), second.getX());
				rectangle_y = Math.min(first.getY(), second.getY());
				rectangle_width = Math.abs(first.getX() - second.getX());
				rectangle_height = Math.abs(first.getY() - second.getY());
				
				rectangle = new RectangleView(new Rectangle2D.Double(
						rectangle_x, rectangle_y, rectangle_width,
						rectangle_height));

				state = State.TO_FIX;
			}
		} else if (state == State.TO_FIX) {
			// A third click outside the rectangle discards the selection without splitting.
			// initialize below runs in both cases.
			if (rectangle.contains(e.getPoint2D())) {
				editor.pushUndoStack();

				polygonAsRectToSeparate = createRectLines();

				automaticSeparation(canvas);
			}

			initialize();
		}

		// Rebuilds the crosshair guides on every click. After initialize, both points are null, so
		// no guides remain.
		if (first != null) {
			createFirstCoordinate(first);
		}

		if (second != null) {
			createSecondCoordinate(second);
		}

		editor.invalidate();
		editor.validate();
		editor.repaint();
	}

	/**
	 * Corners run clockwise in image coordinates (y grows downward): top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	private List<Point2D> createRectLines() {
		List<Point2D> rectLines = new ArrayList<Point2D>();

		rectLines.add(new Point2D.Double(rectangle_x, rectangle_y));
		rectLines.add(new Point2D.Double(rectangle_x + rectangle_width,
				rectangle_y));
		rectLines.add(new Point2D.Double(rectangle_x + rectangle_width,
				rectangle_y + rectangle_height));
		rectLines.add(new Point2D.Double(rectangle_x, rectangle_y
				+ rectangle_height));

		return rectLines;
	}
	
	/**
	 * Same corner order as createRectLines, but taken from the drag's start and end. Local
	 * variables shadow the click-flow fields, so those fields are left untouched.
	 */
	private List<Point2D> createRectLinesForMouseUI() {
		List<Point2D> rectLines = new ArrayList<Point2D>();

		double rectangle_x = Math.min(start.getX(), end.getX());
		double rectangle_y = Math.min(start.getY(), end.getY());
		double rectangle_width = Math.abs(start.getX() - end.getX());
		double rectangle_height = Math.abs(start.getY() - end.getY());
		
		rectLines.add(new Point2D.Double(rectangle_x, rectangle_y));
		rectLines.add(new Point2D.Double(rectangle_x + rectangle_width,
				rectangle_y));
		rectLines.add(new Point2D.Double(rectangle_x + rectangle_width,
				rectangle_y + rectangle_height));
		rectLines.add(new Point2D.Double(rectangle_x, rectangle_y
				+ rectangle_height));

		return rectLines;
	}

	/**
	 * Clears both flows and the separation lists. automaticSeparation calls it as well, so after
	 * any split the mode is back to waiting for a first corner.
	 */
	private void initialize() {
		first = null;
		second = null;

		firstVertical = null;
		firstHorizontal = null;

		secondVertical = null;
		secondHorizontal = null;

		state = State.FIRST_CORNER;

		rectangle = null;
		
		start = null;
		end = null;
		mouse_rect_x = -100;

		this.lines = new ArrayList<ExLine2D>();
		this.polygonAsRectToSeparate = new ArrayList<Point2D>();
		this.separateLines = new ArrayList<ExLine2D>();
	}

	/**
	 * Full-width horizontal and full-height vertical guides through the point, spanning the whole
	 * image.
	 */
	private void createFirstCoordinate(Point2D point) {
		firstHorizontal = new LineView(new ExLine2D(new Point2D.Double(0d,
				point.getY()), new Point2D.Double(width, point.getY())));
		firstVertical = new LineView(new ExLine2D(new Point2D.Double(
				point.getX(), 0), new Point2D.Double(point.getX(), height)));
	}

	private void createSecondCoordinate(Point2D point) {
		secondHorizontal = new LineView(new ExLine2D(new Point2D.Double(0d,
				point.getY()), new Point2D.Double(width, point.getY())));
		secondVertical = new LineView(new ExLine2D(new Point2D.Double(
				point.getX(), 0), new Point2D.Double(point.getX(), height)));
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// A drag with no recorded press has no anchor, so the rubber band is not updated.
		if (start == null) {
			return;
		}

		Point2D current = e.getPoint2D();
		mouse_rect_x = Math.min(start.getX(), current.getX());
		mouse_rect_y = Math.min(start.getY(), current.getY());
		mouse_rect_width = Math.abs(start.getX() - current.getX());
		mouse_rect_height = Math.abs(start.getY() - current.getY());
	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		start = e.getPoint2D();
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		end = e.getPoint2D();

		// Drags shorter than 100 units, including plain clicks, are left to mouseClicked and do
		// not split here.
		if (end.distance(start) < 100d) {
			return;
		}

		editor.pushUndoStack();

		polygonAsRectToSeparate = createRectLinesForMouseUI();

		automaticSeparation(canvas);

		editor.invalidate();
		editor.validate();
		editor.repaint();
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {

		// The scale and gap offsets come from the image label. Stored geometry stays in image
		// coordinates, the same ones PixelGrabber reads, and enlargedView is applied only when
		// drawing.
		double ratio = canvas.getLineSegEditorImageLabel().getRatio();
		double gapX = canvas.getLineSegEditorImageLabel().getGapWidth();
		double gapY = canvas.getLineSegEditorImageLabel().getGapHeight();

		if (firstHorizontal != null)
			firstHorizontal.enlargedView(ratio, gapX, gapY).draw(
					(Graphics2D) g);

		if (secondHorizontal != null)
			secondHorizontal.enlargedView(ratio, gapX, gapY).draw(
					(Graphics2D) g);

		if (firstVertical != null)
			firstVertical.enlargedView(ratio, gapX, gapY).draw(
					(Graphics2D) g);

		if (secondVertical != null)
			secondVertical.enlargedView(ratio, gapX, gapY).draw(
					(Graphics2D) g);
		
		// The rubber band is drawn only while no click-flow guides exist and a drag has set the
		// band. The four edges are drawn clockwise from the top-left corner.
		if (firstHorizontal == null && secondVertical == null && mouse_rect_x != -100) {
			Point2D p1 = new Point2D.Double(mouse_rect_x, mouse_rect_y);
			Point2D p2 = new Point2D.Double(mouse_rect_x + mouse_rect_width, mouse_rect_y);
			LineView line = new LineView(new ExLine2D(p1, p2));
			line.enlargedView(ratio, gapX, gapY).draw((Graphics2D) g);
			
			p1 = p2;
			p2 = new Point2D.Double(mouse_rect_x + mouse_rect_width, mouse_rect_y + mouse_rect_height);
			line = new LineView(new ExLine2D(p1, p2));
			line.enlargedView(ratio, gapX, gapY).draw((Graphics2D) g);
			
			p1 = p2;
			p2 = new Point2D.Double(mouse_rect_x, mouse_rect_y + mouse_rect_height);
			line = new LineView(new ExLine2D(p1, p2));
			line.enlargedView(ratio, gapX, gapY).draw((Graphics2D) g);
			
			p1 = p2;
			p2 = new Point2D.Double(mouse_rect_x, mouse_rect_y);
			line = new LineView(new ExLine2D(p1, p2));
			line.enlargedView(ratio, gapX, gapY).draw((Graphics2D) g);
		}

		setCursor(canvas);
	}

	private void automaticSeparation(LineSegEditorCanvas canvas) {
		// The spread's line direction picks the scan axis. Horizontal lines are cut by rows, and
		// anything else is cut by columns from right to left.
		if (editor.getSpread().getLineDirection() == LineDirection.HORIZONTAL) {
			automaticSeparationHorizontal(canvas);
		} else {
			automaticSeparationVertical(canvas);
		}
	}

	private void automaticSeparationHorizontal(LineSegEditorCanvas canvas) {
		// Bounding box of the corner list. Maxima start at 0, so they are correct only for
		// non-negative coordinates.
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = 0d;
		double maxY = 0d;

		for (Point2D point : polygonAsRectToSeparate) {
			if (minX > point.getX()) {
				minX = point.getX();
			}

			if (minY > point.getY()) {
				minY = point.getY();
			}
			if (maxX < point.getX()) {
				maxX = point.getX();
			}
			if (maxY < point.getY()) {
				maxY = point.getY();
			}
		}

		Image image = canvas.getImageIcon().getImage();
		automaticSeparationHorizontalBody(canvas, image, minX, minY, maxX, maxY);

		// Runs after the strips are added so that their indexes are renumbered in one pass.
		editor.rewriteLineSegIndexes();

		initialize();
	}
	
	private void automaticSeparationHorizontalBody(LineSegEditorCanvas canvas, Image image,
			double minX, double minY, double maxX, double maxY) {

		// The box's width and height below are truncated to whole pixels and set the size of the
		// grabbed pixel area.
		rect = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);



		// Seeds separateLines with the top edge, so the first strip's polygon runs from the top of
		// the box.
		separateLines.add(new ExLine2D(new Point2D.Double(minX, minY),
				new Point2D.Double(maxX, minY)));

		int width = (int) rect.getWidth();
		int height = (int) rect.getHeight();

		int colsum[] = new int[height];

		// sum the brightness of every pixel in each row
		PixelGrabber pg = new PixelGrabber(image, (int) minX, (int) minY,
				width, height, true);
		try {
			pg.grabPixels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With forceRGB true, PixelGrabber returns default-RGB ints in row-major order, width
		// values per row, hence the y * width + x index below.
		int px[] = (int[]) pg.getPixels();

		for(int y = 0; y < height; y++) {
	        for(int x = 0; x < width; x++) { 
	            // Each pixel adds its red, green and blue bytes, 0 to 765, to its row's sum. The
	            // alpha byte is ignored.
	            int color = px[y * width + x]; 
	            int red   = (color >> 16) & 0xFF; 
	            int green = (color >> 8 ) & 0xFF; 
	            int blue  = (color      ) & 0xFF; 
	            colsum[y] += red + green + blue; 
	        } 
		}			
		// Rows 0, 1, height-2 and height-1 keep their raw sums. For example, sums 10, 20, 30, 40,
		// 50 give 150 / 5 = 30 at the middle row.
		int smoothed[] = new int[height];		
		// smooth it in ~the boxcar aperture for a width=5,
		// except for near the edges;
		for (int i = 2; i < height-2; i++)
			smoothed[i] = (colsum[i-2]+colsum[i-1]+colsum[i]+colsum[i+1]+colsum[i+2])/5;
		// put the data back where it came from;
		for (int i = 2; i < height-2; i++)
			colsum[i] = smoothed[i];
		// the threshold is the mean of the profile
		double avgcolsum = 0;
		for (int x = 0; x < height; x++) 
			avgcolsum += colsum[x];
		avgcolsum /= height;
		// Starting at Integer.MAX_VALUE, no row can count as brightest until the first upward
		// crossing sets this to 0. From then on, the brightest row since the last crossing is
		// tracked.
		int maxcolsum = Integer.MAX_VALUE;
		int maxcolidx = -1;
		// Row of the last upward crossing. With MINWIDTH 0, the distance check below is met on
		// every row, because i only grows.
		int prevzeroup = -1;
		int MINWIDTH = 0;

		
		// for each row of the selected area
		for (int i = 1; i < height; i++) {
			// if current row is the brightest, remember it
			if (colsum[i] > maxcolsum) {
				maxcolsum = colsum[i];
				maxcolidx = i;
			}
			// an upward crossing of the mean closes the current segment
			if ( (colsum[i-1] <  avgcolsum) &&
					(colsum[i] >= avgcolsum) &&
					(i > (prevzeroup + MINWIDTH)) )
			{
				prevzeroup = i;
				// maxcolidx stays -1 until a brightest row has been recorded, so the first
				// crossing emits no strip.
				if (maxcolidx > 0) {

					// Converts the profile index to an image y. For example, minY 40 and index 25
					// give a cut at y 65, spanning the box's width.
					int scaledy = (int)(minY + maxcolidx);
					Point2D p1 = new Point2D.Double(minX, scaledy);
					Point2D p2 = new Point2D.Double(maxX, scaledy);
					
					List<Point2D> autoLinePolygon = new ArrayList<Point2D>();
					// The strip polygon is the previous separator (left, then right end), then the
					// new cut's right and left ends, which gives a closed four-corner outline.
					autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP1());
					autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP2());
					autoLinePolygon.add(p2);
					autoLinePolygon.add(p1);
					
					LineSegmentForEdit seg = new LineSegmentForEdit(editor, autoLinePolygon,
							editor
							.getSpread()
							.getLineDirection());
					canvas.getLines().size();
					canvas.addLineSegmentForEdit(seg);
					separateLines.add(new ExLine2D(p1, p2));
				}
				// Resets the brightness tracking so the next run between crossings is judged on
				// its own.
				maxcolsum = 0;
			}
		}	

		// Closes the last strip from the last separator down to the bottom edge, so n cuts always
		// give n + 1 strips.
		List<Point2D> autoLinePolygon = new ArrayList<Point2D>();
		autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP1());
		autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP2());
		autoLinePolygon.add(new Point2D.Double(maxX, maxY));
		autoLinePolygon.add(new Point2D.Double(minX, maxY));
		LineSegmentForEdit seg = new LineSegmentForEdit(editor, autoLinePolygon,
				editor
				.getSpread()
				.getLineDirection());
		canvas.getLines().size();
		canvas.addLineSegmentForEdit(seg);
	} 
	
	private void automaticSeparationVertical(LineSegEditorCanvas canvas) {
		
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = 0d;
		double maxY = 0d;

		for (Point2D point : polygonAsRectToSeparate) {
			if (minX > point.getX()) {
				minX = point.getX();
			}

			if (minY > point.getY()) {
				minY = point.getY();
			}
			if (maxX < point.getX()) {
				maxX = point.getX();
			}
			if (maxY < point.getY()) {
				maxY = point.getY();
			}
		}

		Image image = canvas.getImageIcon().getImage();
		automaticSeparationVerticalBody(canvas, image, minX, minY, maxX, maxY);

		editor.rewriteLineSegIndexes();

		initialize();
	}
	

	
	private void automaticSeparationVerticalBody(LineSegEditorCanvas canvas, Image image,
			double minX, double minY, double maxX, double maxY) {


		rect = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
		

		// Seeds separateLines with the right edge, because columns are scanned from right to left.
		separateLines.add(new ExLine2D(new Point2D.Double(maxX, minY),
				new Point2D.Double(maxX, maxY)));

		int width = (int) rect.getWidth();
		int height = (int) rect.getHeight();

		int colsum[] = new int[width];
	
    	// sum the brightness of every pixel in each column
		PixelGrabber pg = new PixelGrabber(image, (int) minX, (int) minY,
				width, height, true);
		try {
			pg.grabPixels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int px[] = (int[]) pg.getPixels();

		// Same pixel decoding as the row profile, but each sum runs down one column of the grabbed
		// area.
		for(int x = 0; x < width; x++) {
	        for(int y = 0; y < height; y++) { 
	            int color = px[y * width + x]; 
	            int red   = (color >> 16) & 0xFF; 
	            int green = (color >> 8 ) & 0xFF; 
	            int blue  = (color      ) & 0xFF; 
	            colsum[x] += red + green + blue; 
	        } 
		}			
		// locally smooth the profiles
		// replace variable with box-car smoothed ones
		int smoothed[] = new int[width];		
		// smooth it in ~the boxcar aperture for a width=5,
		// except for near the edges;
		for (int i = 2; i < width-2; i++)
			smoothed[i] = (colsum[i-2]+colsum[i-1]+colsum[i]+colsum[i+1]+colsum[i+2])/5;
		// put the data back where it came from;
		for (int i = 2; i < width-2; i++)
			colsum[i] = smoothed[i];
		// the threshold is the mean of the profile
		double avgcolsum = 0;
		for (int x = 0; x < width; x++) 
			avgcolsum += colsum[x];
		avgcolsum /= width;
		// As in the row scan, nothing counts as brightest before the first crossing. maxcolidy
		// starts at width, which the check below treats as "no column yet".
		int maxcolsum = Integer.MAX_VALUE;
		int maxcolidy = width;
		int prevzeroup = width;
		int MINWIDTH = 0;

		
		// for each column, from right to left
		for (int i = width - 2; i >= 0 ; i--) {
			// if current column is the brightest, remember it
			if (colsum[i] > maxcolsum) {
				
				maxcolsum = colsum[i];
				maxcolidy = i;
			}
			
				
			
			// Scanning leftward, colsum[i+1] is the column just passed. The loop starts at width -
			// 2 so that i + 1 stays inside the array.
			if ( (colsum[i+1] <  avgcolsum) &&
				  (colsum[i] >= avgcolsum) &&
				  (i < (prevzeroup - MINWIDTH)) ) {
	
				prevzeroup = i;
				// A still-unset index equal to width means the first crossing emits no strip.
				if (maxcolidy < width) {
					// maxX - (width - index) is the column's image x when maxX - minX equals
					// width. For example, maxX 300, width 200 and index 150 give x 250.
					int scaledx = (int)(maxX - (width - maxcolidy));
					Point2D p1 = new Point2D.Double(scaledx, minY);
					Point2D p2 = new Point2D.Double(scaledx, maxY);

					List<Point2D> autoLinePolygon = new ArrayList<Point2D>();
					autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP1());
					autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP2());
					autoLinePolygon.add(p2);
					autoLinePolygon.add(p1);
				
					LineSegmentForEdit seg = new LineSegmentForEdit(editor, autoLinePolygon,
							editor
							.getSpread()
							.getLineDirection());
					canvas.addLineSegmentForEdit(seg);
					separateLines.add(new ExLine2D(p1, p2));
				}
				maxcolsum = 0;
			}
		}	

			
		// Closes the last strip from the last separator to the left edge at minX.
		List<Point2D> autoLinePolygon = new ArrayList<Point2D>();
		autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP1());
		autoLinePolygon.add(separateLines.get(separateLines.size()-1).getP2());
		autoLinePolygon.add(new Point2D.Double(minX, maxY));
		autoLinePolygon.add(new Point2D.Double(minX, minY));
		LineSegmentForEdit seg = new LineSegmentForEdit(editor, autoLinePolygon,
				editor
				.getSpread()
				.getLineDirection());
		
		canvas.addLineSegmentForEdit(seg);
	} 
	
	@Override
	public void cancel() {

	}

	/**
	 * Called on every click and every paint, so the label keeps a crosshair cursor while this mode
	 * is active.
	 */
	public void setCursor(LineSegEditorCanvas canvas) {
		canvas.getLineSegEditorImageLabel().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	}

	@Override
	public LineSegEditor getParentLinesegEditor() {
		return null;
	}

	@Override
	public void setParentLinesegEditor() {
		
	}

}
