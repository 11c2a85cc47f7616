package selletec.reasoning_web.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the reasoning web window to its desktop view.
 */
public class ShowDesktopAction implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		// The desktop is refreshed before it is shown, so it appears with current data.
		ReasoningWebFrame.getInstance().getDesktopPanel().updateAll();
		ReasoningWebFrame.getInstance().setMode(ReasoningWebFrame.DESKTOP_VIEW);
	}
}
