/*
 * Prompts with the marker's current breadth and checks the answer. It then records the old and new
 * breadth for undo, applies the new value, marks the workspace as changed and repaints.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.MarkerView;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

/**
 * Asks for the breadth of a marker (a positive number, in page pixels).
 */
public class ChangeMarkerBreadthAction implements ActionListener {
	private final SpreadCanvas canvas;
	private final Region region;

	public ChangeMarkerBreadthAction(SpreadCanvas canvas, Region region) {
		this.canvas = canvas;
		this.region = region;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The region's view must be a MarkerView; any other view throws ClassCastException here.
		MarkerView view = (MarkerView) region.getView();
		String input = JOptionPane.showInputDialog(canvas.getRootPane(), "Breadth of the marker (a positive number)", view.getBreadth());
		// Cancel returns null and leaves the marker unchanged.
		if (input == null)
			return;
		double breadth;
		try {
			breadth = Double.parseDouble(input);
		} catch (NumberFormatException error) {
			// Unparsable text becomes 0, so it meets the same rejection as zero or negative input.
			breadth = 0;
		}
		// Written as a negated test so that NaN, which parseDouble accepts, fails too, along with
		// 0 and negatives. For example "2.5" passes, while "-1" and "abc" do not.
		if (!(breadth > 0)) {
			JOptionPane.showMessageDialog(canvas.getRootPane(), "An inappropriate value!");
			return;
		}
		Spread spread = region.getSpread();
		// Pushed before setBreadth, so the pair's first value is still the old breadth.
		spread.pushRegionUndoStack(new RegionOperation(RegionOperation.MARKER_BREADTH, region, new Pair<Double, Double>(view.getBreadth(), breadth), spread));
		view.setBreadth(breadth);
		WorkspaceWindow.setUpdated(true);
		canvas.repaint();
	}
}
