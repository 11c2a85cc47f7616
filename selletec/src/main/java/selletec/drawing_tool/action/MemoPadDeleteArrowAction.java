package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.logical.Region;

/**
 * The next press on an arrow of the selected memo pad deletes that arrow.
 */
public class MemoPadDeleteArrowAction implements ActionListener {
	/**
	 * Neither argument is stored.
	 */
	public MemoPadDeleteArrowAction(Region r, SpreadCanvas canvas) {
	}

	/**
	 * The current state must be a UniSelectedState, or the cast throws ClassCastException.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		((UniSelectedState) ImageLabel.getState()).setDeleteArrowPointMode(true);
	}
}
