package selletec.reasoning_web;

/**
 * <p>Interface for the Reasoning Web elements that bear URIs.</p>
 *
 */
public interface URIBearer {

	/**
	 * Get the uri of the element.
	 */
	public String getURI();
	public void setURI(String URI);

	/**
	 * Remember the original URI for future use.
	 */
	public String getOriginalURI();
	public void setOriginalURI(String URI);

	/**
	 * Create the URI for itself from its original URI.
	 */
	public String createURI();

	/**
	 * Sets the URI and its version together in one call.
	 */
	public void setURIs(String URI, String version);

	/**
	 * Get/set the version.
	 */
	public String getVersion();
	public void setVersion(String version);

	/**
	 * The old-version URI is held separately from both the current URI and the original URI.
	 */
	public String getOldVersionURI();
	public void setOldVersionURI(String oldVersionURI);
	
	/**
	 * Initialize its URIs when a SGS document has been fetched from the network.
	 */
	public void initializeURIs();

	public String getTypeString();

}
