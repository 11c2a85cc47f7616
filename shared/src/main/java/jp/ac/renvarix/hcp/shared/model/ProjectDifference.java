/*
 * Describes a change to a project as three lists of contents (added, modified and deleted) plus a
 * base revision and a modified timestamp, bound to XML by JAXB. Each list entry is written with
 * the tag that matches its concrete class, so a mixed list keeps the kind of every entry when read
 * back. Callers fill the lists and ask contains() whether there is anything to send.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 更新project时用的差分
 * <project revision="revision" modified="modified">
 *   <content-added>
 *     <material /> <document /> <attachment />
 *   </content-added>
 *   <content-modified>
 *     <material /> <document /> <attachment />
 *   </content-modified>
 *   <content-deleted>
 *     <material /> <document /> <attachment />
 *   </content-deleted>
 * </project>
 */
@XmlRootElement(name = "project")
public class ProjectDifference {
	@XmlAttribute
	public int revision = 0;
	/**
	 * Serialized under the attribute name modified rather than updated, so the Java field name and
	 * the XML name differ.
	 */
	@XmlAttribute(name = "modified")
	public Date updated;
	@XmlElementWrapper(name = "content-added")
	@XmlElementRefs({
		@XmlElementRef(name = "material", type = HCPMaterial.class),
		@XmlElementRef(name = "document", type = HCPDocument.class),
		@XmlElementRef(name = "attachment", type = HCPAttachment.class)
	})
	public List<HCPProjectContent> added;
	@XmlElementWrapper(name = "content-modified")
	@XmlElementRefs({
		@XmlElementRef(name = "material", type = HCPMaterial.class),
		@XmlElementRef(name = "document", type = HCPDocument.class),
		@XmlElementRef(name = "attachment", type = HCPAttachment.class)
	})
	public List<HCPProjectContent> modified;
	@XmlElementWrapper(name = "content-deleted")
	@XmlElementRefs({
		@XmlElementRef(name = "material", type = HCPMaterial.class),
		@XmlElementRef(name = "document", type = HCPDocument.class),
		@XmlElementRef(name = "attachment", type = HCPAttachment.class)
	})
	public List<HCPProjectContent> deleted;
	
	/**
	 * Both constructors allocate all three lists, so contains() can call size() on a newly built
	 * instance without null checks.
	 */
	public ProjectDifference() {
		this.added = new ArrayList<HCPProjectContent>();
		this.modified = new ArrayList<HCPProjectContent>();
		this.deleted = new ArrayList<HCPProjectContent>();
	}
	public ProjectDifference(int revision) {
		this.revision = revision;
		this.added = new ArrayList<HCPProjectContent>();
		this.modified = new ArrayList<HCPProjectContent>();
		this.deleted = new ArrayList<HCPProjectContent>();
	}
	
	/**
	 * True when at least one list is non-empty; an instance with only a revision set returns
	 * false.
	 */
	public boolean contains() {
		if (added.size() > 0 || modified.size() > 0 || deleted.size() > 0)
			return true;
		return false;
	}
}
