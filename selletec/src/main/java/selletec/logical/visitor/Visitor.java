/*
 * Double-dispatch interface: a resource's accept calls the visit overload for its own kind, as
 * TextSegment does, so an implementation handles each resource kind in one method without type
 * checks.
 */
package selletec.logical.visitor;

import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.TextSegment;
import selletec.reasoning_web.logical.GSConnection;

/**
 * One visit per kind of workspace resource.
 */
public interface Visitor {
	void visit(SpreadDirectory directory);

	void visit(Spread spread);

	void visit(Region region);

	void visit(SmartDocument document);

	void visit(TextSegment segment);

	void visit(ResourceBasket basket);

	void visit(GSConnection connection);
}
