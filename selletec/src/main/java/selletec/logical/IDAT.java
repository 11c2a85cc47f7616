package selletec.logical;

/**
 * A document that belongs to a spread (its transcription and the like). Its URI is "smart://" +
 * its type string + "^" + the spread's URI without header.
 */
public abstract class IDAT extends SmartDocument {
	protected Spread spread;

	public IDAT(Spread spread, String uri, String originalURI, String version) {
		this(uri, originalURI, version);
		this.spread = spread;
	}

	/**
	 * The spread stays null here.
	 */
	public IDAT(String uri, String originalURI, String version) {
		setURIs(uri, originalURI);
		setVersion(version);
	}

	/**
	 * The spread is set before initializeURIs because createURI reads it.
	 */
	public IDAT(Spread spread) {
		this.spread = spread;
		initializeURIs();
	}

	public Spread getSpread() {
		return spread;
	}

	public abstract int getType();

	public abstract String getExtension();

	@Override
	public String createURI() {
		return URICreator.HEADER + getTypeString() + "^" + URICreator.getURIWithoutHeader(spread);
	}
}
