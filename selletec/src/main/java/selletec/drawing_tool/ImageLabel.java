/*
 * Shows a spread's image as a Swing label, scaled either to a zoom step or to a fitted size. On
 * top of the image it paints line segments, the spread's regions (styled by their repository
 * status), temporary views, and the current state's overlay. Every mouse event is moved from label
 * pixels into spread coordinates, by taking off the centring gap and dividing by the display
 * ratio, and then passed to one static State that all instances share. showImage must run after
 * any change to scale or fitScale, because getRatio, getAdjustedPoint and the scrolling helpers
 * read the size of the icon it builds.
 */
package selletec.drawing_tool;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.State;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.drawing_tool.view.LineSegView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegment;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.region.RectangleRegion;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;

import sml_editor.logical.LineDirection;

public class ImageLabel extends  JLabel implements MouseListener, MouseMotionListener
{
	/**
	 * Width in pixels at scale 0; each zoom step adds ZOOM_VALUE, so scale 3 gives 1200+600=1800
	 * and the allowed range -5..21 gives 200..5400.
	 */
	private final int DEFAULT_WIDTH =1200;
	private final int ZOOM_VALUE=200;
	/** 拡大縮小の基準値。0のときにDEFAULT_WIDTHになる。 */
	public int scale=0;
	/** 横幅をキャンバスサイズに合わせた方がよい倍率。 */
	private double fitScale;
	/** キャンバスに合わせた倍率を使うかどうかのフラグ */
	private boolean isFitScale=false;
	
	private SpreadCanvas canvas;
	/** 関連する見開き */
	private Spread spread;
	/** このラベルが保持するImageIcon */
	private ImageIcon imageIcon;
	/** 現在の横幅 */
	private int currentWidth;
	/** 現在の縦幅 */
	private int currentHeight;
	/** もともとのスプレッドの横幅 */
	private int imageWidth;
	/** もともとのスプレッドの縦幅 */
	private int imageHeight;
	/**
	 * Full-size source image; showImage redraws it at each new size.
	 */
	private Image image;
	/**
	 * Views in spread coordinates, painted scaled above the regions; every mouse press clears
	 * them, and right-clicking inside one first turns it into a RectangleRegion.
	 */
	private List<View> tempViews;
	private final Rectangle rect = new Rectangle();
	/**
	 * Press and latest drag points in label pixels, used for hand-scrolling; mouseReleased resets
	 * both to null.
	 */
	private Point2D start=null;
	private Point2D end=null;
	
	static{
		// Every label starts in the DefaultState singleton until setState is called.
		setState(DefaultState.getInstance());		
		isLineShown=false;
	}

	private static State state;
	private static boolean isLineShown = false;
	private static boolean isRectangleShown = true;
	public ImageLabel(SpreadCanvas canvas, ImageIcon imageIcon){
		super(imageIcon);
		this.canvas=canvas;		
		this.spread=this.canvas.getSpread();		
		this.imageIcon=imageIcon;
		// The original pixel size is kept so that each zoom is drawn from the full image, not from
		// an already scaled one.
		this.setImageWidth(this.imageIcon.getIconWidth());
		this.setImageHeight(this.imageIcon.getIconHeight());
		this.image=this.imageIcon.getImage();
		tempViews=new ArrayList<View>();
	    addMouseListener(this);
	    addMouseMotionListener(this);
	    // Builds the first icon at scale 0, 1200 pixels wide.
	    showImage();
	    setLayout(new FlowLayout(FlowLayout.LEFT));
	}
	
	public SpreadCanvas getSpreadCanvas(){
		return canvas;
	}
	
