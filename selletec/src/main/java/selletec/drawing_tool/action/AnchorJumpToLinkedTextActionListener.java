package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.region.AnchorRegion;

/**
 * Shows the text an anchor is linked to (the GS editor makes anchors and shows their
 * text).
 */
public class AnchorJumpToLinkedTextActionListener implements ActionListener {
	/**
	 * The region is not kept, and a press changes nothing here.
	 */
	public AnchorJumpToLinkedTextActionListener(AnchorRegion region) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
