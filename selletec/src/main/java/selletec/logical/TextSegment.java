package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * A part of a document's text, e.g. the text an anchor region links to. Its URI is the document's
 * URI + "@" + its type and id + the "^spread..." part of the document's URI, so that "smart://" +
 * the part after "@" is the URI of the region of that type and id on the same spread.
 */
public class TextSegment extends GSResource {
	/**
	 * The type string, such as "anchor", goes between "@" and the id in the URI.
	 */
	protected final String type;
	protected SmartDocument document;
	private boolean zombie;

	public TextSegment(String type, int id, String uri, String originalURI, String version) {
		this.type = type;
		this.id = id;
		setURIs(uri, originalURI);
		setVersion(version);
	}

	/**
	 * Gives the segment a document, which createURI needs; the other constructor sets URIs
	 * directly and no document.
	 */
	public TextSegment(String type, SmartDocument document, int id) {
		this.type = type;
		this.document = document;
		this.id = id;
	}

	public SmartDocument getDocument() {
		return document;
	}

	@Override
	public String createURI() {
		String documentURI = document.getURI();
		int spreadPart = documentURI.indexOf('^');
		return documentURI + "@" + type + id + (spreadPart < 0 ? "" : documentURI.substring(spreadPart));
	}

	@Override
	public String getTypeString() {
		return type;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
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
