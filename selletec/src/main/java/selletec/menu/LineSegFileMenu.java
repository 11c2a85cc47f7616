/*
 * File menu of a LineSegEditor. The type argument picks whether the first, Ctrl+S item saves as
 * XML or as Segfo, built with the flag true, while the two Save As items are built with false.
 * Information reuses the editor's info listener and Close runs the editor's window closing
 * routine.
 */
package selletec.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.toolbar.action.SaveLineSegmentsInSegfoFormatAction;
import selletec.swingui.toolbar.action.SaveLineSegmentsInXMLFormatAction;

/**
 * File menu of the line segment editor. type "xml" or "segfo" is the format that "Save" writes
 * into the DSC folder; either format can also be saved elsewhere.
 */
@SuppressWarnings("serial")
public class LineSegFileMenu extends JMenu {

	public LineSegFileMenu(final LineSegEditor parent, String type) {
		super("File");
		// Any type other than exactly "xml", including "XML", selects the Segfo save.
		boolean xml = type.equals("xml");
		JMenuItem save = item(xml ? "Save (XML)" : "Save (Segfo)", xml
				? new SaveLineSegmentsInXMLFormatAction(parent, true) : new SaveLineSegmentsInSegfoFormatAction(parent, true));
		// Ctrl+S is set only on this first save item.
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		item("Save As XML...", new SaveLineSegmentsInXMLFormatAction(parent, false));
		item("Save As Segfo...", new SaveLineSegmentsInSegfoFormatAction(parent, false));
		addSeparator();
		item("Information", parent.lsgEditor_info);
		item("Close", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.windowClosingOperation();
			}
		});
	}

	/**
	 * Adds the item to this menu and returns it so the caller can still set an accelerator.
	 */
	private JMenuItem item(String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		add(item);
		return item;
	}
}
