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
 * Shows the visited resource in the main window: a spread or a region's spread becomes the page
 * shown, a connection shows its source. Resources without a page are not shown here.
 */
public class ShowResourceVisitor implements Visitor {
	@Override
	public void visit(SpreadDirectory directory) {
	}

	@Override
	public void visit(Spread spread) {
		WorkspaceWindow.getInstance().setSpread(spread);
	}

	@Override
	public void visit(Region region) {
		WorkspaceWindow.getInstance().setSpread(region.getSpread());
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
		if (connection.getSourcePointer().getGSResource() != null)
			connection.getSourcePointer().getGSResource().accept(this);
	}
}
