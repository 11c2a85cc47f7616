/*
 * Project content item of type DOCUMENT, marshalled as "document", adding only a source string to
 * the shared content fields.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "document")
public class HCPDocument extends HCPProjectContent implements Cloneable {

	public String source;

	public HCPDocument() {
		super(null, null, ContentType.DOCUMENT);
		this.source = null;
	}

	public HCPDocument(String id, String source, String description) {
		super(id, description, ContentType.DOCUMENT);
		this.source = source;
	}

	/**
	 * Copies the fields, then replaces the null record with a deep copy; the original's record
	 * must be non-null.
	 */
	public HCPDocument clone() {
		HCPDocument clone = new HCPDocument(this.id, this.source, this.description);
		clone.record = this.record.clone();
		return (clone);
	}

}
