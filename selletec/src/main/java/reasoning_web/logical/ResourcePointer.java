package reasoning_web.logical;

import selletec.logical.GSResource;

/**
 * A resource registered with a reasoning web. A pointer whose resource was not found when the web
 * was restored is a zombie by restore and keeps only the resource's URI.
 */
public interface ResourcePointer {
	public GSResource getGSResource();

	public boolean isZombieByRestore();

	public String getZombieURI();

	public boolean isZombified();

	/** The resource's name, "" when it has none. */
	public String getName();
}
