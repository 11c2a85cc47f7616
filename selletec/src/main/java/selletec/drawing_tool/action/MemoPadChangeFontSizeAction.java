/*
 * Prompts for a memo pad's new font size and accepts only whole numbers from 10 to 30. It applies
 * the size to the view, pushes the old and new size onto the spread's undo stack and marks the
 * workspace updated. Cancel leaves everything as it was, and the region's view must be a
 * MemoPadView.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

public class MemoPadChangeFontSizeAction implements ActionListener{
	private View view;
	private SpreadCanvas canvas;
	private Region region;


	public MemoPadChangeFontSizeAction(SpreadCanvas canvas,Region r){
		this.view=r.getView();
		this.canvas=canvas;
		this.region=r;

	}


	@Override
	public void actionPerformed(ActionEvent e) {
		int old_size = ((MemoPadView)view).getFontSize();
		try {
			// The dialog is pre-filled with the current size, so with a size of 12 the user starts
			// from 12.
			String new_size_String = JOptionPane.showInputDialog("Please input a positive integer (not less than 10 or more than 30).", old_size);
			// This re-prompts on values outside 10 to 30 inclusive; cancel (null) leaves the size. For
			// example, "9" asks again and "30" is accepted.
			while(new_size_String != null && (Integer.parseInt(new_size_String)<10 || Integer.parseInt(new_size_String)>30)){
				new_size_String = JOptionPane.showInputDialog("Please input a positive integer not less than 10 or more than 30.", old_size);
			}
			if(new_size_String == null)
				return;
			// The loop has already parsed this string without error, so this parse cannot throw.
			Integer new_size=Integer.parseInt(new_size_String);
			((MemoPadView)view).setFontSize(new_size);

			Spread s=region.getSpread();
			s.pushRegionUndoStack(new RegionOperation(RegionOperation.MEMO_FONT_SIZE,region,new Pair<Integer, Integer>(old_size,new_size),s));
			WorkspaceWindow.setUpdated(true);
			// Sets ImageLabel's static rectangle-visible flag once the new size is in place.
			ImageLabel.setRectangleVisible(true);

		} catch (NumberFormatException error) {
			// Text that is not an integer, such as "abc" or "12.5", makes parseInt throw in the
			// loop condition and lands here, so no size is set and no undo entry is pushed.
			JOptionPane.showMessageDialog(canvas.getRootPane() , "An inappropriate value!");
		}

	}
}
