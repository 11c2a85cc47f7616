/*
 * Switches the reasoning web frame to the connection view and reloads it. It then selects the
 * resource pointer for this region and brings the frame to the front.
 */
package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Region;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.RWGlobalViewPanel;
import selletec.reasoning_web.swingui.ReasoningWebFrame;

/**
 * Shows the region in the reasoning web: the connection view with the region's pointer selected.
 */
public class ShowInRWAction implements ActionListener {
	private final Region region;

	public ShowInRWAction(Region region) {
		this.region = region;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ReasoningWebFrame frame = ReasoningWebFrame.getInstance();
		// The mode is set and the frame reloaded before select(), so the pointer is selected in
		// the view as reloaded.
		frame.setMode(ReasoningWebFrame.CONNECTION_VIEW);
		frame.reload();
		RWGlobalViewPanel.getInstance().select(GS_RWRepository.getInstance().getResourcePointer(region));
		frame.setVisible(true);
		frame.toFront();
	}
}
