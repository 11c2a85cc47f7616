/*
 * Records and applies a bookmark size change, pushing a BOOKMARK_SIZE entry with the old and new
 * size before resizing the view. The old size is read once, when the action is constructed, not
 * when it fires. The region's view must be a BookmarkView, or the constructor's cast throws
 * ClassCastException.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.view.BookmarkView;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.logical.region.BookmarkRegion;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

public class BookmarkSizeAction implements ActionListener{
	BookmarkRegion bookmark;
	double old_size,new_size;
	public BookmarkSizeAction(BookmarkRegion region,double size){
		this.bookmark=region;
		this.new_size=size;
		BookmarkView bookmarkView=(BookmarkView)bookmark.getView();
		this.old_size=bookmarkView.getSize();
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		Spread s=bookmark.getSpread();
		s.pushRegionUndoStack(new RegionOperation(RegionOperation.BOOKMARK_SIZE,bookmark,new Pair<Double, Double>(old_size,new_size),s));
		BookmarkView bookmarkView=(BookmarkView)bookmark.getView();
		bookmarkView.setSize(new_size);
		WorkspaceWindow.setUpdated(true);
	}

}
