/*
 * Opens an OK/Cancel dialog with the memo pad's text in a scrollable area of six rows and thirty
 * columns. On OK it records the old and new text for undo, stores the new text and repaints the
 * workspace.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import selletec.drawing_tool.view.MemoPadView;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;

/**
 * Edits the text of a memo pad.
 */
public class MemoPadTextAction implements ActionListener {
	private final Region region;

	public MemoPadTextAction(Region region) {
		this.region = region;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Throws ClassCastException if the region's view is not a MemoPadView.
		MemoPadView view = (MemoPadView) region.getView();
		JTextArea area = new JTextArea(view.getText(), 6, 30);
		// Any answer other than OK, including closing the dialog, leaves the text untouched.
		if (JOptionPane.showConfirmDialog(WorkspaceWindow.getInstance(), new JScrollPane(area), "Memo pad text",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		Spread spread = region.getSpread();
		// Recorded before setText, so the pair holds the text as it was. The record is pushed even
		// when the text did not change.
		spread.pushRegionUndoStack(new RegionOperation(RegionOperation.MEMO_TEXT, region, new Pair<String, String>(view.getText(), area.getText()), spread));
		view.setText(area.getText());
		WorkspaceWindow.setUpdated(true);
		WorkspaceWindow.getInstance().repaint();
	}
}
