/*
 * Records a bookmark's color change on its spread's undo stack, applies the new color path to the
 * bookmark's view, marks the workspace as changed and repaints it. The constructor keeps its
 * fields only when the region is a BookmarkRegion; for any other region the view stays null and
 * actionPerformed does nothing.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.view.BookmarkView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.logical.region.BookmarkRegion;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

public class BookmarkChangeColorAction implements ActionListener{
	private View view;
	private String new_color;
	private Region region;
	private BookmarkRegion bookmark;

	public BookmarkChangeColorAction(Region region, String colorPath) {
		if(region instanceof BookmarkRegion){
		bookmark = (BookmarkRegion) region;
		this.view = region.getView();
		this.region=region;
		this.new_color=colorPath;
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if(view instanceof BookmarkView){

			Spread s=bookmark.getSpread();
			// The old color is read before setColorPath runs, so the undo pair holds the previous
			// and new colors rather than the new color twice.
			String old_color = ((BookmarkView)view).getColorPath();
			s.pushRegionUndoStack(new RegionOperation(RegionOperation.BOOKMARK_COLOR,bookmark,new Pair<String, String>(old_color, new_color), s));
			((BookmarkView)view).setColorPath(new_color);
			WorkspaceWindow.setUpdated(true);
			WorkspaceWindow.getInstance().repaint();
		}

	}

}
