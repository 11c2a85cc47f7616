/*
 * Draws the reasoning web as boxes and arrows and lets the user select, move and open them. One
 * lazily created instance is shared by the whole program. The panel keeps a box view per resource
 * pointer; lines are computed on each paint from box centres, so moving a box moves its lines. At
 * most one of selectedView and selectedConnection is set, since each select method clears the
 * other. A press records last, a drag moves the selected box by the offset from last, and a
 * release fixes the box and grows the panel.
 */
package selletec.reasoning_web.swingui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GSResourcePointer;
import selletec.reasoning_web.logical.GS_RWElement;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.action.ConnectionRightClickMenu;
import selletec.reasoning_web.swingui.view.ResourcePointerView;

/**
 * The global view of the reasoning web: a box per resource pointer, a line per connection. New
 * boxes wait, unarranged, in the standby strip on the left; the user drags them out. A box or a
 * connection line is selected by a click, a connection's menu comes with a right click.
 */
@SuppressWarnings("serial")
public class RWGlobalViewPanel extends JPanel {
	/** The x of a box in the standby strip, and the step between the boxes sorted there. */
	public static final int STANDBY_X = 3;
	/**
	 * Boxes stacked by sortUnarranged start at y 10 and are placed 25 apart: y 10, 35, 60 and so
	 * on.
	 */
	public static final int STANDBY_STEP = 25;

	private static RWGlobalViewPanel instance;

	/**
	 * A LinkedHashMap keeps the order in which pointers were added; painting, hit testing and
	 * sortUnarranged all follow it.
	 */
	private final Map<GSResourcePointer, ResourcePointerView> views = new LinkedHashMap<GSResourcePointer, ResourcePointerView>();
	private ResourcePointerView selectedView;
	private GSConnection selectedConnection;
	/**
	 * The drag anchor; it is set on press and cleared on release, so a drag with no press first
	 * moves nothing.
	 */
	private Point2D last;

	public static synchronized RWGlobalViewPanel getInstance() {
		if (instance == null)
			instance = new RWGlobalViewPanel();
		return instance;
	}

