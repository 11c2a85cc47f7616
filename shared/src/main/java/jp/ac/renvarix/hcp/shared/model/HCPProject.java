/*
 * Project model, marshalled as "project", with a name, a revision attribute, a public/private
 * setting, an owning group, timestamps and three lists of content: materials, documents and
 * attachments. The name rule is kept in two places, as a validation annotation and as
 * validateName, and the two must agree. clone gives a deep copy that the original can be edited
 * against.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

import jp.ac.renvarix.hcp.shared.validation.StringOf;
import jp.ac.renvarix.hcp.shared.validation.Validate;

@XmlRootElement(name = "project")
@XmlAccessorType(XmlAccessType.FIELD)
@Validate
public class HCPProject implements Cloneable {

	@XmlEnum
	public static enum Accessibility {PUBLIC, PRIVATE};

	public static enum GroupRelation {OWNER, MEMBER};

	public static enum GroupPermission {WRITEABLE, READ_ONLY};

	public static final int NAME_MAX_LENGTH = 128;

	/**
	 * Matches one or more characters, none of which is a slash, a backslash or whitespace;
	 * "plan-A" passes, while "my project" and "a/b" fail.
	 */
	public static final String NAME_REGEX = "[^/\\\\\\s]+";

	/**
	 * Not passed to either constructor, so clone leaves it at 0.
	 */
	public int sequence = 0;

	/**
	 * The regex repeats NAME_REGEX, so a change to one must be made to the
	 * other.
	 */
	@StringOf(min = 1, max = NAME_MAX_LENGTH, regex = "[^/\\\\\\s]+")
	public String name;

	@XmlAttribute
	public int revision;

	public Accessibility accessibility;

	public String group;

	public Date created;

	public Date modified;

	@XmlElementWrapper(name = "materials")
	@XmlElement(name = "material")
	public List<HCPMaterial> materials;

	@XmlElementWrapper(name = "documents")
	@XmlElement(name = "document")
	public List<HCPDocument> documents;

	@XmlElementWrapper(name = "attachments")
	@XmlElement(name = "attachment")
	public List<HCPAttachment> attachments;

	/**
	 * New projects default to PRIVATE with empty content lists; the group stays null.
	 */
	public HCPProject() {
		this.name = null;
		this.revision = 0;
		this.accessibility = Accessibility.PRIVATE;
		this.created = null;
		this.modified = null;
		this.materials = new ArrayList<HCPMaterial>();
		this.documents = new ArrayList<HCPDocument>();
		this.attachments = new ArrayList<HCPAttachment>();
	}

	public HCPProject(String name, int revision, Accessibility accessibility, String group, Date created, Date modified) {
		this.name = name;
		this.revision = revision;
		this.accessibility = accessibility;
		this.group = group;
		this.created = created;
		this.modified = modified;
		this.materials = new ArrayList<HCPMaterial>();
		this.documents = new ArrayList<HCPDocument>();
		this.attachments = new ArrayList<HCPAttachment>();
	}

	/**
	 * The dates and every content item are copied, each content item through its own clone, which
	 * needs that item's record to be non-null; strings are shared, since they cannot change.
	 */
	public HCPProject clone() {
		HCPProject clone = new HCPProject(this.name, this.revision, this.accessibility,
				this.group, this.created != null ? (Date) this.created.clone() : null,
				this.modified != null ? (Date) this.modified.clone() : null);
		for (HCPMaterial material : this.materials)
			clone.materials.add(material.clone());
		for (HCPDocument document : this.documents)
			clone.documents.add(document.clone());
		for (HCPAttachment attachment : this.attachments)
			clone.attachments.add(attachment.clone());
		return (clone);
	}

	/**
	 * matches() must match the whole name, which already rules out the empty string; the length
	 * limit allows exactly 128 characters and rejects 129.
	 */
	public static boolean validateName(String name) {
		/* Validate the project name, return true if valid. */
		if ((name != null)
				&& name.matches(NAME_REGEX)
				&& (name.length() > 0) && name.length() <= (NAME_MAX_LENGTH)) {
			return true;
		}
		return false;
	}

	public boolean validate() {
		return validateName(this.name);
	}
}
