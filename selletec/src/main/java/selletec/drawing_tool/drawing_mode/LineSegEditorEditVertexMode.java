/*
 * Lets the user reshape closed polygons in the line segment editor: drag a single vertex, drag a
 * whole edge with both its endpoints, or use Alt+left click to delete a vertex or insert one on an
 * edge. A first press selects a segment and, if it landed on a vertex, that vertex too. A later
 * press on the selected segment picks a vertex, or an edge of any segment. mouseDragged moves
 * points in a deep copy of the selected segment's points, paint draws that copy, and mouseReleased
 * replaces the list entry with a segment built from the copy. Every change pushes an undo snapshot
 * first, and reset clears the selection state afterwards.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.view.LineSegView;
import selletec.drawing_tool.view.LineView;
import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.util.GSLog;

import sml_editor.logical.LineDirection;

/**
 * 線分の頂点を編集するモード
 * @see LineSegEditorMode
 */
public class LineSegEditorEditVertexMode implements LineSegEditorMode {

	/** 直線候補(ドキュメント中に存在している直線候補) */
	private List<LineSegmentForEdit> linesForEdit;

	/** 親であるLineSegEditor */
	private LineSegEditor editor;

	/** 編集中の頂点を含む分離線 */
	private LineSegmentForEdit editingLineSegForEdit = null;

	/** リスト上の位置 */
	private int editingLineSegForEditIndex = -1;

	/** 編集中の頂点を含む分離線のうち頂点のインデックス, 或いは線分番号 */
	private int editingVertexOrLineViewIndex = -1;

	/** 編集中の点やポリゴンなどの集合，頂点 */
	private List<Point2D> editingVertexPoints = null;

	/** ログ出力用 */
	GSLog log = GSLog.getInstance();

	/** 線分自体をつかんでいるかどうか？。つかんでいるときtrue */
	private boolean line_editing_mode = false;

	/** 始点 */
	private Point2D startingPoint = null;

	/**
	 * The grabbed edge's endpoints as they were at press time; drag offsets are added to these
	 * rather than to the current positions, so moves do not accumulate.
	 */
	private double start_in_original_position_x;
	private double start_in_original_position_y;
	private double end_in_original_position_x;
	private double end_in_original_position_y;

	/**
	 * コンストラクタ
	 * @param editor 親であるLineSegEditor
	 */
	public LineSegEditorEditVertexMode(LineSegEditor editor) {
		this.editor = editor;
		// The list is fetched once, edited in place by this mode, and handed back through
		// setLinesForEdit after each change.
		this.linesForEdit = this.editor.getLinesForEdit();
		this.editor.repaint();
	}

	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// altを押しながら左クリックのとき
		if (e.getButton() != MouseEvent.BUTTON1 || !WorkspaceWindow.getInstance().isAlt()) {
			return;
		}


		// 頂点削除
		{
			// Segments are searched from the highest index down, and the first hit wins.
			for (int i = this.linesForEdit.size() - 1; i >= 0; i--) {
				LineSegView tmp = this.linesForEdit.get(i).getView();

				int indexOfVertexToDelete = tmp.indexOfPressedVertex(e.getPoint2D());
				if (indexOfVertexToDelete > -1) {

					this.editingLineSegForEditIndex = i;
					this.editingLineSegForEdit = this.linesForEdit.get(this.editingLineSegForEditIndex);

					// The vertex is removed from this point list, then a new segment built from it
					// replaces the entry at the same index, so no other segment changes position.
					this.editingVertexPoints = this.editingLineSegForEdit.getPoints();
					// Removing a vertex must leave at least three points, so the shape stays a
					// closed polygon. With fewer than four points the click is ignored and the
					// selection is cleared, as after any other Alt+click.
					if (this.editingVertexPoints.size() < 4) {
						reset();
						return;
					}

					// The undo snapshot is pushed before any mutation, so it still holds the
					// removed vertex.
					this.editor.pushUndoStack();

					// The direction is read before rebuilding so that the replacement segment
					// keeps it.
					LineDirection direction = this.editingLineSegForEdit.getLineDirection();

					this.editingVertexPoints.remove(indexOfVertexToDelete);
					this.linesForEdit.remove(this.editingLineSegForEditIndex);
					this.linesForEdit.add(this.editingLineSegForEditIndex,
							new LineSegmentForEdit(this.editor, this.editingVertexPoints, direction).deepCopy());

					this.editor.setLinesForEdit(this.linesForEdit);
					this.editor.rewriteLineSegIndexes();
					this.editor.repaint();

					reset();
					return;
				}

			}

		}