	/** 現在の倍率で画像を描き直し、アイコンとして設定する。 */
	public void showImage(){
		// The height follows the width through the aspect ratio: a 2400x1600 image at scale 0
		// gives ratio 1.5, width 1200 and height 800.
		double ratio=((double)this.getImageWidth())/this.getImageHeight();
		int w;
		if(isFitScale){
			// Rounded, so the width is the fitted size, neither one pixel short nor one over.
			w = (int)Math.round(this.getImageWidth()*fitScale);
		}
		else{
			w=(DEFAULT_WIDTH+ZOOM_VALUE*scale);
		}
		this.setCurrentWidth(w);
		setCurrentHeight((int)(this.getCurrentWidth()/ratio));
		// The image is redrawn into an RGB buffer of the new size, and that buffer becomes the
		// label's icon.
		BufferedImage bufImage=new BufferedImage(getCurrentWidth(),getCurrentHeight(),BufferedImage.TYPE_INT_RGB);	
		Graphics offg=bufImage.getGraphics();
		offg.drawImage(image,0,0,getCurrentWidth(),getCurrentHeight(),this);
		setSize(getCurrentWidth(), getCurrentHeight());
		setIcon(new ImageIcon(bufImage));
		WorkspaceWindow.getInstance().getImageToolBar().enableIcons();
	}
	
	public Point getCornerPoint(){
		return this.getLocation();
	}
	
	public void zoomIn(){
		isFitScale=false;
		// The upper bound stops zooming in at 21 steps, 5400 pixels wide.
		if(scale<21){
			scale++; 
			showImage();			
		}
	}
	
	public void zoomOut(){
		isFitScale=false;
		// The lower bound stops zooming out at -5 steps, 200 pixels wide.
		if(scale>-5){
			scale--; 
			showImage();			
		}
	}
	
	public void fullSize(){
		isFitScale=false;
		scale=0;
		showImage();
	}
	
	public void fitWidth(int width){
		isFitScale=true;
		// fitScale maps the original width onto the given width; scale is also set to a nearby
		// step, so later zooming continues from there. For a width of 1000, (1000-1200)/200 is -1
		// by integer division, minus 1 gives -2, and zoomIn then gives 1000 pixels.
		fitScale=((double)width)/this.getImageWidth();
		scale=(width-DEFAULT_WIDTH)/ZOOM_VALUE-1;
		showImage();
	}
	
	public void fitHeight(int height){
		isFitScale=true;
		// The step is worked out from the width that the fitted height implies: a 2400x1600 image
		// fitted to 900 is 1350 wide, so (1350-1200)/200-1 = -0.25, which the cast truncates to 0.
		fitScale=((double)height)/this.getImageHeight();
		double ratio=((double)this.getImageWidth())/this.getImageHeight();
		scale=(int)((ratio*height-DEFAULT_WIDTH)/ZOOM_VALUE-1);
		showImage();
	}
	
	public void setScale(int scale) {
		// This does not redraw; showImage must follow for the new step to appear.
		this.scale = scale;
	}
		
