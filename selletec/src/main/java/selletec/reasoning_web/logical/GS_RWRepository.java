package selletec.reasoning_web.logical;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import reasoning_web.logical.Connection;
import selletec.logical.GSResource;
import selletec.logical.IDAT;
import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.swingui.WorkspaceWindow;

/**
 * The reasoning web of the workspace: the resources registered with it (their pointers), the
 * connections between them and the resource baskets. Observers hear of every change. It is kept in
 * the workspace file as a reasoningWeb element.
 */
public class GS_RWRepository extends Observable {
	public static final String ELEMENT = "reasoningWeb";

	private static final GS_RWRepository instance = new GS_RWRepository();

	private final List<GSResourcePointer> pointers = new ArrayList<GSResourcePointer>();
	private final List<GSConnection> connections = new ArrayList<GSConnection>();
	private final List<GSResource> baskets = new ArrayList<GSResource>();

	public static GS_RWRepository getInstance() {
		return instance;
	}

	public boolean hasLink(Region region) {
		for (GSConnection connection : connections)
			if (connection.links(region))
				return true;
		return false;
	}

	public boolean isRegistered(Region region) {
		return getResourcePointer(region) != null;
	}

	public boolean isInBasket(Region region) {
		for (GSResource basket : baskets)
			if (((ResourceBasket) basket).getResources().contains(region))
				return true;
		return false;
	}

	public List<GSResourcePointer> getResourcePointers() {
		// These getters return the live lists. Changes made through them neither notify observers
		// nor mark the workspace as updated.
		return pointers;
	}

	public List<GSConnection> getConnections() {
		return connections;
	}

	/** The resource baskets (ResourceBasket each). */
	public List<GSResource> getResourceBaskets() {
		return baskets;
	}

	/** The pointer of the resource, or null when it is not registered. */
	public GSResourcePointer getResourcePointer(GSResource resource) {
		for (GSResourcePointer pointer : pointers)
			if (pointer.getGSResource() == resource)
				return pointer;
		return null;
	}

	/** Registers the resource with the reasoning web, once. */
	public GSResourcePointer createResourcePointer(GSResource resource) {
		GSResourcePointer pointer = getResourcePointer(resource);
		if (pointer == null) {
			pointer = new GSResourcePointer(resource);
			pointers.add(pointer);
			changed();
		}
		return pointer;
	}

	/**
	 * Connects the source to the target, registering both. A resource is not connected to itself:
	 * that gives null and changes nothing.
	 */
	public GSConnection createConnection(GSResource source, GSResource target) {
		if (source == target)
			return null;
		// Both ends are registered before the connection is made, so a connection's ends are
		// always in the pointer list.
		GSConnection connection = new GSConnection(createResourcePointer(source), createResourcePointer(target),
				new GSExplanatoryNote());
		connections.add(connection);
		changed();
		return connection;
	}

	public void removeConnection(Connection connection) {
		// Observers hear only of a connection that was actually removed.
		if (connections.remove(connection))
			changed();
	}

	public ResourceBasket createResourceBasket(String name) {
		ResourceBasket basket = new ResourceBasket(name);
		baskets.add(basket);
		changed();
		return basket;
	}

	public void addToBasket(ResourceBasket basket, GSResource resource) {
		// A resource goes into a basket only once.
		if (!basket.getResources().contains(resource)) {
			basket.getResources().add(resource);
			changed();
		}
	}

	private void changed() {
		// Marks the workspace as unsaved before observers redraw.
		WorkspaceWindow.setUpdated(true);
		setChanged();
		notifyObservers();
	}

