/*
 * A directed link between two resources, held through their pointers, plus the note explaining it.
 * It takes part in the resource model: visitors dispatch on it, and its URI joins the shared
 * header, the type string and the id. Its zombie flag changes only through makeItZombie and
 * resuscitate.
 */
package selletec.reasoning_web.logical;

import reasoning_web.logical.Connection;
import selletec.logical.GSResource;
import selletec.logical.URICreator;
import selletec.logical.visitor.Visitor;

/**
 * A connection of the reasoning web from a source resource to a target resource, with its note.
 */
public class GSConnection extends GSResource implements Connection {
	private final GSResourcePointer source;
	private final GSResourcePointer target;
	private final GSExplanatoryNote note;
	/**
	 * False on construction. It marks the connection itself, apart from whether its end pointers
	 * are zombies.
	 */
	private boolean zombie;

	public GSConnection(GSResourcePointer source, GSResourcePointer target, GSExplanatoryNote note) {
		this.source = source;
		this.target = target;
		this.note = note;
		initializeURIs();
	}

	public GSResourcePointer getSourcePointer() {
		return source;
	}

	public GSResourcePointer getTargetPointer() {
		return target;
	}

	public GSExplanatoryNote getNote() {
		return note;
	}

	/** Whether the resource is one end of this connection. */
	public boolean links(GSResource resource) {
		// Compares by identity, so another object with the same URI does not count. A pointer
		// without a resource matches only a null argument.
		return source.getGSResource() == resource || target.getGSResource() == resource;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String createURI() {
		// E.g. for id 7, the header followed by "connection7".
		return URICreator.HEADER + getTypeString() + id;
	}

	@Override
	public String getTypeString() {
		return "connection";
	}

	@Override
	public void makeItZombie() {
		zombie = true;
	}

	@Override
	public void resuscitate() {
		zombie = false;
	}

	@Override
	public boolean isZombie() {
		return zombie;
	}
}
