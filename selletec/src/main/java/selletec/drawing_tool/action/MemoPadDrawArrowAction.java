/*
 * Turns on arrow-point creation in the current ImageLabel state, which must be a UniSelectedState
 * or the cast throws ClassCastException.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;

public class MemoPadDrawArrowAction implements ActionListener {
	private View view;
	private SpreadCanvas canvas;

public MemoPadDrawArrowAction(Region r,SpreadCanvas canvas){
	this.view=r.getView();
	this.canvas=canvas;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The label returned here is not kept; the state is read through ImageLabel's static
		// getState.
		canvas.getImageLabel();
		((UniSelectedState)ImageLabel.getState()).setCreateArrowPointMode(true);
	}
}