		// 頂点追加
		{


			// This path is reached only when the click hit no vertex of any segment.
			this.editingLineSegForEditIndex = -1;
			Point2D clicked_point = e.getPoint2D();
			for (int i = this.linesForEdit.size() - 1; i >= 0; i--) {
				LineSegView tmp = this.linesForEdit.get(i).getView();

				// どのlineに追加するのか
				int indexOfLineToAddNewVertex = tmp.indexOfPressedLineView(clicked_point);
				// Edge k joins point k to point k+1, so the new vertex is inserted at k+1, between
				// those two points.
				if (indexOfLineToAddNewVertex > -1) {

					this.editingLineSegForEditIndex = i;
					this.editingLineSegForEdit = this.linesForEdit.get(this.editingLineSegForEditIndex);

					this.editingVertexPoints = this.editingLineSegForEdit.getPoints();

					ExLine2D ln = this.editingLineSegForEdit.getView().getLine2D(indexOfLineToAddNewVertex);

					LineDirection direction = this.editingLineSegForEdit.getLineDirection();

					// 線と垂線の交点を求めて、頂点として追加する
					// まず垂線と、その線分との交点を求める
					Point2D new_vertex = new Point2D.Double();
					// The vertical and horizontal cases are handled apart because the general
					// branch divides by the run and by the slope m1.
					if (ln.getStartPoint().getX() == ln.getEndPoint().getX()) {
						// 線が垂直の場合、垂線は水平になる
						new_vertex.setLocation(ln.getStartPoint().getX(), clicked_point.getY());
					} else if (ln.getStartPoint().getY() == ln.getEndPoint().getY()) {
						// 線が水平線のとき、垂線は垂直になる
						new_vertex.setLocation(clicked_point.getX(), ln.getStartPoint().getY());
					} else {
						double m1 = (ln.getEndPoint().getY() - ln.getStartPoint().getY()) / (ln.getEndPoint().getX() - ln.getStartPoint().getX());
						double b1 = ln.getStartPoint().getY() - m1 * ln.getStartPoint().getX();
						double m2 = -1.0 / m1;
						double b2 = clicked_point.getY() - m2 * clicked_point.getX();
						// This is the foot of the perpendicular from the click onto the edge's
						// line. For example, edge (0,0)-(10,10) and click (10,0) give m1=1, b1=0,
						// m2=-1 and b2=10, so the new vertex is (10/2, 10/2) = (5,5).
						new_vertex.setLocation((b2 - b1) / (m1 - m2), (b2 * m1 - b1 * m2) / (m1 - m2));
					}

					Point2D start = ln.getStartPoint();
					Point2D end = ln.getEndPoint();

					// 内部点かつ充分遠いなら採用
					double x = new_vertex.getX();
					double y = new_vertex.getY();
					double sx = start.getX();
					double sy = start.getY();
					double ex = end.getX();
					double ey = end.getY();
					// The foot lies on the line, so being inside the box spanned by start and end,
					// in any orientation, means it lies on the segment itself.
					if (((sx <= x && x <= ex) && (sy <= y && y <= ey)) ||
						((sx <= x && x <= ex) && (sy >= y && y >= ey)) ||
						((sx >= x && x >= ex) && (sy <= y && y <= ey)) ||
						((sx >= x && x >= ex) && (sy >= y && y >= ey))) {
						// 線分の内部点
					} else {
						GSLog.getInstance().warn("Cannot compute.");
						reset();
						return;
					}
					// 直線の始点、終点と垂線の交点があまりに近い場合、何もしない
					if ((new_vertex.distance(start) < 7.0)
						|| (new_vertex.distance(end) < 7.0)) {
						// A foot closer than 7.0 units to either endpoint is rejected with a
						// visible warning, and nothing is inserted.
						GSLog.getInstance().warnWithWindow("Too near to start or end points.");
						reset();
						return;
					}

					this.editor.pushUndoStack();

					this.linesForEdit.remove(this.editingLineSegForEditIndex);

					// add a point
					this.editingVertexPoints.add(indexOfLineToAddNewVertex + 1, new_vertex);

					this.linesForEdit.add(this.editingLineSegForEditIndex,
							new LineSegmentForEdit(this.editor, this.editingVertexPoints, direction));

					this.editor.setLinesForEdit(this.linesForEdit);
					this.editor.rewriteLineSegIndexes();
					this.editor.repaint();
					// Only the first edge hit gets a vertex.
					break;
				}
			}

			// The selection is cleared whether or not an edge was hit, so any Alt+click ends the
			// current edit.
			reset();
			return;


		}




	}



	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Do nothing
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Do nothing
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Alt presses are ignored so that Alt+click goes only to mouseClicked and starts no drag.
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		if (WorkspaceWindow.getInstance().isAlt()) {
			return;
		}


		// 線分の引っ張りで線分をつかむかどうかのおそらく最初のガード
		this.line_editing_mode = false;

		// this.editingLineSegForEditとthis.editingVertexIndexがどちらもnullのとき
		if (this.editingLineSegForEdit == null && this.editingVertexOrLineViewIndex == -1) {

			for (int i = this.linesForEdit.size() - 1; i >= 0; i--) {
				LineSegView tmp = this.linesForEdit.get(i).getView();
				int ans = tmp.indexOfPressedVertex(e.getPoint2D());
				// Any result above -2 selects this segment and ends the search. Only a non-negative
				// result also selects a vertex index.
				if (ans > -2) {
					this.editingLineSegForEditIndex = i;
					this.editingLineSegForEdit = this.linesForEdit.get(this.editingLineSegForEditIndex);
					// Drags edit a deep copy, so the segment in the list stays unchanged until
					// mouseReleased applies the copy.
					this.editingVertexPoints = this.editingLineSegForEdit.deepCopy().getPoints();
					if (ans > -1) {
						this.editingVertexOrLineViewIndex = ans;
					}
					break;
				}
			}
			// The first press only selects; an edge can be grabbed only on a later press while a
			// segment is selected.
			return;
		} else if (this.editingLineSegForEdit != null && this.editingVertexOrLineViewIndex == -1) {

			// this.editingLineSegForEditがnullでない、かつ、this.editingVertexIndexがnullのとき
			LineSegView tmp = this.editingLineSegForEdit.getView();
			int indexOfPressedVertex = tmp.indexOfPressedVertex(e.getPoint2D());
			// The index is set to -1 first, so if no edge is hit, the guard in mouseReleased
			// leaves the document unchanged.
			if (indexOfPressedVertex <= -1) {

				// 選択しているポリゴンの頂点選択をしておらず、なおかつポリゴンの辺（線分）をつかんでいた場合の処理
				// （選択しているポリゴンの頂点選択をしていたならば、上のこのif文の中には当然入らないから）
				this.editingLineSegForEditIndex = -1;
				for (int i = this.linesForEdit.size() - 1; i >= 0; i--) {
					LineSegView tmp1 = this.linesForEdit.get(i).getView();
					int indexOfPressedLine = tmp1.indexOfPressedLineView(e.getPoint2D());
					if (indexOfPressedLine > -1) {
						this.startingPoint = e.getPoint2D();
						this.line_editing_mode = true;

						// The edge index follows the same wrap as paint: with 4 points, edge 3
						// joins point 3 and point 0.
						this.editingVertexOrLineViewIndex = indexOfPressedLine;
						this.editingLineSegForEditIndex = i;
						this.editingLineSegForEdit = this.linesForEdit.get(this.editingLineSegForEditIndex);
						this.editingVertexPoints = this.editingLineSegForEdit.deepCopy().getPoints();
						int size = this.editingVertexPoints.size();
						Point2D start = this.editingVertexPoints.get(this.editingVertexOrLineViewIndex);
						Point2D end;

						if (this.editingVertexOrLineViewIndex == size - 1) {
							end = this.editingVertexPoints.get(0);
						} else {
							end = this.editingVertexPoints.get(this.editingVertexOrLineViewIndex + 1);
						}

						// These are copied as plain numbers because start and end are themselves
						// moved during the drag.
						this.start_in_original_position_x = start.getX();
						this.start_in_original_position_y = start.getY();
						this.end_in_original_position_x = end.getX();
						this.end_in_original_position_y = end.getY();

						break;
					}
				}
			} else {
				// 頂点をつかんだとき
				this.editingVertexOrLineViewIndex = indexOfPressedVertex;
			}

			this.log.debug("In LineSegEditorEditVertexMode, this.editingLineSegForEdit == null && this.editingVertexIndex != -1");
			return;
		}

	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// 頂点位置をドキュメント中に適用
		if (this.editingLineSegForEdit == null || this.editingVertexOrLineViewIndex == -1
			|| this.editingLineSegForEditIndex == -1) {
			return;
		}

		// The replacement is built from the dragged copy and keeps the original segment's
		// direction.
		LineSegmentForEdit line = new LineSegmentForEdit(this.editor, this.editingVertexPoints, this.editingLineSegForEdit.getLineDirection());

		// This undoes the setInvisible call made while dragging.
		this.editingLineSegForEdit.setVisible();

		// The snapshot is taken before the list entry is replaced, so undo restores the pre-drag
		// shape.
		this.editor.pushUndoStack();

		this.linesForEdit.remove(this.editingLineSegForEditIndex);

		this.linesForEdit.add(this.editingLineSegForEditIndex,
				line);

		this.editor.setLinesForEdit(this.linesForEdit);
		this.editor.rewriteLineSegIndexes();


		// Clearing everything makes the next press start a fresh selection.
		reset();


	}

	private void reset() {
		this.startingPoint = null;
		this.line_editing_mode = false;
		this.editingLineSegForEdit = null;
		this.editingVertexOrLineViewIndex = -1;
		this.editingLineSegForEditIndex = -1;
		this.editingVertexOrLineViewIndex = -1;
		this.editingVertexPoints = null;
	}


	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Nothing moves until both a segment and a vertex or edge index have been chosen by
		// mousePressed.
		if (this.editingLineSegForEdit == null) {
			if (this.editingVertexOrLineViewIndex != -1) {
				this.log.debug("In LineSegEditorEditVertexMode, this.editingLineSegForEdit == null && this.editingVertexIndex != -1");
			}
			return;
		}
		if (this.editingVertexOrLineViewIndex == -1) {
			return;
		}

		// 直線編集モードか？
		if (this.line_editing_mode == false) {
			// 頂点移動
			Point2D point = this.editingVertexPoints.get(this.editingVertexOrLineViewIndex);
			// In vertex mode the point in the copy simply follows the mouse.
			point.setLocation(e.getPoint2D());

			// The original segment is hidden while the copy is drawn by paint.
			this.editingLineSegForEdit.setInvisible();
		} else {

			// 直線自体を動かす

			if (this.editingVertexPoints == null) {
				return;
			}

			int size = this.editingVertexPoints.size();
			Point2D start = this.editingVertexPoints.get(this.editingVertexOrLineViewIndex);
			Point2D end;
			if (this.editingVertexOrLineViewIndex == size - 1) {
				end = this.editingVertexPoints.get(0);
			} else {
				end = this.editingVertexPoints.get(this.editingVertexOrLineViewIndex + 1);
			}


			// 始点からのx,y方向の差分
			Point2D current_point = e.getPoint2D();
			// Offsets are measured from the press point. For example, a press at (100,50) and a
			// drag to (110,45) give (10,-5), so an endpoint first at (20,30) moves to (30,25),
			// however many drag events arrived.
			double x_diff = current_point.getX() - this.startingPoint.getX();
			double y_diff = current_point.getY() - this.startingPoint.getY();
			start.setLocation(this.start_in_original_position_x + x_diff, this.start_in_original_position_y + y_diff);
			end.setLocation(this.end_in_original_position_x + x_diff, this.end_in_original_position_y + y_diff);

			this.editingLineSegForEdit.setInvisible();

		}





	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
		// Do nothing

	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		// ratio and the gaps map point coordinates onto the displayed image through enlargedView.
		double ratio = canvas.getLineSegEditorImageLabel().getRatio();
		double gapX = canvas.getLineSegEditorImageLabel().getGapWidth();
		double gapY = canvas.getLineSegEditorImageLabel().getGapHeight();

		// With nothing selected, this mode draws nothing.
		if (this.editingVertexPoints == null) {
			return;
		}

		// The loop draws a closed outline: each point joins the next, and the last point joins
		// point 0.
		for (int i = 0; i < this.editingVertexPoints.size(); i++) {
			Point2D start = this.editingVertexPoints.get(i);
			Point2D end;
			if (i == this.editingVertexPoints.size() - 1) {
				end = this.editingVertexPoints.get(0);
			} else {

				end = this.editingVertexPoints.get(i + 1);
			}
			LineView lineView = new LineView(new ExLine2D(start, end), true);
			lineView.enlargedView(ratio, gapX, gapY).draw((Graphics2D) g);
		}

		// The cursor is set back to the default on every repaint.
		setCursor(canvas);
	}

	/**
	 * LineSegEditorにおけるカーソルのかたちを設定する
	 * @param canvas
	 */
	private void setCursor(LineSegEditorCanvas canvas) {
		canvas.getLineSegEditorImageLabel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}





	@Override
	public void cancel() {
	}

	@Override
	public void setParentLinesegEditor() {
		// Do nothing
	}

	@Override
	public LineSegEditor getParentLinesegEditor() {
		return null;
	}


}
