/*
 * Lets the user draw a new line segment as an outline, one vertex per left press. Each press after
 * the first closes an edge from the previous vertex, and mouse moves carry a preview edge from the
 * last vertex to the pointer, which paint draws with the finished edges. A double-click once three
 * or more vertexes exist saves an undo point, adds the outline to the canvas as a new segment,
 * renumbers the segments and starts a fresh outline.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.view.LineView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

public class LineSegEditorDrawPolygonMode implements LineSegEditorMode {

    private Point2D start = null;
    private Point2D end = null;
    /**
     * Vertexes in display coordinates, handed to the new segment; originalPoints keeps the same
     * presses as given by getOriginalPoint.
     */
    private List<Point2D> points;
    private Point2D originalStart;
    private Point2D originalEnd;
    private List<Point2D> originalPoints;
    /**
     * Finished edges, kept only for drawing.
     */
    private List<ExLine2D> lines;
    private LineSegEditor editor;

    public LineSegEditor getEditor() {
        return editor;
    }

    public LineSegEditorDrawPolygonMode(LineSegEditor editor) {
        this.editor = editor;
        this.lines = new ArrayList<ExLine2D>();
        this.points = new ArrayList<>();
        this.originalPoints = new ArrayList<>();
    }

    @Override
    public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);

        // Any button but the left calls cancel, which does nothing in this mode, so the outline
        // drawn so far is kept.
        if (e.getButton() != MouseEvent.BUTTON1) {
            cancel();
            return;
        }
        // the second press of a double-click adds no vertex of its own
        if (e.getClickCount() == 2) return;

        // The first press only opens the outline; every later press adds an edge and a vertex.
        if (this.start == null) {
            this.start = e.getPoint();
            this.originalStart = e.getOriginalPoint();
            this.points.add(start);
            this.originalPoints.add(originalStart);
        } else {
            this.end = e.getPoint();
            this.originalEnd = e.getOriginalPoint();
            this.lines.add(new ExLine2D(start, end));
            this.points.add(end);
            this.originalPoints.add(originalEnd);

            // the next edge starts where this one ended
            this.start = end;
            this.originalStart = originalEnd;

            setCursor(canvas);
        }
    }

    @Override
    public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
        if (e.getButton() != MouseEvent.BUTTON1) {
            cancel();
            return;
        }
        setCursor(canvas);

        // The first press of the double-click has already added its location as the last vertex.
        // An outline of fewer than three vertexes, the fewest a line segment takes, is not finished
        // by a double-click; the presses go on adding vertexes.
        if (e.getClickCount() == 2 && this.points.size() >= 3) {
            // Example: presses at A and B, then a double-click at C: the first press of the
            // double-click adds C, the second is ignored, and A, B, C become the segment.
            editor.pushUndoStack();
            canvas.addLineSegmentForEdit(new LineSegmentForEdit(editor, points, editor.getSpread().getLineDirection()));
            editor.rewriteLineSegIndexes();

            // New lists are assigned instead of clearing the old ones, so the list just passed to
            // LineSegmentForEdit is left as it is.
            this.lines = new ArrayList<ExLine2D>();
            this.points = new ArrayList<Point2D>();
            this.originalPoints = new ArrayList<Point2D>();
            this.start = null;
            this.end = null;
            this.originalEnd = null;
            this.originalStart = null;
        } else {
            setCursor(canvas);
        }
    }

    @Override
    public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);

        // Moves the free end of the preview edge; the next press overwrites it and makes the press
        // point the new vertex.
        this.end = e.getPoint();
        this.originalEnd = e.getOriginalPoint();
    }

    @Override
    public void paint(Graphics g, LineSegEditorCanvas canvas) {
        // Nothing is drawn until a first vertex and a pointer position both exist.
        if (start == null || end == null) return;
        double ratio = canvas.getLineSegEditorImageLabel().getRatio();
        double gapX = canvas.getLineSegEditorImageLabel().getGapWidth();
        double gapY = canvas.getLineSegEditorImageLabel().getGapHeight();

        for (int i = 0; i < lines.size(); i++) {
            ExLine2D line = lines.get(i);
            View view = new LineView(line).enlargedView(ratio, gapX, gapY);
            view.draw((Graphics2D) g);
        }

        // Preview edge from the last vertex to the pointer, drawn after the finished edges.
        View view = new LineView(new ExLine2D(start,end)).enlargedView(ratio, gapX, gapY);
        view.draw((Graphics2D) g);
        setCursor(canvas);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);
    }

    @Override
    public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);
    }

    @Override
    public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);
    }

    @Override
    public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);
    }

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
