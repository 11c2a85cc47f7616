/*
 * An empty Swing menu that adds no items of its own.
 */
package selletec.menu;

import javax.swing.JMenu;

@SuppressWarnings("serial")
public class EditMenu extends JMenu {
}