	/**
	 * Empties the reasoning web, then reads it back from the workspace file open in the main window,
	 * if any.
	 */
	public void initialize() {
		// Cleared first, so with no file, or a file that cannot be read, the web is left empty.
		pointers.clear();
		connections.clear();
		baskets.clear();
		File file = WorkspaceWindow.getInstance().getCurrentFile();
		if (file != null && file.isFile()) {
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// DefaultHandler ignores warnings and recoverable errors; fatal errors still throw
				// and end in the catch below.
				builder.setErrorHandler(new DefaultHandler());
				NodeList web = builder.parse(file).getElementsByTagName(ELEMENT);
				// Only the first reasoningWeb element is read.
				if (web.getLength() > 0)
					restore((Element) web.item(0));
			} catch (Exception e) {
				// a file that cannot be read holds no reasoning web
			}
		}
		// Observers are told even when nothing was read. Unlike changed(), this does not mark the
		// workspace as updated.
		setChanged();
		notifyObservers();
	}

	/** The reasoning web as a workspace file element. */
	public Element createXMLElement(Document doc) {
		Element web = doc.createElement(ELEMENT);
		// Written as pointers, connections, then baskets. restore() reads them in the same order,
		// so connections find pointers already made.
		for (GSResourcePointer pointer : pointers) {
			Element element = doc.createElement("pointer");
			element.setAttribute(GSResource.URI, pointer.getURI());
			web.appendChild(element);
		}
		for (GSConnection connection : connections)
			web.appendChild(connection.createXMLElement(doc));
		for (GSResource basket : baskets)
			web.appendChild(basket.createXMLElement(doc));
		return web;
	}

	private void restore(Element web) {
		// Pointers are made first so connections reuse them; a URI listed twice gives one pointer.
		NodeList list = web.getElementsByTagName("pointer");
		for (int i = 0; i < list.getLength(); i++)
			pointerByURI(((Element) list.item(i)).getAttribute(GSResource.URI));
		list = web.getElementsByTagName("connection");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			GSExplanatoryNote note = new GSExplanatoryNote();
			// A connection with no document child keeps a new, empty note.
			Element document = (Element) element.getElementsByTagName("document").item(0);
			if (document != null) {
				restoreAttributes(note, document);
				note.setSource(document.getTextContent());
			}
			GSConnection connection = new GSConnection(pointerByURI(element.getAttribute("source")),
					pointerByURI(element.getAttribute("target")), note);
			// The name, URIs, id and version from the file replace those the constructor gave.
			restoreAttributes(connection, element);
			connections.add(connection);
		}
		list = web.getElementsByTagName("basket");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			ResourceBasket basket = new ResourceBasket(element.getAttribute(GSResource.NAME));
			restoreAttributes(basket, element);
			NodeList items = element.getElementsByTagName("item");
			for (int j = 0; j < items.getLength(); j++) {
				GSResource resource = findResource(((Element) items.item(j)).getAttribute(GSResource.URI));
				// Items whose resource is gone are left out of the basket.
				if (resource != null)
					basket.getResources().add(resource);
			}
			baskets.add(basket);
		}
	}

	private static void restoreAttributes(GSResource resource, Element element) {
		resource.setName(element.getAttribute(GSResource.NAME));
		resource.setURIs(element.getAttribute(GSResource.URI), element.getAttribute(GSResource.ORIGINAL_URI));
		// A missing or non-numeric id throws NumberFormatException. initialize() catches it and
		// keeps what was read up to that point.
		resource.setId(Integer.parseInt(element.getAttribute(GSResource.ID)));
		resource.setVersion(element.getAttribute(GSResource.VERSION));
	}

	/** The pointer of the resource with that URI, made (a zombie one if the resource is gone) when missing. */
	private GSResourcePointer pointerByURI(String uri) {
		for (GSResourcePointer pointer : pointers)
			if (uri.equals(pointer.getURI()))
				return pointer;
		GSResource resource = findResource(uri);
		GSResourcePointer pointer = resource == null ? new GSResourcePointer(uri) : new GSResourcePointer(resource);
		pointers.add(pointer);
		return pointer;
	}

	/** The workspace's spread, region or spread text with that URI, or null. */
	public static GSResource findResource(String uri) {
		// The spread is found first. The URI then names the spread itself, one of its regions, or
		// one of its three IDATs.
		Spread spread = SpreadTree.getInstance().getSpreadByResourceURI(uri);
		if (spread == null)
			return null;
		if (uri.equals(spread.getURI()))
			return spread;
		Region region = spread.getRegionByURI(uri);
		if (region != null)
			return region;
		for (IDAT idat : new IDAT[] { spread.getFirstIDAT(), spread.getSecondIDAT(), spread.getThirdIDAT() })
			if (uri.equals(idat.getURI()))
				return idat;
		return null;
	}
}
