/*
 * Abstract base of the material, document and attachment items in a project. It holds the item id,
 * a description, a type tag and a Record of revision metadata: revision number, added and deleted
 * counts, and who created and last modified the item, and when. Subclasses pass their own
 * ContentType up and, in clone, deep-copy the record through Record.clone.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jp.ac.renvarix.hcp.shared.validation.StringOf;

@XmlRootElement
public abstract class HCPProjectContent implements Cloneable {

	public static enum ContentType {MATERIAL, DOCUMENT, ATTACHMENT};

	public static final int ID_MAX_LENGTH = 256;

	/**
	 * No constructor takes it, so subclass clones leave it at 0.
	 */
	public int sequence = 0;

	/**
	 * The annotation allows up to 256 characters, while validateId below accepts at most 255.
	 */
	@StringOf(min = 1, max = ID_MAX_LENGTH)
	public String id;

	public String description;

	public ContentType type;

	public Record record;

	/**
	 * This constructor gives an empty Record, and the three-argument one leaves record null; the
	 * subclass constructors all call the three-argument one.
	 */
	public HCPProjectContent() {
		this.id = null;
		this.description = null;
		this.type = null;
		this.record = new Record();
	}

	public HCPProjectContent(String id, String description, ContentType type) {
		this.id = id;
		this.description = description;
		this.type = type;
		this.record = null;
	}

	public static class Record implements Cloneable {

		public int revision;

		public int added;

		public int deleted;

		public Date created;

		@XmlElement(name = "created-by")
		public HCPUser createdBy;

		public Date modified;

		@XmlElement(name = "modified-by")
		public HCPUser modifiedBy;

		/**
		 * Default constructor required by JAX-B
		 */
		public Record() {
			this.revision = 0;
			this.added = 0;
			this.deleted = 0;
			this.created = null;
			this.createdBy = null;
			this.modified = null;
			this.modifiedBy = null;
		}

		public Record(int revision, int added, int deleted, Date created, HCPUser createdBy, Date modified, HCPUser modifiedBy) {
			this.revision = revision;
			this.added = added;
			this.deleted = deleted;
			this.created = created;
			this.createdBy = createdBy;
			this.modified = modified;
			this.modifiedBy = modifiedBy;
		}

		/**
		 * Dates are copied, and so are the users through HCPUser.clone, so the copy shares no
		 * mutable object with the original.
		 */
		public Record clone() {
			Record clone = new Record(this.revision, this.added, this.deleted,
					this.created != null ? (Date) this.created.clone() : null,
					this.createdBy != null ? this.createdBy.clone() : null,
					this.modified != null ? (Date) this.modified.clone() : null,
					this.modifiedBy != null ? this.modifiedBy.clone() : null);
			return (clone);
		}

	}

	/**
	 * Accepts ids of 1 to 255 characters: the limit check is strict, so an id of exactly
	 * ID_MAX_LENGTH (256) characters fails.
	 */
	public static boolean validateId(String id) {
		/* Validate the content ID attribute.
		   Return true if valid. */
		if ((id != null)
				&& (id.length() > 0)
				&& (id.length() < HCPProjectContent.ID_MAX_LENGTH)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean validate() {
		return validateId(this.id);
	}
}
