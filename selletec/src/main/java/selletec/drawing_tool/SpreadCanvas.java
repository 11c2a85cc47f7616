package selletec.drawing_tool;

import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.RegionOperation;
import selletec.logical.Spread;
import selletec.smleditor.swingui.GSEditor;

/**
 * The scroll pane that shows a spread's image label (the page view).
 */
@SuppressWarnings("serial")
public class SpreadCanvas extends JScrollPane {
	private Spread spread;
	public ImageLabel imageLabel;
	private GSEditor editor;

	public SpreadCanvas(Spread spread) {
		// Both bars move 20 pixels per unit step, so arrow clicks and wheel notches cover a page
		// faster than single-pixel steps.
		getVerticalScrollBar().setUnitIncrement(20);
		getHorizontalScrollBar().setUnitIncrement(20);
		// The label reads the spread from the canvas in its constructor.
		this.spread = spread;
		imageLabel = new ImageLabel(this, spread.getImageIcon());
		setViewportView(imageLabel);
	}

	/** The GS editor that shows this page view, if any. */
	public void setGSEditor(GSEditor editor) {
		this.editor = editor;
	}

	public ImageLabel getImageLabel() {
		return imageLabel;
	}

	public Spread getSpread() {
		return spread;
	}

	/**
	 * The spread is set only in the constructor, so this always returns the same spread as
	 * getSpread.
	 */
	public Spread getCurrentSpread() {
		return spread;
	}

	/** Adds the region to the spread, with its undo record. */
	public void addRegion(Region region) {
		// The label adds the region first, then one ADD entry is pushed for it, with no second
		// operand.
		imageLabel.addRegion(region);
		spread.pushRegionUndoStack(new RegionOperation(RegionOperation.ADD, region, null, spread));
	}

	public void zoomIn() {
		imageLabel.zoomIn();
	}

	public void zoomOut() {
		imageLabel.zoomOut();
	}

	public void fullSize() {
		imageLabel.fullSize();
	}

	public void fitWidth() {
		imageLabel.fitWidth(getViewport().getWidth());
		// A scroll bar that the fitted page brings or drops resizes the viewport: fit to it again.
		validate();
		imageLabel.fitWidth(getViewport().getWidth());
	}

	public void fitHeight() {
		imageLabel.fitHeight(getViewport().getHeight());
		// As in fitWidth, the first fit can add or remove a scroll bar, so the fit is repeated on
		// the settled viewport.
		validate();
		imageLabel.fitHeight(getViewport().getHeight());
	}

	public void setCenterLocation(Point point) {
		imageLabel.setCenterLocation(point);
	}

	public void addTempView(View view) {
		imageLabel.addTempView(view);
	}

	/** 0: top left, 1: top right. */
	public void setPosition(int pos) {
		// Any value other than 0 or 1 leaves the view where it is.
		JViewport vp = getViewport();
		if (pos == 0)
			vp.setViewPosition(new Point(0, 0));
		if (pos == 1)
			vp.setViewPosition(new Point(imageLabel.getIcon().getIconWidth(), 0));
	}
}
