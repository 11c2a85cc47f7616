/*
 * Applies a ViewColor to a memo pad or marker view, first pushing the previous and new color onto
 * the region's spread undo stack, then marks the workspace as updated. Views of any other type are
 * left unchanged and nothing is recorded.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.view.MarkerView;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

public class ChangeColorAction implements ActionListener {


	View view;
	View.ViewColor color;
	Region region;


	public ChangeColorAction(Region r,View.ViewColor c) {
		region=r;
		this.view = r.getView();
		this.color =c;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (view  instanceof MemoPadView){
			// Read before setViewColor, so the pair holds the color being replaced.
			View.ViewColor old_color = ((MemoPadView)view).getViewColor();

			Spread s=region.getSpread();

			s.pushRegionUndoStack(new RegionOperation(RegionOperation.MEMO_COLOR,region,new Pair<View.ViewColor, View.ViewColor>(old_color,color),s));

			view.setViewColor(color);
			WorkspaceWindow.setUpdated(true);
		}
		// This branch differs from the memo pad one only in the MARKER_COLOR operation code passed
		// to RegionOperation.
		if(view  instanceof MarkerView){
			View.ViewColor old_color = ((MarkerView)view).getViewColor();
			Spread s=region.getSpread();
			s.pushRegionUndoStack(new RegionOperation(RegionOperation.MARKER_COLOR,region,new Pair<View.ViewColor, View.ViewColor>(old_color,color),s));
			view.setViewColor(color);
			WorkspaceWindow.setUpdated(true);
		}

	}

}
