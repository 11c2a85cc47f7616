package selletec.logical.visitor;

import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.TextSegment;
import selletec.reasoning_web.logical.GSConnection;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.WorkspaceWindow;

/**
 * Shows the visited resource: a spread becomes the page shown in the main window, a region and a
 * text segment open in the editor of their page, a connection shows its source. Resources without
 * a page are not shown here.
 */
public class ShowResourceVisitor implements Visitor {
	/**
	 * Directories, documents and baskets have no page, so these visits do nothing.
	 */
	@Override
	public void visit(SpreadDirectory directory) {
	}

	@Override
	public void visit(Spread spread) {
		WorkspaceWindow.getInstance().setSpread(spread);
	}

	@Override
	public void visit(Region region) {
		// Every visit opens a new editor window.
		new GSEditor(region).setVisible(true);
	}

	@Override
	public void visit(SmartDocument document) {
	}

	@Override
	public void visit(TextSegment segment) {
		new GSEditor(segment).setVisible(true);
	}

	@Override
	public void visit(ResourceBasket basket) {
	}

	@Override
	public void visit(GSConnection connection) {
		// A source pointer without a resource shows nothing. Otherwise the source is shown by this
		// same visitor, so its kind decides what opens.
		if (connection.getSourcePointer().getGSResource() != null)
			connection.getSourcePointer().getGSResource().accept(this);
	}
}
