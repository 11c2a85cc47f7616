/*
 * Holds a named, ordered list of resources of any kind. The list is returned live, so callers add
 * and remove members through it directly.
 */
package selletec.logical;

import java.util.ArrayList;
import java.util.List;

import selletec.logical.visitor.Visitor;

/**
 * A named collection of resources.
 */
public class ResourceBasket extends GSResource {
	private final List<GSResource> resources = new ArrayList<GSResource>();
	private boolean zombie;

	public ResourceBasket(String name) {
		this.name = name;
		initializeURIs();
	}

	public List<GSResource> getResources() {
		return resources;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String createURI() {
		// There is no separator before the id: id 12 gives the header plus "basket12".
		return URICreator.HEADER + getTypeString() + id;
	}

	@Override
	public String getTypeString() {
		return "basket";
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
