/*
 * A toolbar with two buttons: Desktop View runs ShowDesktopAction and Sort Unarranged runs
 * SortUnarrangedAction.
 */
package selletec.reasoning_web.swingui;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class RWToolbar extends JToolBar {
	private JButton showButton;
	private JButton tagAnalysisButton;
	private JButton desktopButton;
	private JButton sortUnarrangedItemsButton;

	public RWToolbar() {
		desktopButton = new JButton("Desktop View");
		desktopButton.addActionListener(new ShowDesktopAction());
 
		sortUnarrangedItemsButton = new JButton ("Sort Unarranged");
		sortUnarrangedItemsButton.addActionListener(new SortUnarrangedAction());
		
		// The separator is added before either button, so it sits at the leading edge of the
		// toolbar.
		addSeparator();

		add(desktopButton);
		add(sortUnarrangedItemsButton);
	}
}
