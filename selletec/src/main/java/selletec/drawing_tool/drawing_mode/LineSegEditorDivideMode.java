/*
 * Splits each selected line segment in two with a cut line the user draws, one segment at a time.
 * The constructor saves an undo point and maps the selected indexes onto a reversed copy of the
 * editor's lines. It then starts the loop, which shows only the next segment to cut. A left press
 * sets the cut's start, mouse moves and later presses move its end, and a double-click runs the
 * split; a cut that is rejected leaves the same segment waiting for another try. After the last
 * split the list is turned back to the editor's order and the mode is left, while a button other
 * than the left one undoes all splits and leaves.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.view.LineView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;
import selletec.util.GSLog;
import selletec.util.Intersection2D;

import sml_editor.logical.LineDirection;

/**
 * split the line-segment
 */
public class LineSegEditorDivideMode implements LineSegEditorMode {

    /**
     * Cut-line ends in display coordinates; start is set by the first press, end follows later
     * presses and mouse moves, and both are cleared after each double-click.
     */
    private Point2D start = null;
    private Point2D end = null;
    private ExLine2D cutLine;
    /**
     * Holds only the segment being cut; the editor is given this list so nothing else is shown or
     * edited during a cut.
     */
    private List<LineSegmentForEdit> selectedLineSingletonList;
    /**
     * All of the editor's lines in reversed order; split pieces are inserted here, and the list is
     * reversed back once every selected segment is done.
     */
    private ArrayList<LineSegmentForEdit> workLines;
    private boolean in_divide_mode_loop;
    private int selectedLineSegIndex;
    private LineSegEditor editor;
    /**
     * Pending targets as indexes into the reversed workLines, largest first, taken from the front
     * one per loop.
     */
    private ArrayList<Integer> selectedLineSegIndexes;
    private View view;
    private Integer original_lines_size = 0;

    public LineSegEditor getEditor() {
        return editor;
    }

    public LineSegEditorDivideMode(LineSegEditor editor, ArrayList<Integer> selectedIndexes) {
        this.in_divide_mode_loop = false;
        this.editor = editor;
        if(selectedIndexes instanceof ArrayList) {
            this.workLines = (ArrayList) this.editor.getLinesForEdit();
        }else {
            this.workLines = new ArrayList<>(this.editor.getLinesForEdit());
        }

        selectedLineSegIndexes = new ArrayList<>();
        // Sorting changes the caller's list; the ascending order becomes descending after the
        // mapping below.
        Collections.sort(selectedIndexes);

        original_lines_size = workLines.size();
        for (int j = 0; j < selectedIndexes.size(); j++) {
            // Maps an index in the editor's order to the same line in the reversed list: with 5
            // lines, selected [1, 3] becomes [3, 1]. Cutting the highest reversed index first
            // means the extra piece each split inserts only shifts entries above it, so the
            // indexes still pending stay valid.
            selectedLineSegIndexes.add(original_lines_size - 1 - selectedIndexes.get(j));
        }

        // work on the lines in reversed order
        this.workLines = new ArrayList<>(this.editor.getLinesForEdit());
        Collections.reverse(workLines);

        // Saved before any change so cancel() can restore the lines as they were when the mode
        // started.
        editor.pushUndoStack();

        set_in_divide_mode_loop();
        LineSegEditorDivideMode_LOOP();
    }

    public boolean is_in_divide_mode_loop() {
        return in_divide_mode_loop;
    }
    public void set_in_divide_mode_loop() {
        in_divide_mode_loop = true;
    }
    public void reset_in_divide_mode_loop() {
        in_divide_mode_loop = false;
    }

    public void LineSegEditorDivideMode_LOOP() {
        // Needs at least one pending index; get(0) throws on an empty list.
        selectedLineSegIndex = selectedLineSegIndexes.get(0);
        selectedLineSegIndexes.remove(0);

        LineSegmentForEdit selectedLineSeg = workLines.get(selectedLineSegIndex);
        // set as selectedLine
        view = selectedLineSeg.getView();
        view.setIsSelected(true);

        selectedLineSingletonList = new ArrayList<LineSegmentForEdit>();
        selectedLineSingletonList.add(selectedLineSeg);

        // While this segment is cut the editor holds only it; the full list stays in workLines.
        editor.setLinesForEdit(selectedLineSingletonList);

        // 좌표 선택 UI 렌더링
        editor.getLineSegEditorCanvas().getLineSegEditorImageLabel().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        editor.repaint();
    }

