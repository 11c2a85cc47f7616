package selletec.swingui;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import selletec.swingui.toolbar.ImageToolBar;
import sml_editor.logical.LineDirection;

/**
 * The toolbars of a window: the image toolbar and the line direction of the page shown.
 */
@SuppressWarnings("serial")
public class ToolBarPanel extends JPanel {
	private final ImageToolBar imageToolBar;
	private final JLabel lineDirectionLabel = new JLabel();

	public ToolBarPanel(AbstractGSWindow parent, boolean isInWorkspaceWindow) {
		super(new FlowLayout(FlowLayout.LEFT));
		imageToolBar = new ImageToolBar(parent);
		add(imageToolBar);
		add(lineDirectionLabel);
	}

	public void setLineDirectionIcon(LineDirection direction) {
		String name = direction == LineDirection.VERTICAL ? "vertical" : "horizontal";
		lineDirectionLabel.setIcon(new ImageIcon("./icons/" + name + ".png"));
		lineDirectionLabel.setToolTipText("Line direction: " + name);
	}

	public ImageToolBar getImageToolBar() {
		return imageToolBar;
	}
}
