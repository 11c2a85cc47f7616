package selletec.reasoning_web.logical;

import reasoning_web.logical.ResourcePointer;
import selletec.logical.GSResource;

/**
 * The pointer of a workspace resource registered with the reasoning web.
 */
public class GSResourcePointer implements ResourcePointer {
	private final GSResource resource;
	private final String zombieURI;

	public GSResourcePointer(GSResource resource) {
		this.resource = resource;
		this.zombieURI = null;
	}

	/** The pointer of a resource not found on restore. */
	public GSResourcePointer(String zombieURI) {
		// A null resource marks the pointer as not found on restore; the URI is kept, so the
		// pointer is written back on save.
		this.resource = null;
		this.zombieURI = zombieURI;
	}

	@Override
	public GSResource getGSResource() {
		return resource;
	}

	@Override
	public boolean isZombieByRestore() {
		return resource == null;
	}

	@Override
	public String getZombieURI() {
		return zombieURI;
	}

	@Override
	public boolean isZombified() {
		// Also true when the resource exists but has been made a zombie.
		return resource == null || resource.isZombie();
	}

	@Override
	public String getName() {
		return resource == null ? "" : resource.getName();
	}

	/** The URI of the resource pointed at. */
	public String getURI() {
		return resource == null ? zombieURI : resource.getURI();
	}

	@Override
	public String toString() {
		// A resource with no name, or one not found on restore, shows its URI.
		return getName().equals("") ? getURI() : getName();
	}
}
