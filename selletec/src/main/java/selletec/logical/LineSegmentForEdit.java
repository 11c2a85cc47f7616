/*
 * Editable polyline that is kept in two coordinate sets: real_points, and points, which are the
 * real points tilted by the editor's affine transform. The view is a LineSegView built from each
 * pair of neighbouring points and is rebuilt, keeping its index, after every edit. Scaling,
 * sliding, rotating and point insertion change only the tilted points, in place. deepCopy
 * duplicates both lists and the view.
 */
package selletec.logical;

import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.view.LineSegView;
import selletec.drawing_tool.view.View;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.util.GSLog;

import sml_editor.logical.LineDirection;

public class LineSegmentForEdit {
	private List<Point2D> points;
	private List<Point2D> real_points;
	protected View view;
	private LineDirection lineDirection;
	private GSLog log = GSLog.getInstance();
	private boolean visibility = true;


	public LineSegmentForEdit(LineSegEditor edi, List<Point2D> pts,LineDirection lineDirection) {
		this.points = pts;
		// This check only logs an error, and construction carries on with the short list.
		if(pts.size()<3)
			GSLog.getInstance().error("Line Segments must have more than three vertexes.");

		AffineTransform at = edi.createAffinetransformForTilt();
		AffineTransform invat = null;
		try {
			invat = at.createInverse();
		} catch (NoninvertibleTransformException e) {
			log.error("Cannot create inverse affine transformation");
			e.printStackTrace();
		}
		// The caller's list is kept as the tilted points, while the real points are new objects
		// mapped back through the inverse of the tilt.
		this.real_points =  tiltPoints(invat,points);

		this.lineDirection = lineDirection;
		createView();
	}

	public LineSegmentForEdit(LineSegEditor edi, LineSegmentForEdit line,LineDirection lineDirection) {
		// The real-point list object is shared with the source line, and only the tilted list is
		// new.
		this.real_points = line.getRealPoints();
		AffineTransform at = edi.createAffinetransformForTilt();
		this.points = this.tiltPoints(at, real_points);
		this.lineDirection = lineDirection;
		createView();
	}

	public LineSegmentForEdit(List<Point2D> real_points,LineDirection ldi,int index) {
		this.real_points = real_points;
		// One list serves as both sets here, so any in-place edit to points also changes
		// real_points.
		this.points = real_points;

		this.lineDirection = ldi;
		createView(index);
	}



	public LineSegmentForEdit(List<Point2D> real_points,List<Point2D> points,LineDirection lineDirection,View view) {
		this.real_points = real_points;
		this.points = points;
		this.view = view;
		this.lineDirection = lineDirection;
	}

	private List<Point2D> tiltPoints(AffineTransform atForTilt,
			List<Point2D> points) {
			// Each input point is copied before it is transformed, so the source list and its
			// points stay unchanged.
			List<Point2D> tilted_points = new ArrayList<Point2D>();
			for (Point2D point: points){
				Point2D ans_point = new Point2D.Double(point.getX(),point.getY());
				atForTilt.transform(point, ans_point);
				tilted_points.add(ans_point);
			}
			return tilted_points;
	}

	private void createView(int index) {
		List<ExLine2D> lines = new ArrayList<ExLine2D>();
		// n points give n-1 segments, for example 4 points give 3 lines, and a single point gives
		// an empty view.
		for(int i=0; i<points.size()-1;i++){
			Point2D start = points.get(i);
			Point2D end = points.get(i+1);
			ExLine2D line = new ExLine2D(start,end);
			lines.add(line);
		}
		this.view = new LineSegView(lines,lineDirection,index);
	}

	public void setIndex(int i){
		((LineSegView) this.view).setIndex(i);
	}

	public int getIndex(){
		return ((LineSegView) this.view).getIndex();
	}

	private void createView() {
		List<ExLine2D> lines = new ArrayList<ExLine2D>();
		for(int i=0; i<points.size()-1;i++){
			Point2D start = points.get(i);
			Point2D end = points.get(i+1);
			ExLine2D line = new ExLine2D(start,end);
			lines.add(line);
		}
		// This view always gets index 0, while the other createView keeps the given index.
		this.view = new LineSegView(lines, lineDirection, 0);
	}

	public List<Point2D> getPoints() {
		return points;
	}

