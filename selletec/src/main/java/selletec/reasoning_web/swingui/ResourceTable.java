package selletec.reasoning_web.swingui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The abstract class for the tables to store the resources in Reasoning Web.
 *
 */
public abstract class ResourceTable extends JTable {

	// Constructor
	public ResourceTable( ResourceTableModel model ){
		super();

		// Set the model
		setModel( model );

		// Set to single selection
		setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	}


	//==========================================================================
	// Getter methods
	//==========================================================================

	public int getSelectedResourceIndex(){
		// Returns -1 when no row is selected; callers must check before using it as an index.
		return getSelectedRow();
	}


	//==========================================================================
	// Common methods
	//==========================================================================

	@Override
	public boolean isCellEditable(int row, int column){
		// Every cell is read-only, whatever the model allows.
		return false;
	}

	// Get the table model
	public ResourceTableModel getResourceTableModel(){
		// The constructor installs a ResourceTableModel, so the cast holds; a later setModel with
		// another TableModel would make it throw.
		return (ResourceTableModel)getModel();
	}


	//==========================================================================
	// Table model listeners for each table
	//==========================================================================

	// Table model listeners for the Markup table.
	class MarkupTableModelListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {}
	}

	// Table model listeners for the Connection table.
	class ConnectionTableModelListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {}
	}

}
