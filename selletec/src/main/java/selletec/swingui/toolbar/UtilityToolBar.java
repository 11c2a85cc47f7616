/*
 * Builds a toolbar with line segment display and reload buttons, plus either the line segment
 * editor button (workspace window) or the editor type and mode button (any other window, whose
 * parent is cast to GSEditor). The type and mode icon is cached in displayTyepAndModeButtonIcon,
 * and the getter picks one only while that field is null. So each setter first assigns the field
 * and then calls the getter, which hands it back unchanged. Icons are loaded on first use from the
 * ./icons folder relative to the working directory and then reused.
 */
package selletec.swingui.toolbar;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.action.LineSegEditorActionListener;
import selletec.swingui.toolbar.action.ReloadLinesActionListener;
import selletec.swingui.toolbar.action.ShowLinesActionListener;

/**
 * This class displays a toolbar for 
 * 1) displaying segment lines on the image
 * 2) re-displaying segment lines on the image
 * 3) opening LineSegEditor window
 * 4) changing editor types and image window position
 * 5) compacting editor window
 */
@SuppressWarnings("serial")
public class UtilityToolBar extends JToolBar {

	/**
	 * Assigned only when the toolbar is not in the workspace window; the icon methods read it, so
	 * they need a toolbar built with isInWorkspaceWindow false.
	 */
	GSEditor editor = null;
	JButton displayTyepAndModeButton;
	private  Icon displayTyepAndModeButtonIcon = null;
	private  Icon compactIcon = null;
	private  Icon leftIcon = null;
	private  Icon topIcon = null;
	private  Icon rightIcon = null;
	private  Icon bottomIcon = null;
	/**
	 * Created only in the workspace window, so its getter returns null elsewhere.
	 */
	private JButton linesegeditor;
	
	public UtilityToolBar(AbstractGSWindow parent, boolean isInWorkspaceWindow) {
		
		JButton linesegshow = new JButton(new ImageIcon("./icons/linesegment.png"));
		linesegshow.addActionListener(new ShowLinesActionListener(parent));
		linesegshow.setToolTipText("Line Segment Display Mode");
		add(linesegshow);
		
		if (isInWorkspaceWindow == true) {
			linesegeditor = new JButton(new ImageIcon("./icons/linesegmentediting2.png"));
			linesegeditor.addActionListener(new LineSegEditorActionListener());
			linesegeditor.setToolTipText("Open Line Segment Editor");
			add(linesegeditor);
		}
		
		JButton linesegreload = new JButton(new ImageIcon("./icons/linesegmentreload2.png"));
		linesegreload.addActionListener(new ReloadLinesActionListener(parent));
		linesegreload.setToolTipText("Reload Line Segments");
		add(linesegreload);
		
		if (isInWorkspaceWindow == false) {
			// Any parent outside the workspace window must be a GSEditor, or this cast throws
			// ClassCastException.
			this.editor = (GSEditor)parent;
			// The editor field is set first because the icon getter reads its type and mode.
			displayTyepAndModeButton = new JButton(getGSEditorTypeAndDisplayModeIcon());
			displayTyepAndModeButton.addActionListener(new GSEditorTypeAndModeButtonActionListener(editor));
			displayTyepAndModeButton.setToolTipText("Change editor type (click) and image pane position (alt + click)");
			add(displayTyepAndModeButton);
		}
	}

	/**
	 * Returns the icon showing the editor type and display mode.
	 * The icon is chosen only while none has been set yet.
	 * @return the current type and display mode icon
	 */
	public Icon getGSEditorTypeAndDisplayModeIcon()	{
	
		int type = editor.getEditorType();
		int mode = editor.getDisplayMode();
		// Once an icon is cached, type and mode are still read but ignored; a compact editor gets
		// the compact icon, and a full editor in mode 2 gets the left icon.
		if (displayTyepAndModeButtonIcon == null) {
			// the compact editor shows the compact icon, the full one its image position
			if (type == GSEditor.COMPACT) {
				displayTyepAndModeButtonIcon = getGSEditorTypeAndDisplayModeIconToCompactIcon();
			} else {
				displayTyepAndModeButtonIcon = getGSEditorFullTypeAndDisplayModeIcon(mode);
			}
		}
		return displayTyepAndModeButtonIcon;
	}
	
	
	private Icon getGSEditorTypeAndDisplayModeIconToCompactIcon() {
		if (compactIcon == null) {
			compactIcon = new ImageIcon("./icons/compact.png");
		}
		return compactIcon;
	}
	
	/**
	 * Maps mode 0 to top, 1 to bottom, 2 to left and 3 to right; any other value falls back to the
	 * left icon.
	 */
	private Icon getGSEditorFullTypeAndDisplayModeIcon(int mode) {

		switch(mode) {
		case 0:
			if (topIcon == null) {
				topIcon = new ImageIcon("./icons/top.png");
			}
			return topIcon;
		case 1:
			if (bottomIcon == null) {
				bottomIcon = new ImageIcon("./icons/bottom.png");
			}
			return bottomIcon;
		case 2:
			if (leftIcon == null) {
				leftIcon = new ImageIcon("./icons/left.png");
			}
			return leftIcon;
		case 3:
			if (rightIcon == null) {
				rightIcon = new ImageIcon("./icons/right.png");
			}
			return rightIcon;
		}
		if (leftIcon == null) {
			leftIcon = new ImageIcon("./icons/left.png");
		}
		return leftIcon;
	}


	/**
	 * Pushes the cached icon to the button without recomputing it, then validates and repaints so
	 * the toolbar shows the change.
	 */
	public void updateGSEditorTypeAndDisplayModeIcon() {
		displayTyepAndModeButton.setIcon(displayTyepAndModeButtonIcon);
		this.validate();
		this.repaint();
	}
	
	
	public void setGSEditorTypeAndDisplayModeIconToCompactEditorIcon() {
		displayTyepAndModeButtonIcon = getGSEditorTypeAndDisplayModeIconToCompactIcon();
		displayTyepAndModeButton.setIcon(getGSEditorTypeAndDisplayModeIcon());
	}
	
	/**
	 * Uses the editor's current mode, so the editor's mode should be updated before this is
	 * called.
	 */
	public void setGSEditorTypeAndDisplayModeIconToFullEditorIcon() {
		int mode =  editor.getDisplayMode();
		displayTyepAndModeButtonIcon = getGSEditorFullTypeAndDisplayModeIcon(mode);
		displayTyepAndModeButton.setIcon(getGSEditorTypeAndDisplayModeIcon());
	}
	
	/**
	 * Wraps after mode 3: for mode 3, (3 + 1) % 4 gives 0, the top icon; the editor's own mode is
	 * not changed here.
	 */
	public void setGSEditorTypeAndDisplayModeIconToNextFullEditorIcon() {
		int mode = editor.getDisplayMode();
		// cycles through the four display modes
		displayTyepAndModeButtonIcon = getGSEditorFullTypeAndDisplayModeIcon((mode + 1) % 4);
		displayTyepAndModeButton.setIcon(getGSEditorTypeAndDisplayModeIcon());
	}


	public JButton getLineSegEditorButton() {
		return linesegeditor;
	}
}