	@Override
	public void paint(Graphics g){
		super.paint(g);
		// The ratio maps spread coordinates to displayed pixels, using the same width rule as
		// showImage.
		int width=spread.getWidth();
		int w;
		if(isFitScale){
			w = (int)Math.round(this.getImageWidth()*fitScale);
		}
		else{
			w=DEFAULT_WIDTH+ZOOM_VALUE*scale;
		}
		double ratio=(double)w/width;
		List<Region> regions=spread.getRegions();
		int canvasWidth=canvas.getWidth();
		int canvasHeight=canvas.getHeight();
		int iconHeight = getIcon().getIconHeight();	
		int iconWidth = getIcon().getIconWidth();
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();		
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		double gapX = 0, gapY = 0;		
		// When the icon is narrower than the canvas it is drawn centred, so shapes are moved by
		// half the free space: a canvas 1400 wide with a 15-pixel scroll bar and a 1200-pixel icon
		// gives gapX 92.5.
		if (iconWidth < canvasWidth) {
			gapX = (canvasWidth - scrollWidth- iconWidth)/2.0;
		}
		if (iconHeight<canvasHeight) {
			gapY = (canvasHeight- scrollHeight-iconHeight)/2.0;
		}
		List<LineSegment> lines = spread.getLines();
		if(lines!=null){
		    for(int i = 0;i<lines.size();i++){
			    LineSegView view=(LineSegView)lines.get(i).getView().enlargedView(ratio, gapX, gapY);
				// 線分のViewを画像に描画しているのでDrawingModeに関わらず描画する
				view.drawShapeForImageLabel((Graphics2D)g, lineSegShowingMode);
			}
		}
		
		int i;
		for(i=0;i<regions.size();i++){
		   View view=regions.get(i).getView().enlargedView(ratio, gapX, gapY);
		   Region region = regions.get(i);
		   GS_RWRepository repo = GS_RWRepository.getInstance();
		   boolean linked = repo.hasLink(region);
		   boolean registered = repo.isRegistered(region);
		   boolean in_basket = repo.isInBasket(region);
		   boolean temporary = region.isTemporary();
		   // Regions in the basket are checked first (linked, then temporary, then registered,
		   // then plain); outside the basket the order is linked, registered, temporary, plain.
		   if(in_basket){
			   if(linked){
				   view.drawLinkedAndInBasketShape(
						   (Graphics2D)g, region.getLinkedImage());
			   }else if(temporary){
				   view.drawTemporaryAndInBasketShape((Graphics2D)g);
			   }
			   else if(registered){
				   view.drawRWAndInBasketShape((Graphics2D)g);
			   }				   
			   else{
				   view.drawInBasketShape((Graphics2D)g);
			   }
		   }else if(linked){
			   view.drawLinkedShape((Graphics2D)g, region.getLinkedImage());
		   }else if(registered){
			   view.drawRWShape((Graphics2D)g);
		   }
		   else if(temporary){
			   view.drawTemporaryShape((Graphics2D)g);
		   }				   
		   else{
			   view.draw((Graphics2D)g);
		   }
		}
		
		// Temporary views are drawn after the regions, and the state's own painting comes last, so
		// it lies on top of everything.
		i=0;
		while(i<tempViews.size()){
			View view = tempViews.get(i).enlargedView(ratio, gapX, gapY);
			view.draw((Graphics2D)g);
			i++;
		}
		this.getState().paint(g,canvas);
	}
	
	/**
	 * Same gap rule as paint, for callers that must map coordinates the same way.
	 */
	public double getGapWidth() {
		int canvasWidth=canvas.getWidth();
		int iconWidth = getIcon().getIconWidth();
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		double gapX = 0;		
		if (iconWidth < canvasWidth) {
			gapX = (canvasWidth - scrollWidth- iconWidth)/2.0;
		}
		return gapX;
	}
	
	public double getGapHeight() {
		int canvasHeight=canvas.getHeight();
		int iconHeight = getIcon().getIconHeight();
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();	
		double gapY = 0;			
		if (iconHeight<canvasHeight) {
			gapY = (canvasHeight- scrollHeight-iconHeight)/2.0;
		}
		return gapY;
	}
	
	public double getRatio() {
		// The width of the icon shown, so the ratio holds at zoom steps and at fit scales alike.
		return (double)getIcon().getIconWidth()/spread.getWidth();
	}
	
	public void addRegion(Region region) {
		region.setView(region.getView());
		spread.addRegion(region);
	}
	
	/**
	 * Reverses paint's mapping: with gapX 92.5 and ratio 0.5, label x 292 becomes (292-92.5)/0.5 =
	 * 399 in spread coordinates, truncated to int.
	 */
	public Point getAdjustedPoint(Point point){
		double x=point.x;
		double y=point.y;
		int canvasWidth=canvas.getWidth();
		int canvasHeight=canvas.getHeight();
		int iconHeight = getIcon().getIconHeight();	
		int iconWidth = getIcon().getIconWidth();
		double gapX=0,gapY=0;
		int scrollHeight = canvas.getHorizontalScrollBar().getHeight();		
		int scrollWidth = canvas.getVerticalScrollBar().getWidth();
		
		if(iconWidth<canvasWidth){
			gapX = (canvasWidth - scrollWidth- iconWidth)/2.0;
		}
		if (iconHeight<canvasHeight) {
			gapY = (canvasHeight- scrollHeight-iconHeight)/2.0;
		}
		x=x-gapX;
		y=y-gapY;

		int width=spread.getWidth();
		int w=iconWidth;
		double ratio=(double)w/width;
		return new Point((int)(x/ratio),(int)(y/ratio));
	}
	
