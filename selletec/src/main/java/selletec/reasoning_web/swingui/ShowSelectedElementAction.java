package selletec.reasoning_web.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.reasoning_web.logical.GS_RWElement;

/**
 * Class for the action command to show an element selected in the global view panel.
 *
 */
public class ShowSelectedElementAction implements ActionListener {

	/**
	 * Process an action event.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Delegates to execute(), so the action can also run without an event.
		execute();
	}


	/**
	 * execute this action
	 */
	public void execute() {

		GS_RWElement element = RWGlobalViewPanel.getInstance().getSelectedElement();

		// With nothing selected in the global view, element is null and the action does nothing.
		if(element != null) {
			element.show();
		}
	}
}
