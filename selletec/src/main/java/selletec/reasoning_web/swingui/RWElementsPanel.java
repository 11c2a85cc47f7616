/*
 * Shows the reasoning web's markups and connections in two stacked tables and keeps them in step
 * with the global view panel. Each table's selection listener clears the other table and passes
 * its element to the shared RWGlobalViewPanel instance, so at most one element is selected across
 * both tables. One mouse listener serves both tables. reload rebuilds both tables from the
 * GS_RWRepository singleton and then reloads the global view. update calls reload whenever an
 * Observable this panel is registered with notifies it.
 */
package selletec.reasoning_web.swingui;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import selletec.logical.GSResource;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GSResourcePointer;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.action.ConnectionRightClickMenu;

/**
 * The markups (resources registered with the reasoning web) and the connections, in two tables.
 * Selecting a row selects its element in the global view; a double click shows it; a right click
 * on a connection gives its menu. The tables follow every change of the reasoning web.
 */
@SuppressWarnings("serial")
public class RWElementsPanel extends JPanel implements Observer {
	private final ResourceTable markupTable = new ResourceTable(new MarkupTableModel()) {
	};
	private final ResourceTable connectionTable = new ResourceTable(new ConnectionTableModel()) {
	};

	public RWElementsPanel() {
		// Two rows and one column: markups on top, connections below, each getting half the
		// height.
		super(new GridLayout(2, 1));
		JScrollPane markups = new JScrollPane(markupTable);
		markups.setBorder(BorderFactory.createTitledBorder("Markups"));
		JScrollPane connections = new JScrollPane(connectionTable);
		connections.setBorder(BorderFactory.createTitledBorder("Connections"));
		add(markups);
		add(connections);
		markupTable.getSelectionModel().addListSelectionListener(e -> {
			GSResource resource = selected(markupTable);
			// Events fired while the selection is still changing are skipped, so the global view
			// is updated once per finished selection.
			if (!e.getValueIsAdjusting() && resource != null) {
				connectionTable.clearSelection();
				// The table holds resources, but the global view selects by pointer, so the
				// repository maps the resource back to its pointer.
				RWGlobalViewPanel.getInstance().select(GS_RWRepository.getInstance().getResourcePointer(resource));
			}
		});
		connectionTable.getSelectionModel().addListSelectionListener(e -> {
			GSResource connection = selected(connectionTable);
			if (!e.getValueIsAdjusting() && connection != null) {
				markupTable.clearSelection();
				RWGlobalViewPanel.getInstance().select((GSConnection) connection);
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The cast holds because this adapter is only added to the two tables.
				ResourceTable table = (ResourceTable) e.getSource();
				int row = table.rowAtPoint(e.getPoint());
				// The row under the cursor is selected on any button, so a right click acts on the
				// clicked row rather than on an earlier selection.
				if (row >= 0)
					table.setRowSelectionInterval(row, row);
				// The connection menu is offered only in the connection table; in the markup table
				// a right click only selects.
				if (SwingUtilities.isRightMouseButton(e) && table == connectionTable && selected(table) != null)
					new ConnectionRightClickMenu(selected(table)).show(table, e.getX(), e.getY());
				else if (e.getClickCount() == 2 && selected(table) != null)
					selected(table).show();
			}
		};
		markupTable.addMouseListener(mouse);
		connectionTable.addMouseListener(mouse);
		reload();
	}

	/**
	 * Gives null when no row is selected, because getResource returns null for an index outside
	 * the rows.
	 */
	private static GSResource selected(ResourceTable table) {
		return table.getResourceTableModel().getResource(table.getSelectedResourceIndex());
	}

	/** Fills the tables and the global view from the reasoning web. */
	public void reload() {
		List<GSResource> markups = new ArrayList<GSResource>();
		// Pointers without a resource get no markup row.
		for (GSResourcePointer pointer : GS_RWRepository.getInstance().getResourcePointers())
			if (pointer.getGSResource() != null)
				markups.add(pointer.getGSResource());
		markupTable.getResourceTableModel().setResources(markups);
		connectionTable.getResourceTableModel().setResources(GS_RWRepository.getInstance().getConnections());
		RWGlobalViewPanel.getInstance().reload();
	}

	public ResourceTable getMarkupTable() {
		return markupTable;
	}

	public ResourceTable getConnectionTable() {
		return connectionTable;
	}

	@Override
	public void update(Observable o, Object arg) {
		// The notification's source and argument are ignored; any change triggers a full reload.
		reload();
	}
}