	/**
	 * イベントのポイントを実際の座標に合わせる。
	 * @param e もとのイベント
	 * @return 座標を修正したイベント（Pointのみ修正してあとは元のイベントへのリンク）
	 */
	private GSMouseEvent getAdjustedMouseEvent(MouseEvent e){		
		Point p = getAdjustedPoint(e.getPoint());
		return new GSMouseEvent(e, p);
	}

	public void mouseDragged(MouseEvent e){		
		// Only the exact UniSelectedState class counts here; while it moves a region,
		// hand-scrolling is skipped.
		if (getState().getClass().equals(UniSelectedState.getInstance().getClass()) && ((UniSelectedState)getState()).isSelectedRegionMoving()) {
			// ドラッグ移動の移動線の始点が、ずれる問題への対処
			GSMouseEvent ge = getAdjustedMouseEvent(e);
			getState().mouseDragged(ge, canvas);
			repaint();
			return;
		}
		end = e.getPoint();
		// In the default drawing mode, the visible rectangle shifts by start minus end, against
		// the drag, so the image follows the pointer; this relies on start having been set by
		// mousePressed.
		if (DefaultState.getInstance().getMode() == DefaultDrawingMode.getInstance()) {
			Rectangle r = getVisibleRect();
			rect.setRect(r.x + (-end.getX() + start.getX()), r.y - end.getY() + start.getY(), r.getWidth(), r.getHeight());
			scrollRectToVisible(rect);
		}
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		getState().mouseDragged(ge, canvas);
		repaint();
	}

	public void mouseMoved(MouseEvent e){ 
	    // The label's cursor is put back after the state handles the event.
	    Cursor cursor=this.getCursor();
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		getState().mouseMoved(ge, canvas);
		repaint();
		setCursor(cursor);
	}
	
	public void mouseClicked(MouseEvent e){
	    Cursor cursor=this.getCursor();
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		getState().mouseClicked(ge, canvas);
		repaint();
		setCursor(cursor);
	}

	public void mouseEntered(MouseEvent e){
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		getState().mouseEntered(ge, canvas);
		repaint();
	}

	public void mouseExited(MouseEvent e){
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		getState().mouseExited(ge, canvas);
		repaint();
	}
	
	public void mousePressed(MouseEvent e){
		start = e.getPoint();
		// addされていない一時領域を右クリックしたら登録する
		if (SwingUtilities.isRightMouseButton(e)) {
			// Temporary views hold spread coordinates, so the test uses the adjusted point; each
			// view hit becomes a region through the canvas.
			for (int i = 0; i < tempViews.size(); i++) {
				View view = tempViews.get(i);
				if (view.contains(getAdjustedPoint(e.getPoint()))) {
					RectangleRegion region = new RectangleRegion(canvas.getSpread(), view.getRectangle());
					canvas.addRegion(region);
				}
			}
		}			
		// Every press, of any button, throws away the temporary views that were not registered.
		tempViews.clear();
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		getState().mousePressed(ge, canvas);
		repaint();
	}
	
	public void mouseReleased(MouseEvent e){
		// Releasing always restores the default cursor and ends the hand-scroll drag.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		start = null;
		end = null;
		GSMouseEvent ge = getAdjustedMouseEvent(e);
		getState().mouseReleased(ge, canvas);
		repaint();		
	}
	
	/**
	 * このクラスの状態を設定する。
	 * @param state 設定するモード
	 */
	public static void setState(State state){
		// The state is static, so every label shares it and a change affects them all.
		ImageLabel.state = state;
	}	
	
	public static void setLineVisible(boolean isLineShown_) {
		// Repaints the whole workspace window, since the flag is shared by every label.
		isLineShown=isLineShown_;
		WorkspaceWindow.getInstance().repaint();
		return;
	}

	public static boolean isLineShown(){
		return isLineShown;
	}
	
