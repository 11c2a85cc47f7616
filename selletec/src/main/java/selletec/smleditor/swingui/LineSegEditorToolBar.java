/*
 * Builds the line segment editor's row of tool buttons, each calling an action listener held by
 * the editor. Buttons are added in call order, so the constructor's order is the order on screen.
 * The seven buttons that are kept in fields can be disabled one by one by the editor and are
 * re-enabled together by resetButtons. The other buttons are not kept in fields and stay enabled.
 */
package selletec.smleditor.swingui;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Tool buttons of the line segment editor; the button of the active mode is disabled.
 */
@SuppressWarnings("serial")
public class LineSegEditorToolBar extends JToolBar {
	/**
	 * These are the buttons that resetButtons and the disable methods act on.
	 */
	private JButton vertexButton, rectButton, polygonButton, autoButton, divideButton, changeIndexesButton,
			deleteButton;

	/**
	 * Each listener field of the editor is read once here, so the editor must have set them before
	 * building this toolbar.
	 */
	public LineSegEditorToolBar(LineSegEditor parent) {
		button("select.png", "Select lines (Shift: range, Ctrl: toggle)", parent.lsgEditor_select);
		vertexButton = button("vertex.png", "Edit vertexes (Alt+click deletes or adds a vertex)",
				parent.lsgEditor_editVertex);
		rectButton = button("rectangle.png", "Draw rectangle", parent.lsgEditor_drawRectangle);
		polygonButton = button("polygon.png", "Draw polygon (double-click to finish)", parent.lsgEditor_drawPolygon);
		autoButton = button("auto.png", "Semi-automatic line segmentation", parent.lsgEditor_autoDrawRectangles);
		divideButton = button("divide.png", "Divide the selected lines", parent.lsgEditor_divide);
		changeIndexesButton = button("changeindexes.png", "Change indexes", parent.lsgEditor_changeIndex);
		deleteButton = button("delete.png", "Delete lines", parent.lsgEditor_delete);
		button("deletenarrower.png", "Delete narrower lines", parent.lsgEditor_deleteNarrowerLines);
		button("zoomin.png", "Zoom in", parent.lsgEditor_zoomIn);
		button("zoomout.png", "Zoom out", parent.lsgEditor_zoomOut);
		button("moveandresize.png", "Move and resize lines", parent.lsgEditor_moveAndResize);
		button("rotate.png", "Rotate lines", parent.lsgEditor_rotate);
		button("info.png", "Line segment file information", parent.lsgEditor_info);
	}

	private JButton button(String icon, String tip, ActionListener listener) {
		// The icon path is relative to the working directory; a missing file gives a button with
		// no image rather than an error.
		JButton button = new JButton(new ImageIcon("./icons/" + icon));
		button.setToolTipText(tip);
		button.addActionListener(listener);
		add(button);
		return button;
	}

	public void resetButtons() {
		// Only the seven kept buttons are touched; the others are never disabled by this class.
		for (JButton b : new JButton[] { vertexButton, rectButton, polygonButton, autoButton, divideButton,
				changeIndexesButton, deleteButton })
			b.setEnabled(true);
	}

	/**
	 * Disabling one button does not re-enable another, so changing the marked mode takes
	 * resetButtons first.
	 */
	public void disableAutoButton() {
		autoButton.setEnabled(false);
	}

	public void disableDivideButton() {
		divideButton.setEnabled(false);
	}

	public void disableVertexedButton() {
		vertexButton.setEnabled(false);
	}

	public void disableRectButton() {
		rectButton.setEnabled(false);
	}

	public void disablePolygonButton() {
		polygonButton.setEnabled(false);
	}

	public void disableChangeIndexesButton() {
		changeIndexesButton.setEnabled(false);
	}

	public void disableDeleteButton() {
		deleteButton.setEnabled(false);
	}
}
