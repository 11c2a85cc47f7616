/*
 * Abstract base for named, versioned resources that are identified by a current URI, an original
 * URI and an old-version URI. Showing a resource and turning it into an XML element both work by
 * passing a visitor to the subclass's accept. Subclasses supply URI creation, the type string and
 * the zombie state. By default a resource has no markup source and no full view panel.
 */
package selletec.logical;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import reasoning_web.logical.NotMarkupException;
import reasoning_web.logical.inter_face.NoWayToShowException;

import selletec.GSVersion;
import selletec.logical.visitor.Acceptor;
import selletec.logical.visitor.CreateXMLElementVisitor;
import selletec.logical.visitor.ShowResourceVisitor;
import selletec.logical.visitor.Visitor;
import selletec.reasoning_web.logical.GS_RWElement;

public abstract class GSResource implements GS_RWElement, Acceptor {
	protected String uri;

	protected String originalURI;

	protected String oldVersionURI;

	protected String name = "";

	/**
	 * The default id is the hash code modulo 1000, so it lies in -999..999 and is negative for a
	 * negative hash code.
	 */
	protected int id = (this.hashCode() % 1000);

	/**
	 * Set from the current GSVersion when the object is created; restored objects replace it
	 * through setVersion or their constructor.
	 */
	protected String version = GSVersion.getVersion();

	protected List<ResourceBasket> baskets;

	public static final String NAME = "name";

	public static final String ID = "id";

	public static final String URI = "uri";

	public static final String ORIGINAL_URI = "originalURI";

	public static final String VERSION = "version";

	public static final String OLD_VERSION_URI = "oldVersionURI";

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return id;
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public void extendURIBy(String extension) {
		// Plain string concatenation: a URI "a" extended by 3 becomes "a3", and a null URI becomes
		// "null" followed by the extension.
		uri += extension;
	}

	public void extendURIBy(int extension) {
		uri += extension;
	}

	public void extendOriginalUriBy(String extension) {
		originalURI += extension;
	}

	public void extendOriginalUriBy(int extension) {
		originalURI += extension;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public final void show() {
		ShowResourceVisitor visitor = new ShowResourceVisitor();
		accept(visitor);
	}

	/**
	 * Resources without markup keep this default, so callers must expect NotMarkupException.
	 */
	public String getSource() throws NotMarkupException {
		throw new NotMarkupException();
	};

	/**
	 * By default the new source is ignored; only subclasses with markup store it.
	 */
	public void setSource(String source) {
	};

	public JPanel createElementViewPanel() throws NoWayToShowException {
		throw new NoWayToShowException();
	}

	/**
	 * Placeholder view: an empty red panel with the requested preferred size.
	 */
	public JPanel createElementViewPanel(int width, int height) throws NoWayToShowException {
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(width, height));
		panel.setBackground(Color.RED);
		return panel;
	}

	public String toString() {
		return uri;
	}

	public final Element createXMLElement(Document doc) {
		CreateXMLElementVisitor visitor = new CreateXMLElementVisitor(doc);
		accept(visitor);
		// The visitor builds the element while it walks the resource, and the last element it
		// built is the result.
		return visitor.getLastElement();
	}

	public abstract void accept(Visitor visitor);

	public abstract String createURI();

	public abstract String getTypeString();

	public abstract void makeItZombie();

	public abstract void resuscitate();

	public abstract boolean isZombie();

	public void setOriginalURI(String originalURI) {
		this.originalURI = originalURI;
	}

	public String getOriginalURI() {
		return originalURI;
	}

	/**
	 * Both URIs begin equal, so subclass fields that createURI reads must be set before this call.
	 */
	public void initializeURIs() {
		originalURI = createURI();
		uri = originalURI;
	}

	public void setURIs(String uri, String originalURI) {
		this.uri = uri;
		this.originalURI = originalURI;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}

	public String getOldVersionURI() {
		return oldVersionURI;
	}

	public void setOldVersionURI(String oldVersionURI) {
		this.oldVersionURI = oldVersionURI;
	}


}
