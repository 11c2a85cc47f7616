/*
 * Builds the DOM elements that save workspace resources. A resource's accept calls the matching
 * visit method, which creates the element in the given Document and stores it in lastElement,
 * where getLastElement hands it to the caller. Child resources are added through their own
 * createXMLElement calls, so directories, spreads, regions and connections nest recursively. The
 * shared create helper writes the attributes common to every GSResource and leaves out any
 * optional one that is null.
 */
package selletec.logical.visitor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.TextSegment;
import selletec.reasoning_web.logical.GSConnection;

/**
 * Builds the workspace XML element of the visited resource: its GSResource attributes, and for a
 * directory its resources, for a spread its page index, line direction, texts and regions, for a region
 * its view, for a document its source, for a connection its ends' URIs and its note.
 */
public class CreateXMLElementVisitor implements Visitor {
	private final Document doc;
	/**
	 * Holds only the element of the most recent visit; each visit replaces it, so read it before
	 * the next accept on this visitor.
	 */
	private Element lastElement;

	public CreateXMLElementVisitor(Document doc) {
		this.doc = doc;
	}

	public Element getLastElement() {
		return lastElement;
	}

	@Override
	public void visit(SpreadDirectory directory) {
		Element element = create("directory", directory);
		for (GSResource resource : directory.getResources())
			element.appendChild(resource.createXMLElement(doc));
		lastElement = element;
	}

	@Override
	public void visit(Spread spread) {
		Element element = create("spread", spread);
		// The page index is written as decimal text and the line direction as its enum constant's
		// name.
		element.setAttribute("pageIndex", String.valueOf(spread.getPageIndex()));
		element.setAttribute("lineDirection", spread.getLineDirection().name());
		// The three IDATs are appended in first, second, third order before any region, so the
		// spread's children always begin with them.
		element.appendChild(spread.getFirstIDAT().createXMLElement(doc));
		element.appendChild(spread.getSecondIDAT().createXMLElement(doc));
		element.appendChild(spread.getThirdIDAT().createXMLElement(doc));
		for (Region region : spread.getRegions())
			element.appendChild(region.createXMLElement(doc));
		lastElement = element;
	}

	@Override
	public void visit(Region region) {
		Element element = create("region", region);
		element.setAttribute("type", region.getTypeString());
		element.setAttribute("protection", region.getProtection());
		element.appendChild(region.getView().createXMLElement(doc));
		lastElement = element;
	}

	@Override
	public void visit(SmartDocument document) {
		Element element = create("document", document);
		element.setAttribute("type", document.getTypeString());
		// The source goes in a CDATA section, so markup characters in it stay text and are not
		// parsed as elements.
		element.appendChild(doc.createCDATASection(document.getSource()));
		lastElement = element;
	}

	@Override
	public void visit(TextSegment segment) {
		Element element = create("textSegment", segment);
		element.setAttribute("type", segment.getTypeString());
		lastElement = element;
	}

	@Override
	public void visit(ResourceBasket basket) {
		Element element = create("basket", basket);
		// A basket stores only references: one item element per resource carrying its URI, not the
		// resource's full element.
		for (GSResource resource : basket.getResources()) {
			Element item = doc.createElement("item");
			item.setAttribute(GSResource.URI, resource.getURI());
			element.appendChild(item);
		}
		lastElement = element;
	}

	@Override
	public void visit(GSConnection connection) {
		Element element = create("connection", connection);
		// The connection's ends are written only as their URIs; the note is the one nested
		// element.
		element.setAttribute("source", connection.getSourcePointer().getURI());
		element.setAttribute("target", connection.getTargetPointer().getURI());
		element.appendChild(connection.getNote().createXMLElement(doc));
		lastElement = element;
	}

	/**
	 * Name and id are set on every element, the id as decimal text (7 gives "7"); the URI and
	 * version attributes go through set.
	 */
	private Element create(String tag, GSResource resource) {
		Element element = doc.createElement(tag);
		element.setAttribute(GSResource.NAME, resource.getName());
		element.setAttribute(GSResource.ID, String.valueOf(resource.getId()));
		set(element, GSResource.URI, resource.getURI());
		set(element, GSResource.ORIGINAL_URI, resource.getOriginalURI());
		set(element, GSResource.VERSION, resource.getVersion());
		set(element, GSResource.OLD_VERSION_URI, resource.getOldVersionURI());
		return element;
	}

	/**
	 * Skips null values, so an absent optional field leaves no attribute at all rather than an
	 * empty one.
	 */
	private static void set(Element element, String name, String value) {
		if (value != null)
			element.setAttribute(name, value);
	}
}
