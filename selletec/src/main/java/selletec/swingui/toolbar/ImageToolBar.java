/*
 * Builds one toggle button per page-view tool, and every button starts disabled until enableIcons
 * is called. The first eight buttons share a ButtonGroup, so pressing one releases the others; the
 * last five get a plain DefaultButtonModel and act as ordinary push buttons. Drawing-mode buttons
 * install their mode on DefaultState and on the parent window, and the others use listeners built
 * with the parent window. setMode presses the button of a given type, and the constructor uses it
 * to press SELECT.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import selletec.swingui.toolbar.ImageToolBarComponent.IMAGETOOLBARCOMPONENT_TYPE;

import selletec.drawing_tool.drawing_mode.BookmarkMode;
import selletec.drawing_tool.drawing_mode.CloseUpRectangleMode;
import selletec.drawing_tool.drawing_mode.LinesMode;
import selletec.drawing_tool.drawing_mode.MarkerMode;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.action.CloseupActionListener;
import selletec.swingui.toolbar.action.DeleteActionListener;
import selletec.swingui.toolbar.action.DrawMemoPadActionListener;
import selletec.swingui.toolbar.action.SelectActionListener;
import selletec.swingui.toolbar.action.ZoomInOutActionListener;

/**
 * The page view's tools: the drawing modes (select, delete, rectangle, polygon, marker, bookmark,
 * memo pad, close-up; the one in use stays pressed), zoom in, zoom out, full size, fit width, fit
 * height. They are enabled once a page image is shown.
 */
@SuppressWarnings("serial")
public class ImageToolBar extends JToolBar {
	/** The mode shown when no drawing mode is in use. */
	public static final IMAGETOOLBARCOMPONENT_TYPE modeNone = IMAGETOOLBARCOMPONENT_TYPE.SELECT;
	/**
	 * Holds only the first eight buttons, and keeps at most one of them selected.
	 */
	private final ButtonGroup modes = new ButtonGroup();

	public ImageToolBar(AbstractGSWindow parent) {
		add(IMAGETOOLBARCOMPONENT_TYPE.SELECT, "select.png", "Select", new SelectActionListener(parent));
		add(IMAGETOOLBARCOMPONENT_TYPE.DELETER, "delete.png", "Delete", new DeleteActionListener(parent));
		add(IMAGETOOLBARCOMPONENT_TYPE.RECTANGLE, "rectangle.png", "Rectangle", mode(parent, CloseUpRectangleMode.getInstance()));
		add(IMAGETOOLBARCOMPONENT_TYPE.POLYGON, "polygon.png", "Polygon over lines", mode(parent, LinesMode.getInstance()));
		add(IMAGETOOLBARCOMPONENT_TYPE.MARKER, "marker.png", "Marker", mode(parent, MarkerMode.getInstance()));
		add(IMAGETOOLBARCOMPONENT_TYPE.BOOKMARK, "bookmark.png", "Bookmark", mode(parent, BookmarkMode.getInstance()));
		add(IMAGETOOLBARCOMPONENT_TYPE.MEMOPAD, "memopad.png", "Memo Pad", new DrawMemoPadActionListener(parent));
		add(IMAGETOOLBARCOMPONENT_TYPE.CLOSE_UP, "closeup.png", "Close-up", new CloseupActionListener(parent));
		add(IMAGETOOLBARCOMPONENT_TYPE.ZOOM_IN, "zoomin.png", "Zoom In", new ZoomInOutActionListener(parent, "ZoomIn"));
		add(IMAGETOOLBARCOMPONENT_TYPE.ZOOM_OUT, "zoomout.png", "Zoom Out", new ZoomInOutActionListener(parent, "ZoomOut"));
		add(IMAGETOOLBARCOMPONENT_TYPE.FULL_SIZE, "fullsize.png", "Full Size", new ZoomInOutActionListener(parent, "FullSize"));
		add(IMAGETOOLBARCOMPONENT_TYPE.FIT_WIDTH, "fitwidth.png", "Fit Width", new ZoomInOutActionListener(parent, "FitWidth"));
		add(IMAGETOOLBARCOMPONENT_TYPE.FIT_HEIGHT, "fitheight.png", "Fit Height", new ZoomInOutActionListener(parent, "FitHeight"));
		// Runs after every button exists, and presses the SELECT button even though it is still
		// disabled.
		setMode(modeNone);
	}

	/** Lasting regions are drawn in the mode. */
	private static ActionListener mode(AbstractGSWindow parent, Mode mode) {
		// Marks the mode as lasting, then hands the same instance to DefaultState and to the
		// parent window.
		return e -> {
			mode.setTemporary(false);
			DefaultState.getInstance().setMode(mode);
			parent.setMode(mode);
		};
	}

	/** Shows the mode of that type as the one in use. */
	public void setMode(IMAGETOOLBARCOMPONENT_TYPE type) {
		// Every component is cast to Button, so only Buttons may be added to this toolbar. If no
		// button has the type, nothing changes.
		for (int i = 0; i < getComponentCount(); i++)
			if (((Button) getComponent(i)).getImageToolBarComponentType() == type)
				((Button) getComponent(i)).setSelected(true);
	}

	private void add(IMAGETOOLBARCOMPONENT_TYPE type, String icon, String tip, ActionListener listener) {
		Button button = new Button(type, icon);
		// The count is read before the new button is added, so components 0 to 7 (SELECT through
		// CLOSE_UP) join the group and ZOOM_IN onward do not; reordering the constructor's calls
		// changes which buttons stay pressed.
		if (getComponentCount() < 8)
			modes.add(button);
		else
			button.setModel(new DefaultButtonModel());
		button.addActionListener(listener);
		button.setToolTipText(tip);
		button.setEnabled(false);
		// Calls the inherited JToolBar.add(Component), not this four-argument overload.
		add(button);
	}

	public void enableIcons() {
		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setEnabled(true);
	}

	/**
	 * Carries its tool type so that setMode can find it among the components.
	 */
	static class Button extends JToggleButton implements ImageToolBarComponent {
		private final IMAGETOOLBARCOMPONENT_TYPE type;

		Button(IMAGETOOLBARCOMPONENT_TYPE type, String icon) {
			super(new ImageIcon("./icons/" + icon));
			this.type = type;
		}

		@Override
		public IMAGETOOLBARCOMPONENT_TYPE getImageToolBarComponentType() {
			return type;
		}
	}
}
