/*
 * Records one region edit as a code, a target region, data and a spread, and replays it in either
 * direction. undo and redo both go through apply. When the data is a Pair, apply takes its left
 * (old) value for undo and its right (new) value for redo, then writes that value into the region
 * or its view according to the code. Adds and deletes change the spread's region list itself. The
 * other codes cast the view to the subclass that owns the property, so each code must match its
 * target's kind.
 */
package selletec.logical;

import java.awt.geom.Point2D;

import selletec.drawing_tool.view.BookmarkView;
import selletec.drawing_tool.view.MarkerView;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.util.Pair;

/**
 * One change of a region, as the spread's undo and redo stacks keep it. The data is the region
 * itself (codes 0, 3, 4), its index in the spread (1), the move (2, 33) or the pair (old, new)
 * of the value changed (the other codes).
 */
public class RegionOperation {
	public static final int ADD = 0, DELETE = 1, MOVE = 2, PROTECT = 3, RELEASE = 4, TITLE = 5;
	public static final int BOOKMARK_SIZE = 10, BOOKMARK_COLOR = 11, MARKER_BREADTH = 20, MARKER_COLOR = 21;
	public static final int MEMO_COLOR = 30, MEMO_FONT_SIZE = 31, MEMO_TEXT = 32, MEMO_ADD_ARROW = 33, MEMO_DELETE_ARROW = 34;

	private final int code;
	private final Region target;
	private final Object data;
	private final Spread spread;

	public RegionOperation(int code, Region target, Object data, Spread spread) {
		this.code = code;
		this.target = target;
		this.data = data;
		this.spread = spread;
	}

	public int getCode() {
		return code;
	}

	/** Takes the change back. */
	public void undo() {
		apply(true);
	}

	/** Makes the change again. */
	public void redo() {
		apply(false);
	}

	@SuppressWarnings("unchecked")
	private void apply(boolean undo) {
		View view = target.getView();
		// The value is null when the data is not a Pair; the add, delete, move and arrow codes
		// read data directly instead.
		Object value = data instanceof Pair ? (undo ? ((Pair<?, ?>) data).getLeft() : ((Pair<?, ?>) data).getRight()) : null;
		switch (code) {
		case ADD:
		case DELETE:
			// Undoing an add and redoing a delete both remove the region.
			if (undo == (code == ADD))
				spread.getRegions().remove(target);
			else if (code == DELETE)
				spread.getRegions().add(Math.min((Integer) data, spread.getRegions().size()), target);
			else
				spread.getRegions().add(target);
			break;
		case MOVE:
			Point2D d = (Point2D) data;
			// Undo moves by the opposite offset: a move of (4, -2) is taken back by (-4, 2).
			view.moveBy(undo ? new Point2D.Double(-d.getX(), -d.getY()) : d);
			break;
		case PROTECT:
		case RELEASE:
			// Undoing a protect or redoing a release gives "normal"; the other two cases give
			// "protected".
			String protection = undo == (code == PROTECT) ? "normal" : "protected";
			target.setProtection(protection);
			view.setIsProtected(protection);
			break;
		case TITLE:
			view.setTitle((String) value);
			break;
		case BOOKMARK_SIZE:
			((BookmarkView) view).setSize((Double) value);
			break;
		case BOOKMARK_COLOR:
			((BookmarkView) view).setColorPath((String) value);
			break;
		case MARKER_BREADTH:
			((MarkerView) view).setBreadth((Double) value);
			break;
		case MARKER_COLOR:
			view.setViewColor((View.ViewColor) value);
			break;
		case MEMO_COLOR:
			// A change of transparency is taken back by the opposite one, not by the old colour.
			Pair<View.ViewColor, View.ViewColor> colors = (Pair<View.ViewColor, View.ViewColor>) data;
			if (undo && colors.getRight() == View.ViewColor.TRANSPARENT)
				view.setViewColor(View.ViewColor.OPAQUE);
			else if (undo && colors.getRight() == View.ViewColor.OPAQUE)
				view.setViewColor(View.ViewColor.TRANSPARENT);
			else
				view.setViewColor((View.ViewColor) value);
			break;
		case MEMO_FONT_SIZE:
			((MemoPadView) view).setFontSize((Integer) value);
			break;
		case MEMO_TEXT:
			((MemoPadView) view).setText((String) value);
			break;
		case MEMO_ADD_ARROW:
			// Removal goes by equals, so the first arrow point equal to the saved one is dropped.
			if (undo)
				((MemoPadView) view).getArrows().remove(data);
			else
				((MemoPadView) view).getArrows().add((Point2D) data);
			break;
		case MEMO_DELETE_ARROW:
			// The pair holds the arrow's former index and point, so undo puts it back in the same
			// position.
			Pair<Integer, Point2D> arrow = (Pair<Integer, Point2D>) data;
			if (undo)
				((MemoPadView) view).getArrows().add(arrow.getLeft(), arrow.getRight());
			else
				((MemoPadView) view).getArrows().remove(arrow.getRight());
			break;
		}
	}
}
