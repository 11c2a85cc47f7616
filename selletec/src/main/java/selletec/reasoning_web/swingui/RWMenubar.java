package selletec.reasoning_web.swingui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar of the reasoning web's connection view.
 */
@SuppressWarnings("serial")
public class RWMenubar extends JMenuBar {
	public RWMenubar() {
		JMenu menu = new JMenu("Element");
		JMenuItem show = new JMenuItem("Show Selected Element");
		// The same action a double click in the global view runs.
		show.addActionListener(new ShowSelectedElementAction());
		menu.add(show);
		add(menu);
	}
}
