/*
 * The top area of a line-segment editor: a menu bar across the top, a toolbar panel on the left
 * and the tilt-image panel on the right. Its accessors delegate to the toolbar panel.
 */
package selletec.smleditor.swingui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import selletec.logical.Preference;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.HistoryToolBar;
import selletec.swingui.toolbar.action.LineSegEditorTiltImagePanel;

import sml_editor.logical.LineDirection;

public class LineSegEditorNorthPanel extends JPanel{

	private LineSegEditorGSMenuBar menuBar;
	private LineSegEditorToolBarPanel toolBarPanel;
	private LineSegEditorTiltImagePanel tiltPanel;

	/**
	 * Builds nothing and leaves all three fields null, so the delegating accessors below work only
	 * after the other constructor.
	 */
	public LineSegEditorNorthPanel(AbstractGSWindow parent){}

	public LineSegEditorNorthPanel(LineSegEditorTiltImagePanel tiltPanel,LineSegEditor parent){
		// The preferred line-segment file type chooses which file menu the menu bar shows first.
		menuBar = new LineSegEditorGSMenuBar(parent,Preference.getInstance().getLineSegFileDefaultType());
		toolBarPanel = new LineSegEditorToolBarPanel(parent);
		this.tiltPanel=tiltPanel;
		this.setLayout(new BorderLayout());
		this.add(menuBar, BorderLayout.NORTH);
		this.add(toolBarPanel, BorderLayout.WEST);
		this.add(this.tiltPanel, BorderLayout.EAST);
		this.validate();
	}

	public void setLineDirectionIcon(LineDirection direction) {
		toolBarPanel.setLineDirectionIcon(direction);
	}
	public HistoryToolBar getHistoryToolBar(){
		return toolBarPanel.getHistoryToolBar();
	}
	public LineSegEditorToolBarPanel getToolBarPanel() {
		return toolBarPanel;
	}
	public LineSegEditorToolBar getToolBar() {
		return toolBarPanel.getToolBar();
	}
}
