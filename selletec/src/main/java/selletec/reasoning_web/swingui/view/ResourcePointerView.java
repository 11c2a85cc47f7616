/*
 * Draws a ResourcePointer as a 15 by 15 square with its name or URI beside it, and classifies its
 * x position into three bands: standby (x at most 5), assigned (x above 20) and a border band
 * between them. drawShape and adjustLocation colour the square by band, gray for standby and white
 * for assigned. adjustLocation also snaps a border-band square whose y exceeds 20 back to the
 * standby column. moveBy only shifts the rectangle, so the colour and snapping follow on the next
 * drawShape or adjustLocation call.
 */
package selletec.reasoning_web.swingui.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import reasoning_web.logical.ResourcePointer;

public class ResourcePointerView extends View {
    private ResourcePointer pointer;

    protected Rectangle2D rect;
    /**
     * Size used by select when placing the corner markers; the min-side corner points are offset
     * by this amount.
     */
    protected final int MARKER_SIZE = 4;
    /**
     * Set by fill and cleared by unfill; when true, drawShape fills the square again in the
     * outline colour.
     */
    protected boolean toBeFilled = false;
    
    private static int WIDTH     = 15;
    private static int HEIGHT    = 15;
    private static int NOT_INITIALIZED = -1;
    private static int STANDBY_AREA_X = 20;
    /**
     * 20 - 15 = 5, the largest x at which the square still counts as standby.
     */
    private static int STANDBY_AREA_X_WITH_OFFSET = STANDBY_AREA_X - WIDTH;
   
    /**
     * Integer division gives 10 - 7 = 3, which centres the square in the 20-pixel standby strip;
     * with the Y default, the standby spot is (3, 10).
     */
    private static int STANDBY_AREA_X_DEFAULT = (STANDBY_AREA_X/2) - (WIDTH/2);
    private static int STANDBY_AREA_Y_DEFAULT = 10;

    private String uri;
    private String name = "";
    
    public ResourcePointerView(int x, int y, ResourcePointer pointer) {
        this.pointer = pointer;
        
        // getElement reads pointer, so pointer must be assigned before this line. A pointer that
        // is zombie-by-restore takes its stored zombie URI instead of reading the resource.
        if (!pointer.isZombieByRestore()) {
            this.uri = getElement().getGSResource().getURI();
        } else {
        	this.uri = pointer.getZombieURI();
        }
        
        this.rect = new Rectangle2D.Double(x,y,WIDTH,HEIGHT);
    }
    
    
    public ResourcePointerView(ResourcePointer element) 
    { this(STANDBY_AREA_X_DEFAULT,STANDBY_AREA_Y_DEFAULT,element); }
    
    public void drawShape(Graphics2D g) {
    	
    	boolean zombified = pointer.isZombified();
    	//set the color of shape.
    	int intX = (int) rect.getX();
    	int intY = (int) rect.getY();
    	g.setStroke(new BasicStroke(1f));
    	    	
        // Every int x falls into exactly one of these three bands, so a colour is always set here.
        if (inStandbyArea(intX,intY))
        	setColorStandby();
        else if (inAssignedAread(intX,intY))
        { 
        	setColorAssigned();
        }
        else if (inBorder_X(intX,intY))
        {
        	setColorStandby();
        }
        // This local saves the graphics colour and shadows the inherited defaultColor field that
        // the setColor methods write; it is put back after the square is drawn.
        Color defaultColor = g.getColor();
        g.setColor(currentColor);
        g.fill(rect);
        if (isSelected) g.setColor(Color.RED);
        else g.setColor(Color.BLACK);
        g.draw(rect);
        // A selected square is thus filled red over its base colour, and a filled, unselected one
        // is filled black.
        if (toBeFilled || isSelected) g.fill(rect);
        //After drawing the shape, reset the color
        g.setColor(defaultColor);
        
        
        //draw the Name or URI of the reference resource
        int x = (int)rect.getMinX() + 20;
        int y = (int)rect.getCenterY() + 1;
        
        name  = pointer.getName();
        
        String header = "";
        
        if (zombified)
        {
        	header = "Zombie:";
        }
        
        // An empty name falls back to the URI fixed at construction; a zombified pointer gets the
        // "Zombie:" prefix either way.
        if (!name.equals("")) g.drawString(header + name,x,y);
        else g.drawString(header + uri,x,y);
        // This runs after the colour was restored, so a zombified square is filled in the caller's
        // graphics colour.
        if(zombified)g.fill(rect);
    }
    
    private static boolean inStandbyArea(int x, int y)
    { 
    	return x  <= STANDBY_AREA_X_WITH_OFFSET; 
    }
    
    private static boolean inAssignedAread(int x, int y)
    { 
    	return x > STANDBY_AREA_X; 
    }
    
