/*
 * Text segment of the type "anchor" that is linked to an anchor region on a spread. The restore
 * method rebuilds a segment from the id, URI, original URI and version attributes of an XML
 * element, then finds its region on the spread through a URI derived from its own.
 */
package selletec.logical;

import org.w3c.dom.Element;

import selletec.logical.region.AnchorRegion;

public class AnchorTextSegment extends TextSegment {
	private AnchorRegion anchorRegion;

	public AnchorTextSegment(int id, String uri, String originalURI,
			String version) {
		super("anchor", id, uri, originalURI, version);
	}

	public AnchorTextSegment(SmartDocument smartDocument, int id) {
		super("anchor", smartDocument, id);
		this.document = smartDocument;
		// The id and URIs are set again after the super call; initializeURIs uses createURI, so it
		// must come after setId.
		setId(id);
		initializeURIs();

	}



	public static AnchorTextSegment restore(Element element, Spread spread) {
		String id = element.getAttribute(GSResource.ID);
		String uri = element.getAttribute(GSResource.URI);
		String originalURI = element.getAttribute(GSResource.ORIGINAL_URI);
		String version = element.getAttribute(GSResource.VERSION);

		AnchorTextSegment result = new AnchorTextSegment(new Integer(id),
				uri, originalURI, version);

		// The +1 skips the @, so a URI ending in @anchor3 gives HEADER + anchor3; with no @anchor
		// in the URI, indexOf gives -1 and the whole URI is appended.
		String anchorURI = URICreator.HEADER
			+ uri.substring(uri.indexOf("@anchor") + 1);
		Region anchor = spread.getRegionByURI(anchorURI);
		// A region of another type makes this cast throw ClassCastException, while a null lookup
		// result is stored as null.
		result.setAnchorRegion((AnchorRegion) anchor);

		return result;
	}

	public AnchorRegion getAnchorRegion() {
		return anchorRegion;
	}

	public void setAnchorRegion(AnchorRegion anchorRegion) {
		this.anchorRegion = anchorRegion;
	}
}
