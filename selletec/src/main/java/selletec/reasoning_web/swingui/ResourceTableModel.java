/*
 * Holds a private list of resources and shows one per row, with the row count kept equal to the
 * list's size. Cells are worked out on demand in getValueAt by matching the column's name against
 * fixed labels. The same class therefore serves both the markup and the connection tables, which
 * differ only in their columns. getResource and indexOf map between rows and resources for the
 * tables' callers.
 */
package selletec.reasoning_web.swingui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import selletec.logical.GSResource;
import selletec.reasoning_web.logical.GSConnection;

/**
 * The model of a table of reasoning web resources, one a row. A cell is read from its row's
 * resource when drawn, by the column's label.
 */
@SuppressWarnings("serial")
public class ResourceTableModel extends DefaultTableModel {
	protected Object[] markupColumnIdentifiers = { "Name", "Type", "URI", "Version", "ID" };
	protected Object[] connectionColumnIdentifiers = { "Name", "Source", "Target", "URI", "Version", "ID" };

	private List<GSResource> resources = new ArrayList<GSResource>();

	public ResourceTableModel(int columnCount) {
		// The model starts with no rows; setResources sets the row count.
		super(0, columnCount);
	}

	public void setResources(List<? extends GSResource> resources) {
		// The list is copied, so later changes to the caller's list do not shift rows until
		// setResources is called again.
		this.resources = new ArrayList<GSResource>(resources);
		setRowCount(this.resources.size());
		fireTableDataChanged();
	}

	public GSResource getResource(int row) {
		// Out-of-range rows, -1 included, give null, which callers read as no resource.
		return row < 0 || row >= resources.size() ? null : resources.get(row);
	}

	public int indexOf(GSResource resource) {
		return resources.indexOf(resource);
	}

	@Override
	public Object getValueAt(int row, int column) {
		GSResource resource = resources.get(row);
		String label = String.valueOf(getColumnName(column));
		if (label.equals("Name"))
			return resource.getName();
		if (label.equals("Type"))
			return resource.getTypeString();
		if (label.equals("URI"))
			return resource.getURI();
		if (label.equals("Version"))
			return resource.getVersion();
		if (label.equals("ID"))
			return resource.getId();
		if (label.equals("Source"))
			return ((GSConnection) resource).getSourcePointer();
		if (label.equals("Target"))
			return ((GSConnection) resource).getTargetPointer();
		// A column whose name matches no label shows an empty cell.
		return null;
	}
}
