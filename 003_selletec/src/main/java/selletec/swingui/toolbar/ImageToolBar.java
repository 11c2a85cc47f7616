package selletec.swingui.toolbar;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.swingui.toolbar.ImageToolBarComponent.IMAGETOOLBARCOMPONENT_TYPE;

import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.action.SelectActionListener;
import selletec.swingui.toolbar.action.ZoomInOutActionListener;

/**
 * The page view's tools: select, zoom in, zoom out, full size, fit width, fit height. They are
 * enabled once a page image is shown.
 */
@SuppressWarnings("serial")
public class ImageToolBar extends JToolBar {

	public ImageToolBar(AbstractGSWindow parent) {
		add(IMAGETOOLBARCOMPONENT_TYPE.SELECT, "select.png", "Select", new SelectActionListener(parent));
		add(IMAGETOOLBARCOMPONENT_TYPE.ZOOM_IN, "zoomin.png", "Zoom In", new ZoomInOutActionListener(parent, "ZoomIn"));
		add(IMAGETOOLBARCOMPONENT_TYPE.ZOOM_OUT, "zoomout.png", "Zoom Out", new ZoomInOutActionListener(parent, "ZoomOut"));
		add(IMAGETOOLBARCOMPONENT_TYPE.FULL_SIZE, "fullsize.png", "Full Size", new ZoomInOutActionListener(parent, "FullSize"));
		add(IMAGETOOLBARCOMPONENT_TYPE.FIT_WIDTH, "fitwidth.png", "Fit Width", new ZoomInOutActionListener(parent, "FitWidth"));
		add(IMAGETOOLBARCOMPONENT_TYPE.FIT_HEIGHT, "fitheight.png", "Fit Height", new ZoomInOutActionListener(parent, "FitHeight"));
	}

	private void add(IMAGETOOLBARCOMPONENT_TYPE type, String icon, String tip, ActionListener listener) {
		Button button = new Button(type, icon);
		button.addActionListener(listener);
		button.setToolTipText(tip);
		button.setEnabled(false);
		add(button);
	}

	public void enableIcons() {
		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setEnabled(true);
	}

	static class Button extends JButton implements ImageToolBarComponent {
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
