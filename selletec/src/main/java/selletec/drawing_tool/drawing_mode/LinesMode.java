/*
 * A single shared drawing mode that lets the user pick two points on the current spread's line
 * segments with two left presses, then builds an eight-vertex polygon region spanning the lines
 * from the earlier point to the later one and adds it to the canvas. The component that received
 * the first press owns the pick, and events from other components only refresh the cursor. Any
 * non-left press clears the picked points through cancel. Between presses, paint shows the picked
 * points as blue dots, mapped to screen coordinates through the image label's ratio and gaps. Once
 * the region is added, the default state is switched to the default drawing mode and the toolbar
 * is set to modeNone.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.DefaultState;
import selletec.logical.LineSegment;
import selletec.logical.Spread;
import selletec.logical.region.PolygonRegion;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.util.ImageToolBarSetModeByMouseEvent;

import sml_editor.logical.LineDirection;

public class LinesMode extends DrawingModeAdapter {
    /**
     * Returns the one instance created when the class loads, so every field here is shared by all
     * users of this mode, and a half-finished pick stays until cancel or a failed second press
     * clears it.
     */
    public static Mode getInstance() {
    	return singleton;
    }
    private LinesMode() {
    	points=new ArrayList<Point2D>();
    }
    
    private static Mode singleton = new LinesMode();
    /**
     * Picked points as returned by GSMouseEvent.getPoint; paint multiplies them by the ratio and
     * adds the gap before drawing, so they are held before that screen mapping.
     */
    private Point2D start, end;    
    
    private boolean temporary = false;
   
    /**
     * Vertices of the region being built: filled by the second press, passed to PolygonRegion, and
     * replaced by a new list in cancel.
     */
    private List<Point2D> points;
    private Component startcomponent;
    /**
     * Set by mouseMoved whenever the event's component is not startcomponent; while it is true,
     * paint draws nothing, not even through super.paint.
     */
    private boolean out=false;
    @Override
    public boolean isTemporary() {
    	return temporary;
    }

    @Override
    public void setTemporary(boolean sw) {
    	this.temporary = sw;
    }

    /**
     * The first left press sets the start point, the second one the end point;
     * then a polygon region covering the lines between them is added.
     */
    @Override
    public void mousePressed(GSMouseEvent e, SpreadCanvas canvas){
    	// With no start point picked, the previous start component is forgotten so a press on any
    	// component can begin a new pick.
    	if(start==null){
    		startcomponent=null;
    	}
    	if(startcomponent!=null&&e.getComponent()!=startcomponent){
        	setCursor(canvas);
    		return;
    	}
    	super.mousePressed(e, canvas);
    	if (e.getButton() != MouseEvent.BUTTON1) { // cancel addMarkup by any button other than the left one.
    		cancel();
        	setCursor(canvas);
    		return;
    	}
    	// The first left press fixes the owning component and the start point; the second fixes
    	// the end point and builds the region.
    	if(start==null){
    		startcomponent=e.getComponent();
    		start=e.getPoint();
    	}else if(end==null){
    		end=e.getPoint();
    		// Both points must lie inside some line's view, else checkLineIndex gives -1 and the
    		// pair is dropped, so the next press starts over.
    		int startindex=checkLineIndex(start,canvas);
    		int endindex=checkLineIndex(end, canvas);
    		if(startindex<0||endindex<0){
    			JOptionPane.showMessageDialog(null, "start/end point is not in a line segment!");
    			start=null;
    			end=null;
            	setCursor(canvas);
    			return;
    		}
    		// A second press on an earlier line than the first starts the region there.
    		if(endindex<startindex){
    			// For example, indices 5 then 2 become 2 then 5 with the points swapped, so both
    			// loops below run upward.
    			Point2D p=start;
    			start=end;
    			end=p;
    			int i=startindex;
    			startindex=endindex;
    			endindex=i;
    		}
    		
    		Spread spread=canvas.getCurrentSpread();
    		List<LineSegment> allLines=spread.getLines();
    		// These hold the smallest and largest bounds of all covered lines across the line
    		// direction: X values for horizontal lines, Y values for vertical ones; the loops
    		// lower minX from Double.MAX_VALUE and raise maxX from 0.
    		double minX=Double.MAX_VALUE;
    		double maxX=0;
    		if(spread.getLineDirection()==LineDirection.HORIZONTAL){
    			// Covers lines startindex up to endindex, the end line included.
    			for(int i=startindex;i<=endindex;i++){
        			double tmp=allLines.get(i).getPolygon().getBounds().getMinX();
        			if(minX>tmp)
        				minX=tmp;
        			tmp=allLines.get(i).getPolygon().getBounds().getMaxX();
        			if(maxX<tmp)
        				maxX=tmp;
        		}
        		LineSegment startLine=allLines.get(startindex);
        		LineSegment endLine=allLines.get(endindex);
        		
        		Rectangle startBounds=startLine.getPolygon().getBounds();
        		Rectangle endBounds=endLine.getPolygon().getBounds();
        		// The outline leaves out the part of the start line before start.x and the part of
        		// the end line after end.x; e.g. start x=300 on a line spanning y 10..30, end
        		// x=200 on a line spanning y 70..90, bounds 50..500 give
        		// (300,10),(300,30),(50,30),(50,90),(200,90),(200,70),(500,70),(500,10).
        		points.add(new Point2D.Double(start.getX(),startBounds.getMinY()));
        		points.add(new Point2D.Double(start.getX(),startBounds.getMaxY()));
        		points.add(new Point2D.Double(minX,startBounds.getMaxY()));
        		points.add(new Point2D.Double(minX,endBounds.getMaxY()));
        		points.add(new Point2D.Double(end.getX(),endBounds.getMaxY()));
        		points.add(new Point2D.Double(end.getX(),endBounds.getMinY()));
        		points.add(new Point2D.Double(maxX,endBounds.getMinY()));
        		points.add(new Point2D.Double(maxX,startBounds.getMinY()));
    		}else{
    			for(int i=startindex;i<=endindex;i++){
        			double tmp=allLines.get(i).getPolygon().getBounds().getMinY();
        			if(minX>tmp)
        				minX=tmp;
        			tmp=allLines.get(i).getPolygon().getBounds().getMaxY();
        			if(maxX<tmp)
        				maxX=tmp;
        		}
        		LineSegment startLine=allLines.get(startindex);
        		LineSegment endLine=allLines.get(endindex);
        		
        		Rectangle startBounds=startLine.getPolygon().getBounds();
        		Rectangle endBounds=endLine.getPolygon().getBounds();
        		// The same outline with the axes swapped: minX and maxX hold Y values here, the
        		// start line keeps the part from start.y to maxX, and the end line keeps the part
        		// from minX to end.y.
        		points.add(new Point2D.Double(startBounds.getMaxX(),start.getY()));
        		points.add(new Point2D.Double(startBounds.getMinX(),start.getY()));
        		points.add(new Point2D.Double(startBounds.getMinX(),minX));
        		points.add(new Point2D.Double(endBounds.getMinX(),minX));
        		points.add(new Point2D.Double(endBounds.getMinX(),end.getY()));
        		points.add(new Point2D.Double(endBounds.getMaxX(),end.getY()));
        		points.add(new Point2D.Double(endBounds.getMaxX(),maxX));
        		points.add(new Point2D.Double(startBounds.getMaxX(),maxX));
    		}	
    		
    		// The points list is handed to the region as-is; setting the default mode below
    		// cancels this one, which starts a new list.
    		PolygonRegion poly = new PolygonRegion(canvas.getSpread(), points);
    		// The new region takes this mode's temporary flag.
    		poly.setTemporary(this.isTemporary());
    		canvas.addRegion(poly);
    		DefaultState.getInstance().setMode(DefaultDrawingMode.getInstance());
    		new ImageToolBarSetModeByMouseEvent().setMode(e, ImageToolBar.modeNone);
    		
    	}
    	setCursor(canvas);
    	
    }
    
    /**
     * Returns the index of the first line in the current spread whose view contains the point, or
     * -1 when none does or the spread's line list is null.
     */
    private int checkLineIndex(Point2D point,SpreadCanvas canvas){
    	
    	List<LineSegment> lines=canvas.getCurrentSpread().getLines();
    	for(int i=0;lines!=null&&i<lines.size();i++){
    		if(lines.get(i).getView().contains(point)){
    			return i;
    		}
    	}
    	return -1;
    }
    
    @Override
    public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas){
    	// Clicks only filter and refresh the cursor; points are picked in mousePressed.
    	if(startcomponent!=null&&e.getComponent()!=startcomponent){
    		return;
    	}
    	if (e.getButton() != MouseEvent.BUTTON1) {
        	setCursor(canvas);
    		return;
    	}
    }
    
    @Override
    public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas){
    	if(e.getComponent()==startcomponent){
    		out=false;
    	}else{
    		out=true;
    	}
    	setCursor(canvas);
    	// After the cursor update, events from other components stop here, so super.mouseMoved
    	// sees only the owning component, or any component before a first press.
    	if(startcomponent!=null&&e.getComponent()!=startcomponent){
    		return;
    	}
    	super.mouseMoved(e, canvas);
    	setCursor(canvas);
    }

    /**
     * draw the chosen start and end points
     */
    @Override
    public void paint(Graphics g, SpreadCanvas canvas) {
    	if(out){
    		return;
    	}
    	super.paint(g, canvas);
        // Screen position is point times ratio plus gap: point (100,40) with ratio 0.5 and gaps 20
        // and 10 is drawn at (70,30).
        double ratio = canvas.getImageLabel().getRatio();
        double gapX = canvas.getImageLabel().getGapWidth();
        double gapY = canvas.getImageLabel().getGapHeight();
        if(start!=null){
        	drawCirclePoint(new Point2D.Double(start.getX()*ratio+gapX, start.getY()*ratio+gapY),g);
        }
        
        if(end!=null){
        	drawCirclePoint(new Point2D.Double(end.getX()*ratio+gapX, end.getY()*ratio+gapY),g);
        }
        setCursor(canvas);
    }
    
    private void drawCirclePoint(Point2D point,Graphics g){
    	// A 10-by-10 blue dot centered on the point; the previous color is restored so later
    	// painting is unaffected.
    	Ellipse2D.Double circle = new Ellipse2D.Double(point.getX() - 5,
                point.getY() - 5, 10, 10);
        Color oldColor = g.getColor();
        g.setColor(Color.BLUE);
        ((Graphics2D) g).fill(circle);
        g.setColor(oldColor);
    }

  
    @Override
    public void cancel() {
    	// startcomponent and temporary are left as they are; startcomponent is cleared by the next
    	// press, because start is then null.
    	points=new ArrayList<Point2D>();
    	start=null;
    	end=null;
    }
    
}
