/*
 * Mirrors the line segment editor's toolbar: each item is wired to the editor's existing action
 * listener, so menu and toolbar run the same code. Only Select All has its own listener here. Ctrl
 * accelerators are given to Select All, Undo and Redo; the other items pass 0 and get none.
 */
package selletec.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * Tool menu of the line segment editor: the tools of its toolbar, and "Select All".
 */
@SuppressWarnings("serial")
public class LineSegToolMenu extends JMenu {

	public LineSegToolMenu(String title, final LineSegEditor parent) {
		super(title);
		item("Select", parent.lsgEditor_select, 0);
		// Marks each line of the editor's edit list as selected on the image label, by index from
		// 0 to size minus 1, then repaints the editor so the selection shows.
		item("Select All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LineSegEditorImageLabel label = parent.getLineSegEditorImageLabel();
				for (int i = 0; i < parent.getLinesForEdit().size(); i++)
					label.setIsSelected(i, true);
				parent.repaint();
			}
		}, KeyEvent.VK_A);
		item("Edit Vertexes", parent.lsgEditor_editVertex, 0);
		item("Draw Rectangle", parent.lsgEditor_drawRectangle, 0);
		item("Draw Polygon", parent.lsgEditor_drawPolygon, 0);
		item("Semi-automatic Segmentation", parent.lsgEditor_autoDrawRectangles, 0);
		item("Divide", parent.lsgEditor_divide, 0);
		item("Change Indexes", parent.lsgEditor_changeIndex, 0);
		item("Delete", parent.lsgEditor_delete, 0);
		item("Delete Narrower Lines", parent.lsgEditor_deleteNarrowerLines, 0);
		addSeparator();
		item("Undo", parent.lsgEditor_undo, KeyEvent.VK_Z);
		item("Redo", parent.lsgEditor_redo, KeyEvent.VK_Y);
		item("Zoom In", parent.lsgEditor_zoomIn, 0);
		item("Zoom Out", parent.lsgEditor_zoomOut, 0);
		item("Move and Resize", parent.lsgEditor_moveAndResize, 0);
		item("Rotate", parent.lsgEditor_rotate, 0);
	}

	/**
	 * A ctrlKey of 0 means no shortcut; any other key code becomes Ctrl plus that key, e.g. VK_Z
	 * gives Ctrl+Z.
	 */
	private void item(String text, ActionListener listener, int ctrlKey) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		if (ctrlKey != 0)
			item.setAccelerator(KeyStroke.getKeyStroke(ctrlKey, KeyEvent.CTRL_MASK));
		add(item);
	}
}