	private RWGlobalViewPanel() {
		setBackground(Color.white);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				last = e.getPoint();
				// Boxes are tested before lines, so a click on a box that lies over a line selects
				// the box.
				ResourcePointerView view = viewAt(e.getPoint());
				if (view != null)
					select(view.getElement() instanceof GSResourcePointer ? (GSResourcePointer) view.getElement() : null);
				else
					select(connectionAt(e.getPoint()));
				if (SwingUtilities.isRightMouseButton(e) && selectedConnection != null)
					new ConnectionRightClickMenu(selectedConnection).show(RWGlobalViewPanel.this, e.getX(), e.getY());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (selectedView != null && last != null) {
					// The move is relative to the previous drag event, not the press: from last
					// (100, 50) to (110, 55) moves the box by (10, 5), and last becomes (110, 55).
					selectedView.moveBy(new Point2D.Double(e.getX() - last.getX(), e.getY() - last.getY()));
					last = e.getPoint();
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (selectedView != null) {
					selectedView.adjustLocation();
					// The panel may need to grow after the box is placed, so its size is
					// recomputed.
					updateSize();
				}
				last = null;
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && getSelectedElement() != null)
					new ShowSelectedElementAction().execute();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** Makes a box for each new pointer of the reasoning web and drops those of removed ones. */
	public void reload() {
		List<GSResourcePointer> pointers = GS_RWRepository.getInstance().getResourcePointers();
		// Existing views are kept rather than rebuilt, so boxes keep their positions across
		// reloads; only views of pointers no longer in the repository are dropped.
		views.keySet().retainAll(pointers);
		for (GSResourcePointer pointer : pointers)
			if (!views.containsKey(pointer))
				views.put(pointer, new ResourcePointerView(pointer));
		// A selection whose box or connection no longer exists is dropped, so painting and
		// getSelectedElement never refer to removed elements.
		if (selectedView != null && !views.containsValue(selectedView))
			selectedView = null;
		if (!GS_RWRepository.getInstance().getConnections().contains(selectedConnection))
			selectedConnection = null;
		updateSize();
	}

	/** Stacks the boxes of the standby strip down the strip, in the order of the pointers. */
	public void sortUnarranged() {
		int y = 10;
		// Only boxes still in the standby strip are moved; boxes the user placed keep their
		// positions.
		for (ResourcePointerView view : views.values())
			if (view.isInStanbyArea()) {
				view.setRectangle(STANDBY_X, y);
				y += STANDBY_STEP;
			}
		updateSize();
	}

	public ResourcePointerView getView(GSResourcePointer pointer) {
		return views.get(pointer);
	}

	/** Selects the pointer's box (none for null). */
	public void select(GSResourcePointer pointer) {
		selectedConnection = null;
		if (selectedView != null)
			selectedView.setIsSelected(false);
		selectedView = pointer == null ? null : views.get(pointer);
		if (selectedView != null) {
			selectedView.setIsSelected(true);
			// This brings the box into view when the panel sits in a scroll pane.
			scrollRectToVisible(selectedView.getRectangle().getBounds());
		}
		repaint();
	}

	/** Selects the connection's line (none for null). */
	public void select(GSConnection connection) {
		// Clearing the box selection first keeps a box and a connection from being selected at
		// once.
		select((GSResourcePointer) null);
		selectedConnection = connection;
		repaint();
	}

	/** The resource of the selected box or the selected connection; null when none. */
	public GS_RWElement getSelectedElement() {
		if (selectedConnection != null)
			return selectedConnection;
		// The box's pointer may have no resource, so the result can be null even while a box is
		// selected.
		return selectedView == null ? null : ((GSResourcePointer) selectedView.getElement()).getGSResource();
	}

	private ResourcePointerView viewAt(Point point) {
		ResourcePointerView found = null;
		// The last match wins, and boxes are painted in the same order, so overlapping boxes
		// resolve to the one drawn on top.
		for (ResourcePointerView view : views.values())
			if (view.contains(point))
				found = view;
		return found;
	}

	private GSConnection connectionAt(Point point) {
		for (GSConnection connection : GS_RWRepository.getInstance().getConnections()) {
			Line2D line = line(connection);
			// A click within 4 pixels of the line's segment hits it; the first such connection in
			// repository order is chosen.
			if (line != null && line.ptSegDist(point) < 4)
				return connection;
		}
		return null;
	}

	private Line2D line(GSConnection connection) {
		ResourcePointerView source = views.get(connection.getSourcePointer());
		ResourcePointerView target = views.get(connection.getTargetPointer());
		// A connection whose source or target has no box has no line, so it is neither drawn nor
		// clickable.
		if (source == null || target == null)
			return null;
		Rectangle2D s = source.getRectangle(), t = target.getRectangle();
		return new Line2D.Double(s.getCenterX(), s.getCenterY(), t.getCenterX(), t.getCenterY());
	}

	private void updateSize() {
		int width = 400, height = 300;
		for (ResourcePointerView view : views.values()) {
			// The panel is at least 400 by 300 and extends 250 past the rightmost box edge and 20
			// below the lowest: a box ending at x 500 gives width 750.
			width = Math.max(width, (int) view.getRectangle().getMaxX() + 250);
			height = Math.max(height, (int) view.getRectangle().getMaxY() + 20);
		}
		setPreferredSize(new Dimension(width, height));
		// revalidate lets an enclosing scroll pane pick up the new preferred size.
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		g.setColor(Color.lightGray);
		// The grey band, 21 pixels wide down the left edge, marks the standby strip.
		g.fillRect(0, 0, 21, getHeight());
		// The repository's list is copied before iterating it.
		for (GSConnection connection : new ArrayList<GSConnection>(GS_RWRepository.getInstance().getConnections())) {
			Line2D line = line(connection);
			if (line == null)
				continue;
			g.setColor(connection == selectedConnection ? Color.red : Color.blue);
			g.setStroke(new BasicStroke(connection == selectedConnection ? 2f : 1f));
			g.draw(line);
			double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
			// The arrowhead's tip is placed 9 pixels back from the target's centre along the line;
			// two 8 pixel strokes open 0.4 radians on each side of the line.
			double x = line.getX2() - 9 * Math.cos(angle), y = line.getY2() - 9 * Math.sin(angle);
			g.draw(new Line2D.Double(x, y, x - 8 * Math.cos(angle - 0.4), y - 8 * Math.sin(angle - 0.4)));
			g.draw(new Line2D.Double(x, y, x - 8 * Math.cos(angle + 0.4), y - 8 * Math.sin(angle + 0.4)));
			// The name is drawn at the line's midpoint, 3 pixels above it.
			g.drawString(connection.getName(), (float) ((line.getX1() + line.getX2()) / 2),
					(float) ((line.getY1() + line.getY2()) / 2) - 3);
		}
		// The stroke is reset so that a selected line's thicker stroke is not applied to the
		// boxes.
		g.setStroke(new BasicStroke(1f));
		g.setColor(Color.black);
		// Boxes are drawn after the lines, so they cover the line ends at their centres.
		for (ResourcePointerView view : views.values())
			view.drawShape(g);
		if (selectedView != null) {
			g.setColor(Color.red);
			selectedView.select(g);
		}
	}
}
