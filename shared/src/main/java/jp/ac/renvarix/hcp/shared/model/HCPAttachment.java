/*
 * Project content item of type ATTACHMENT, marshalled as "attachment". Besides the shared id,
 * description and record, it holds a MIME-style content type, an optional file path and a source.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "attachment")
public class HCPAttachment extends HCPProjectContent implements Cloneable {

	public String contentType;
	public String filePath;
	public String source;

	public HCPAttachment() {
		super(null, null, ContentType.ATTACHMENT);
		this.contentType = null;
		this.filePath = null;
		this.source = null;
	}

	public HCPAttachment(String id, String contentType, String filePath, String source, String description) {
		super(id, description, ContentType.ATTACHMENT);
		this.contentType = contentType;
		this.filePath = filePath;
		this.source = source;
	}

	/**
	 * The five-argument constructor leaves record null, so the copy's record is replaced with a
	 * deep copy; this requires the original's record to be non-null.
	 */
	public HCPAttachment clone() {
		HCPAttachment clone = new HCPAttachment(this.id, this.contentType, this.filePath, this.source, this.description);
		clone.record = this.record.clone();
		return (clone);
	}

	/**
	 * Reports only whether filePath is set; an empty string still counts as a file.
	 */
	public boolean isFile() {
		if (filePath != null)
			return (true);
		else
			return (false);
	}

}
