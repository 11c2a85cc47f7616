/*
 * Lays out the line segment editor's tool bar, its undo/redo bar and a line direction label left
 * to right. Both bars take their listeners from the editor passed in. setLineDirectionIcon changes
 * only the label.
 */
package selletec.smleditor.swingui;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import selletec.swingui.toolbar.HistoryToolBar;

import sml_editor.logical.LineDirection;

/**
 * The editor's tool bar, its undo/redo bar and the line direction of the page.
 */
@SuppressWarnings("serial")
public class LineSegEditorToolBarPanel extends JPanel {
	private LineSegEditorToolBar toolBar;
	private HistoryToolBar historyToolBar;
	private JLabel lineDirection = new JLabel();

	public LineSegEditorToolBarPanel(LineSegEditor parent) {
		// Left-aligned flow puts the parts in one row, wrapping when the panel is too narrow.
		super(new FlowLayout(FlowLayout.LEFT));
		toolBar = new LineSegEditorToolBar(parent);
		historyToolBar = new HistoryToolBar(parent.lsgEditor_undo, parent.lsgEditor_redo);
		add(toolBar);
		add(historyToolBar);
		add(lineDirection);
	}

	public void setLineDirectionIcon(LineDirection direction) {
		// Any value but VERTICAL, null included, shows horizontal.
		String name = direction == LineDirection.VERTICAL ? "vertical" : "horizontal";
		// The same word names the icon file under ./icons/ and is the label's text.
		lineDirection.setIcon(new ImageIcon("./icons/" + name + ".png"));
		lineDirection.setText(name);
		lineDirection.setToolTipText("Line direction: " + name);
	}

	public HistoryToolBar getHistoryToolBar() {
		return historyToolBar;
	}

	public LineSegEditorToolBar getToolBar() {
		return toolBar;
	}
}