	public static void setRectangleVisible(Boolean isRectangleShown_) {
		isRectangleShown=isRectangleShown_;
		WorkspaceWindow.getInstance().repaint();
		return;
	}
	
	public static boolean isRectangleShown(){
		return isRectangleShown;
	}

	public void setCenterLocation(Point point) {
		// Converts the spread point to pixels: with ratio 0.5, point (600,400) becomes (300,200)
		// and the view position (200,100).
		double ratio=getRatio();
		int x=(int)(point.x*ratio);
		int y=(int)(point.y*ratio);
		// Places the point 100 pixels from the top left of the view (through the viewport, which
		// keeps the position and the scroll bars).
		canvas.getViewport().setViewPosition(new Point(Math.max(0, x-100), Math.max(0, y-100)));
	}
	
	public void moveTo(Point point) {
		int locX = (int)getLocation().getX();
		int locY = (int)getLocation().getY();
		int x;
		int y;		
		int cw = canvas.getWidth();
		int ch = canvas.getHeight();
		int sh = canvas.getHorizontalScrollBar().getHeight();		
		int sw = canvas.getVerticalScrollBar().getWidth();
		int iw = getIcon().getIconWidth();
		int ih = getIcon().getIconHeight();
		double ratio=getRatio();
		
		// The label location that puts the point at the canvas centre is clamped between 0 and
		// cw-(sw+iw); with cw 1000, iw 3000, sw 15, ratio 1 and point.x 2900, 500-2900=-2400 is
		// raised to -2015. A narrower icon keeps its current location.
		if(iw<cw) {
			x = locX;
		}else {
		    x= (int)(cw/2-point.x*ratio);
			if(x>0) {
				x=0;
			} else if (x<cw-(sw+iw)) {
				x=cw-(sw+iw);
			}
		}

		if(ih<ch) {
			y = locY;
		}else {
		    y= (int)(ch/2-point.y*ratio);
			if(y>0) {
				y=0;
			} else if (y<ch-(sh+ih)) {
				y=ch-(sh+ih);
			}
		}
		
		// スクロールバーを1ずつ動かして目的の位置まで移動する
		int hscroll = 0;
		JScrollBar hscrollbar = canvas.getHorizontalScrollBar();
		int hmax = hscrollbar.getMaximum();
		// The scroll bars are stepped up from 0, one unit at a time, until the label's location is
		// within 1 of the target or the bar's maximum is reached.
		while(!neighbor((int)getLocation().getX(),x) && hscroll<hmax){
			hscroll++;
			hscrollbar.setValue(hscroll);
		}
		int vscroll = 0;
		JScrollBar vscrollbar = canvas.getVerticalScrollBar();
		int vmax = vscrollbar.getMaximum();
		while(!neighbor((int)getLocation().getY(),y) && vscroll<vmax){
			vscroll++;
			vscrollbar.setValue(vscroll);
		}
	}

