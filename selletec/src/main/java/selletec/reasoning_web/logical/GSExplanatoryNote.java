package selletec.reasoning_web.logical;

import selletec.logical.SmartDocument;
import selletec.logical.URICreator;

/**
 * The note that explains a connection of the reasoning web.
 */
public class GSExplanatoryNote extends SmartDocument {
	public GSExplanatoryNote() {
		initializeURIs();
	}

	@Override
	public String createURI() {
		// With id 3 this is HEADER followed by "explanatoryNote3".
		return URICreator.HEADER + getTypeString() + id;
	}

	@Override
	public String getTypeString() {
		return "explanatoryNote";
	}
}