    @Override
    public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);
        // Any button but the left undoes every split made in this mode and leaves it.
        if (e.getButton() != MouseEvent.BUTTON1) {
            cancel();
            return;
        }
        // starting point of line
        if (this.start == null) {
            this.start = e.getPoint();
        }
        // terminal point of line
        else {
            this.end = e.getPoint();
        }
    }

    @Override
    public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
        if (e.getButton() != MouseEvent.BUTTON1) {
            cancel();
            return;
        }
        setCursor(canvas);

        // Both presses of the double-click only move end, so the cut runs from the first press to
        // the double-click's location.
        if (e.getClickCount() == 2) {
            cutLine = new ExLine2D(start, end);
            start = null;
            end = null;

            LineSegEditorDivideModePostProcess(cutLine, canvas);
            // while lines are pending (or the cut missed), the mode stays for the next cut
            if (!is_in_divide_mode_loop()) editor.setDefaultMode();
        }
    }

    private void LineSegEditorDivideModePostProcess(ExLine2D cutLine, LineSegEditorCanvas canvas) {
        Point2D firstDividePoint = null;
        int firstDivideSegmentIndex = 0;
        Point2D secondDividePoint = null;
        int secondDivideSegmentIndex = 0;

        List<Point2D> points = selectedLineSingletonList.get(0).getPoints();
        int size = points.size();

        // The segment's points are treated as a closed outline: edge i joins point i to point i+1,
        // and the last edge wraps back to point 0. A cut is accepted only if it crosses exactly
        // two edges; a third crossing, a failed intersection or fewer than two crossings returns
        // with nothing changed, so the same segment waits for a new cut.
        for (int i = 0; i < size; i++) {
            Line2D tmpLine = new Line2D.Double(points.get(i), points.get((i + 1) % size));
            if (cutLine.intersectsLine(tmpLine)) {
                if (firstDividePoint == null) {
                    firstDivideSegmentIndex = i;
                    firstDividePoint = Intersection2D.getIntersection(cutLine, tmpLine);
                    if (firstDividePoint == null) {
                        JOptionPane.showMessageDialog(null, "Failed to compute the first crossing point for " + i + "-th segment. Try again!");
                        return;
                    }
                }
                else {
                    if (secondDividePoint != null) {
                        JOptionPane.showMessageDialog(null, "Too many crossings. Try again!");
                        return;
                    }
                    secondDivideSegmentIndex = i;
                    secondDividePoint = Intersection2D.getIntersection(cutLine, tmpLine);
                    if (secondDividePoint == null) {
                        JOptionPane.showMessageDialog(null, "Failed to compute the second crossing point for " + i + "-th segment. Try again!");
                        return;
                    }
                }
            }
        }

        if (firstDividePoint == null || secondDividePoint == null) {
            GSLog.getInstance().info("Reset");
            return;
        }

        // create the point lists of the two resulting segments
        List<Point2D> firstPoints = new ArrayList<>();
        List<Point2D> secondPoints = new ArrayList<>();

        // Example with corners p0..p3 and a cut crossing edge 0 at A and edge 2 at B: the first
        // piece is p0, A, B, p3 and the second is A, p1, p2, B, so the first keeps the points
        // outside the two crossed edges and the second the points between them.
        for (int i = 0; i <= firstDivideSegmentIndex; i++) {
            firstPoints.add(points.get(i));
        }
        firstPoints.add(firstDividePoint);
        firstPoints.add(secondDividePoint);
        for (int i = secondDivideSegmentIndex + 1; i < size; i++) {
            firstPoints.add(points.get(i));
        }

        secondPoints.add(firstDividePoint);
        for (int i = firstDivideSegmentIndex + 1; i <= secondDivideSegmentIndex; i++) {
            secondPoints.add(points.get(i));
        }
        secondPoints.add(secondDividePoint);

        int firstPointsSize = firstPoints.size();
        int secondPointsSize = secondPoints.size();

        if (firstPointsSize == 0 || secondPointsSize == 0) {
            JOptionPane.showMessageDialog(null, "Illegal cut line. Try again!");
            return;
        }

        // The original is removed first so the two pieces take its slot at selectedLineSegIndex
        // and selectedLineSegIndex + 1.
        workLines.remove(selectedLineSegIndex);

        Spread spread = editor.getSpread();
        // Any direction other than VERTICAL orders the pieces by their left-most x; VERTICAL
        // orders them by their top-most y. Because workLines is reversed back at the end, the
        // piece inserted first here ends up second in the editor's list, so the right (lower)
        // piece is inserted first.
        if (spread.getLineDirection() != LineDirection.VERTICAL) {
            // Smallest x of each piece; on a tie the else branch runs, which puts the first piece
            // first once the list is reversed back.
            Point2D firstPointsLeftest = firstPoints.get(0);
            Point2D secondPointsLeftest = secondPoints.get(0);

            for (int i = 1; i < firstPointsSize; i++) {
                Point2D cp = firstPoints.get(i);
                if (firstPointsLeftest.getX() > cp.getX())
                    firstPointsLeftest = cp;
            }

            for (int i = 1; i < secondPointsSize; i++) {
                Point2D cp = secondPoints.get(i);
                if (secondPointsLeftest.getX() > cp.getX())
                    secondPointsLeftest = cp;
            }

            if (firstPointsLeftest.getX() > secondPointsLeftest.getX()) {
                workLines.add(selectedLineSegIndex, createLineSegmentForEdit(firstPoints, editor.getSpread().getLineDirection()));
                workLines.add(selectedLineSegIndex + 1, createLineSegmentForEdit(secondPoints, editor.getSpread().getLineDirection()));
            }
            else {
                workLines.add(selectedLineSegIndex, createLineSegmentForEdit(secondPoints, editor.getSpread().getLineDirection()));
                workLines.add(selectedLineSegIndex + 1, createLineSegmentForEdit(firstPoints, editor.getSpread().getLineDirection()));
            }
        }
        else {
            // Smallest y of each piece, the top-most in AWT coordinates, where y grows downward; a
            // tie again puts the first piece first.
            Point2D firstPointsTopmost = firstPoints.get(0);
            Point2D secondPointsTopmost = secondPoints.get(0);

            for (int i = 1; i < firstPointsSize; i++) {
                Point2D cp = firstPoints.get(i);
                if (firstPointsTopmost.getY() > cp.getY())
                    firstPointsTopmost = cp;
            }

            for (int i = 1; i < secondPointsSize; i++) {
                Point2D cp = secondPoints.get(i);
                if (secondPointsTopmost.getY() > cp.getY())
                    secondPointsTopmost = cp;
            }

            if (firstPointsTopmost.getY() > secondPointsTopmost.getY()) {
                workLines.add(selectedLineSegIndex, createLineSegmentForEdit(firstPoints, editor.getSpread().getLineDirection()));
                workLines.add(selectedLineSegIndex + 1, createLineSegmentForEdit(secondPoints, editor.getSpread().getLineDirection()));
            }
            else {
                workLines.add(selectedLineSegIndex, createLineSegmentForEdit(secondPoints, editor.getSpread().getLineDirection()));
                workLines.add(selectedLineSegIndex + 1, createLineSegmentForEdit(firstPoints, editor.getSpread().getLineDirection()));
            }
        }

        // Shows the whole reversed list; if segments are still pending, the next loop call
        // replaces it with the next singleton right away.
        editor.setLinesForEdit(workLines);

        // Last segment done: the loop flag is cleared, so mouseClicked also calls setDefaultMode
        // after this, and the list is reversed back to the editor's order before the segments are
        // renumbered.
        if (selectedLineSegIndexes.size() == 0) {
            reset_in_divide_mode_loop();

            Collections.reverse(workLines);
            editor.setLinesForEdit(workLines);
            editor.setMode(new LineSegEditorSelectMode(editor));
            editor.rewriteLineSegIndexes();
            editor.repaint();
        } else LineSegEditorDivideMode_LOOP();
    }

    private LineSegmentForEdit createLineSegmentForEdit(List<Point2D> points, LineDirection lineDirection) {
        return new LineSegmentForEdit(editor, points, lineDirection);
    }

    @Override
    public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
        setCursor(canvas);
        // The preview end follows the pointer; until the first press sets start, paint draws
        // nothing.
        end = e.getPoint();
        setCursor(canvas);
    }

    @Override
    public void paint(Graphics g, LineSegEditorCanvas canvas) {
        if (start == null || end == null) return;
        // The preview is drawn through enlargedView with the label's ratio and gap values so it
        // lines up with the image as the label shows it.
        double ratio = canvas.getLineSegEditorImageLabel().getRatio();
        double gapX = canvas.getLineSegEditorImageLabel().getGapWidth();
        double gapY = canvas.getLineSegEditorImageLabel().getGapHeight();
        View view = new LineView(new ExLine2D(start,end)).enlargedView(ratio, gapX, gapY);
        view.draw((Graphics2D) g);
        setCursor(canvas);
    }

    @Override
    public void cancel() {
        // Restores the lines saved by the constructor's pushUndoStack, dropping every split made
        // in this mode, not only the current one.
        editor.undo();
        editor.setDefaultMode();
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
