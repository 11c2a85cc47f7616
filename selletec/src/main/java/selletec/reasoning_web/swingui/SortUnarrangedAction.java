package selletec.reasoning_web.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stacks the unarranged boxes of the global view (those in the standby strip) down the strip.
 */
public class SortUnarrangedAction implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		// Acts on the single global view panel, building it if none exists yet.
		RWGlobalViewPanel.getInstance().sortUnarranged();
	}
}
