package selletec.reasoning_web.logical;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import selletec.logical.GSResource;
import selletec.logical.Region;

/**
 * The reasoning web of the workspace: the resources registered with it, those linked to another
 * and those put in a basket.
 */
public class GS_RWRepository extends Observable {
	private static final GS_RWRepository instance = new GS_RWRepository();

	protected final List<GSResource> registered = new ArrayList<GSResource>();
	protected final List<GSResource> linked = new ArrayList<GSResource>();
	protected final List<GSResource> inBasket = new ArrayList<GSResource>();

	public static GS_RWRepository getInstance() {
		return instance;
	}

	public boolean hasLink(Region region) {
		return linked.contains(region);
	}

	public boolean isRegistered(Region region) {
		return registered.contains(region);
	}

	public boolean isInBasket(Region region) {
		return inBasket.contains(region);
	}

	/** Registers the resource with the reasoning web. */
	public void createResourcePointer(GSResource resource) {
		if (!registered.contains(resource))
			registered.add(resource);
		setChanged();
		notifyObservers(resource);
	}

	/** The resource baskets (issue 12 writes them). */
	public List<GSResource> getResourceBaskets() {
		return new ArrayList<GSResource>();
	}
}
