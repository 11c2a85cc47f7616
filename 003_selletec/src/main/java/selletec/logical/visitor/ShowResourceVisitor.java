package selletec.logical.visitor;

import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.TextSegment;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.WorkspaceWindow;

/**
 * Shows the visited resource in the main window: a spread or a region's spread becomes the page
 * shown. Resources without a page are not shown here.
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
}