    private static boolean inBorder_X(int x, int y)
    {
    	return (x > STANDBY_AREA_X_WITH_OFFSET & x <= STANDBY_AREA_X);
    }
    
    private static boolean inBorder_Y(int x, int y)
    {
    	// Compares y against the 20-pixel X constant; adjustLocation uses it to leave border-band
    	// squares with y at most 20 where they are.
    	return y <= STANDBY_AREA_X; 
    }
    
    public void adjustLocation()
    {
    	int intX = (int) rect.getX();
    	int intY = (int) rect.getY();
    	
    	if (inStandbyArea(intX,intY))
    	{
        	rect = new Rectangle2D.Double(intX,intY,WIDTH,HEIGHT);
        	setColorStandby();
    	}
    	else if (inAssignedAread(intX,intY))
    	{
    		rect = new Rectangle2D.Double(intX,intY,WIDTH,HEIGHT);
    		setColorAssigned();
    	}
    	else if (inBorder_X(intX,intY))
    	{
    		// For example, a square at (12, 40) moves to (3, 40) and turns gray, while one at (12,
    		// 15) is left unchanged.
    		if(!inBorder_Y(intX,intY)) 
    		{
	    		rect = new Rectangle2D.Double(STANDBY_AREA_X_DEFAULT,intY,WIDTH,HEIGHT);
	    		setColorStandby();
    		}
    	}
    	else
    	{
    		rect = new Rectangle2D.Double(STANDBY_AREA_X_DEFAULT,STANDBY_AREA_Y_DEFAULT,WIDTH,HEIGHT);
    		// back to the default position, so no colour is set.
    	}
    }		
    
    public String toString() 
    { return "" + pointer; }

    private void setColorAssigned()
    {
    	currentColor = Color.white;
		defaultColor = Color.white;
    }
    
    private void setColorStandby()
    {
    	currentColor = Color.gray;
		defaultColor = Color.gray;
    }

    private void setColorZombie()
    {
    	currentColor = Color.black;
		defaultColor = Color.black;
    }
    
    public boolean contains(Point2D point) 
    { return rect.contains(point); }
     
    /**
     * Keeps the size and only shifts the position; the band colour updates on the next drawShape
     * or adjustLocation.
     */
    public void moveBy(Point2D d) 
    { rect = new Rectangle2D.Double(rect.getX()+d.getX(),
                                    rect.getY()+d.getY(),
                                    rect.getWidth(),
                                    rect.getHeight()); }

    public void fill() { toBeFilled = true; }
    public void unfill() { toBeFilled = false; }
    
    /**
    Highlights the node by highlighting its borders.
    */
    public void select(Graphics2D g) {
        Rectangle2D bound = rect.getBounds2D();
       
        // The cast requires the current stroke to be a BasicStroke, as drawShape sets. Its width,
        // caps, join and miter limit are copied so only the 2-on, 2-off dash differs, and the
        // original stroke is restored before the markers are drawn.
        BasicStroke stroke = (BasicStroke)g.getStroke();
        float dash[] = { 2.0f, 2.0f};
        
        g.setStroke(new BasicStroke(stroke.getLineWidth(), 
                                    stroke.getEndCap(),
                                    stroke.getLineJoin(),
                                    stroke.getMiterLimit(), 
                                    dash,
                                    0.0f));
        g.draw(bound);
        g.setStroke(stroke);
        			   
        setMarker(g,new Point2D.Double(bound.getMinX()-MARKER_SIZE,
        							   bound.getMinY()-MARKER_SIZE));
        
        setMarker(g,new Point2D.Double(bound.getMaxX(),
										bound.getMinY()-MARKER_SIZE));
        							   
        setMarker(g,new Point2D.Double(bound.getMinX()-MARKER_SIZE,
        							   bound.getMaxY()));
        
        setMarker(g,new Point2D.Double(bound.getMaxX(),
                                       bound.getMaxY()));
      }
      
      /**
      Returns the shape i.e. occupied rectangle of this view.
      */
      public Rectangle2D getShape() { return rect; }
      public ResourcePointer getElement() { return pointer; }
      
  	public Rectangle2D getRectangle() {
		return rect;
	}

	public void setRectangle(double x, double y, double w, double h) {
		rect = new Rectangle2D.Double(x,y,w,h);
	}
	
	/**
	 * Resets the size to the standard 15 by 15.
	 */
	public void setRectangle(double x, double y) {
		rect = new Rectangle2D.Double(x,y,WIDTH,HEIGHT);
	}


	/**
	 * True when x, truncated to int, is at most 5.
	 */
	public boolean isInStanbyArea() 
	{
		return inStandbyArea((int) rect.getX(), (int) rect.getY());		
	}
}