	public void moveToLine(Point point) {
		int offset = 10;		
		int locX = (int)getLocation().getX();
		int locY = (int)getLocation().getY();
		int x;
		int y;		
		int cw = canvas.getWidth();
		int ch = canvas.getHeight();
		int sh = canvas.getHorizontalScrollBar().getHeight();		
		int sw = canvas.getVerticalScrollBar().getWidth();
		int iw = getIcon().getIconWidth();
		int ih = getIcon().getIconHeight();
		double ratio=getRatio();
				
		// Horizontal text puts the point 10 pixels from the left edge and vertical text puts it 10
		// pixels from the top, both clamped like moveTo; the other axis is centred as in moveTo.
		if(spread.getLineDirection()==LineDirection.HORIZONTAL) {
			// 横書きは左、からindexにする
			x=Math.min(0, Math.max(cw-(sw+iw), (int)(offset-point.x*ratio)));
		}else {
			if(iw<cw) {
				x = locX;
			}else {
			    x= (int)(cw/2-point.x*ratio);
				if(x>0) {
					x=0;
				} else if (x<cw-(sw+iw)) {
					x=cw-(sw+iw);
				}
			}
		}
		
		if(spread.getLineDirection()==LineDirection.VERTICAL) {
			// 縦書きは上
			y=Math.min(0, Math.max(ch-(sh+ih), (int)(offset-point.y*ratio)));
		}else {
			if(ih<ch) {
				y = locY;
			}else {
			    y= (int)(ch/2-point.y*ratio);
				if(y>0) {
					y=0;
				} else if (y<ch-(sh+ih)) {
					y=ch-(sh+ih);
				}
			}
		}

		// スクロールバーを操作する方式。
		int hscroll = 0;
		JScrollBar hscrollbar = canvas.getHorizontalScrollBar();
		int hmax = hscrollbar.getMaximum();
		while(!neighbor((int)getLocation().getX(),x) && hscroll<hmax){
			hscroll++;
			hscrollbar.setValue(hscroll);
		}
		int vscroll = 0;
		JScrollBar vscrollbar = canvas.getVerticalScrollBar();
		int vmax = vscrollbar.getMaximum();
		while(!neighbor((int)getLocation().getY(),y) && vscroll<vmax){
			vscroll++;
			vscrollbar.setValue(vscroll);
		}
	}	
	
	/**
	 * 近い値（差が1以下）のとき同じ値とみなす。
	 * ぴったりあわなくても最大回数で処理を抜けるスクロール処理で使う。
	 */
	private static boolean neighbor(int n, int m) {
		// The squared difference is at most 1 exactly when the two values differ by no more than
		// 1.
		if((n-m)*(n-m)<=1)  
			return true;
		else
			return false;
	}
	
	public void addTempView(View view) {
		// The view must be in spread coordinates, since paint enlarges it with the current ratio
		// and gap.
		this.tempViews.add(view);
	}
	
	public Spread getSpread() {
		return spread;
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

	public static State getState() {
		return state;
	}

	public enum Show {
		NEITHER, LINE_AND_INDEX, LINE, INDEX 
	};
	/**
	 * Passed to every line segment's drawShapeForImageLabel call in paint.
	 */
	private Show lineSegShowingMode = Show.NEITHER;
	public Show getLineSegShowingMode() {
		return lineSegShowingMode;
	}
	public void setLineSegShowingMode(Show mode) {
		lineSegShowingMode = mode;
	}
	public void stepLineSegShowingMode(Show mode) {
		// Sets the mode that follows the argument, not the current field, in the cycle NEITHER,
		// LINE_AND_INDEX, LINE, INDEX, NEITHER; null leaves the field unchanged.
		if ( mode == Show.NEITHER)
			lineSegShowingMode = Show.LINE_AND_INDEX;
		else if ( mode == Show.LINE_AND_INDEX)	
			lineSegShowingMode = Show.LINE;
		else if ( mode == Show.LINE)	
			lineSegShowingMode = Show.INDEX;
		else if ( mode == Show.INDEX)	
			lineSegShowingMode = Show.NEITHER;
	}

	/**
	 * @param x x座標
	 * @param y y座標
	 * @return int 線分の場合lineSegの添字。それ以外の場合（線を拾えていない場合）は-1 
	 */
	public int getLineIndex(int x, int y) {
		// Tests the segments' own views, not the enlarged ones, so x and y use the coordinates
		// getAdjustedPoint returns; where segments overlap the lowest index wins, and a null list
		// gives -1.
		List<LineSegment> lines = spread.getLines();
		if(lines!=null){
		    for(int i = 0;i<lines.size();i++){
		    	LineSegView lsv = lines.get(i).getView();
		    	if(lsv.contains(new Point(x, y))){
		    		return i;
		    	}
	    	}	
	    }
	    return -1;
	}
	
	
	/**
	 * n番目の線分を返す。
	 * @param n 線分の添字
	 * @return 線分
	 */
	public LineSegment getLineSeg(int n) {
		// Unlike getLineIndex, the list is not checked here; n must be a valid index, such as one
		// from getLineIndex other than -1.
		List<LineSegment> lines = spread.getLines();	
		return lines.get(n);
	}

}