	public List<Point2D> getRealPoints() {
		return real_points;
	}

	public LineSegView getView() {
		return (LineSegView)view;
	}

	public LineSegView getViewDeepCopy(){
		return  ((LineSegView) view).deepCopy();
	}

	public void setIsSelected(boolean b) {
		view.setIsSelected(b);
	}

	public boolean isSelected(){
		return  view.isSelected();
	}

	public void changeSize(double m){
		List<Point2D> points = this.getPoints();
		for(int i=0;i<points.size();i++){
			Point2D point = points.get(i);
			// The scaling is about the origin: with m=2 the point (10,20) moves to (20,40). The
			// real points are left alone unless they share the list.
			double x = point.getX() * m;
			double y = point.getY() * m;
			point.setLocation(x, y);
		}
		int index = this.getView().getIndex();
		createView(index);
	}

	public void slideLine(double x1, double y1) {
		List<Point2D> points = this.getPoints();
		for(int i=0;i<points.size();i++){
			Point2D point = points.get(i);
			double x = point.getX() + x1;
			double y = point.getY() + y1;
			point.setLocation(x, y);
		}
		int index = this.getView().getIndex();
		createView(index);
	}

	/*
	 *　点列を回転させます。引数はアフィン変換行列。
	 */
	public void rotateLine(AffineTransform transformation){
		List<Point2D> points = this.getPoints();
		for(int i=0;i<points.size();i++){
			Point2D point = points.get(i);
			Point2D tmp = point;
			// The source and destination are the same object, so each point is transformed in
			// place and the set call puts back that same point.
			transformation.transform(point, tmp);
			points.set(i, tmp);
		}
		int index = this.getView().getIndex();
		createView(index);
	}

	public Polygon getPolygon() {
		Polygon polygon = new Polygon();
		// The loop stops before the last point, so 4 points give a 3-vertex polygon, and each
		// coordinate is cut to an int toward zero.
		for(int i=0; i<points.size()-1;i++){
			int x = (int)points.get(i).getX();
			int y = (int)points.get(i).getY();
			polygon.addPoint(x, y);
		}
		return polygon;
	}

	public void addPoint(Point2D point){
		List<ExLine2D> lines = new ArrayList<ExLine2D>();
		for(int i=0; i<points.size()-1;i++){
			Point2D start = points.get(i);
			Point2D end = points.get(i+1);
			ExLine2D line = new ExLine2D(start,end);
			lines.add(line);
		}
		// At least two points are needed; otherwise the segment list is empty and get(0) throws.
		Double dist = lines.get(0).ptLineDist(point);
		int nearest = 0;
		for(int i=1; i<lines.size();i++){
			Double d = lines.get(i).ptLineDist(point);
			// The strict < keeps the earlier segment on a tie.
			if(d < dist) {
				dist  = d;
				nearest = i;
			}
		}
		// The point goes after the start of the nearest segment: for A,B,C with nearest segment
		// B-C (i=1), it is inserted at 2, giving A,B,P,C.
		this.points.add(nearest+1, point);

		int index = this.getView().getIndex();
		createView(index);
	}

	public boolean contains(Point2D point2d) {
		return view.contains(point2d);
	}

	public LineDirection getLineDirection() {
		return lineDirection;
	}

	public LineSegmentForEdit deepCopy(){

		// Both point lists and the view get fresh objects.
		List<Point2D> real_points_ans = new ArrayList<Point2D>();
		List<Point2D> points_ans = new ArrayList<Point2D>();

		for(Point2D point: this.getRealPoints()){
			real_points_ans.add(new Point2D.Double(point.getX(),point.getY()));
		}
	    for(Point2D point: this.getPoints()){
	      points_ans.add(new Point2D.Double(point.getX(),point.getY()));
		}
		// This constructor uses the copied view as it is, so the index and selection state carry
		// over, while visibility starts true again.
		return new LineSegmentForEdit(real_points_ans,points_ans,this.getLineDirection(),this.getViewDeepCopy());
	}

	public void setVisible(){
		// Only this flag changes; the view is not told about visibility.
		this.visibility = true;
	}

	public void setInvisible(){
		this.visibility = false;
	}

	public boolean isVisible(){
		return this.visibility;
	}

	public boolean isInvisible(){
		return !this.visibility;
	}


}
