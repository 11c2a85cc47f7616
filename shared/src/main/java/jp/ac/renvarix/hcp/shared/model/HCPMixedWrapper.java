/*
 * JAXB root "hcp" that holds any mix of model objects in one list, so one XML document can carry,
 * say, a project together with users and members. Callers fill it with add or get it by
 * unmarshalling, then fetch objects by class through getHCPElement or getHCPElements. Those
 * lookups go through a per-class index that is built on first use from hcpElements. add drops the
 * index so it is rebuilt on the next lookup. Objects whose class is not among the nine listed
 * model types are kept in the list but never returned by a lookup.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.w3c.dom.Element;

@XmlRootElement(name = "hcp")
public class HCPMixedWrapper {

	/**
	 * Written as a fixed "version" attribute on the root element.
	 */
	@XmlAttribute
	public final String version = "1.0";

	/**
	 * Built lazily on first lookup; add drops it, so the next lookup sees the added element.
	 */
	@XmlTransient
	private Map<Class<?>, List<Object>> index = null;

	/**
	 * With mixed content, text between elements is unmarshalled as String entries in hcpElements;
	 * createIndex skips these, and it also skips DOM Element entries.
	 */
	@XmlMixed
	@XmlElementRefs({
		@XmlElementRef(name = "project",    type = HCPProject.class),
		@XmlElementRef(name = "material",   type = HCPMaterial.class),
		@XmlElementRef(name = "document",   type = HCPDocument.class),
		@XmlElementRef(name = "attachment", type = HCPAttachment.class),
		@XmlElementRef(name = "history",    type = HCPProjectHistory.class),
		@XmlElementRef(name = "user",       type = HCPUser.class),
		@XmlElementRef(name = "group",      type = HCPUserGroup.class),
		@XmlElementRef(name = "member",     type = HCPProjectMember.class),
		@XmlElementRef(name = "image",      type = HCPImage.class)
	})
	// FIXME: The "east" way to specify XmlElementRefs :(
	public List<Object> hcpElements = new ArrayList<Object>();

	public HCPMixedWrapper() {
		this.index = null;
	}

	/**
	 * Appends and returns this, so calls can be chained; it clears the index so a lookup made
	 * after it sees the new element.
	 */
	public HCPMixedWrapper add(Object element) {
		this.hcpElements.add(element);
		this.index = null;
		return (this);
	}

	/**
	 * Search specified class's element from the mixed HCP element list.
	 * @param clazz the specific class type to search.
	 * @return specified class's element (null is no such the class element).
	 */
	// FIXME: Add type safe mechanism.
	public <T> T getHCPElement(Class<T> clazz) {
		// Lookup has to build the index first, because the index is not filled during
		// unmarshalling.
		if (this.index == null)
			this.createIndex();

		// The index is keyed by the exact nine classes, so only those classes find stored values;
		// any other class gets null without a lookup.
		if (HCPProject.class.isAssignableFrom(clazz)
		|| HCPMaterial.class.isAssignableFrom(clazz)
		|| HCPDocument.class.isAssignableFrom(clazz)
		|| HCPAttachment.class.isAssignableFrom(clazz)
		|| HCPProjectHistory.class.isAssignableFrom(clazz)
		|| HCPUser.class.isAssignableFrom(clazz)
		|| HCPUserGroup.class.isAssignableFrom(clazz)
		|| HCPProjectMember.class.isAssignableFrom(clazz)
		|| HCPImage.class.isAssignableFrom(clazz)
		) {
			// Returns the first object of that class in list order, or null when there is none.
			return (this.<T>getIndexedValue(clazz));
		} else {
			return (null);
		}
	}

	public <T> List<T> getHCPElements(Class<T> clazz) {
		if (this.index == null)
			this.createIndex();

		if (HCPProject.class.isAssignableFrom(clazz)
		|| HCPMaterial.class.isAssignableFrom(clazz)
		|| HCPDocument.class.isAssignableFrom(clazz)
		|| HCPAttachment.class.isAssignableFrom(clazz)
		|| HCPProjectHistory.class.isAssignableFrom(clazz)
		|| HCPUser.class.isAssignableFrom(clazz)
		|| HCPUserGroup.class.isAssignableFrom(clazz)
		|| HCPProjectMember.class.isAssignableFrom(clazz)
		|| HCPImage.class.isAssignableFrom(clazz)
		) {
			final List<Object> values = this.index.get(clazz);
			// A read-only view over the index's list: set, add and remove throw
			// UnsupportedOperationException. A later add replaces the index, so a view taken
			// earlier never sees the new elements.
			return new AbstractList<T>() {
				public List<Object> innerList = values;
				public T get(int index) {
					// The cast does no runtime check, but the list only holds objects that
					// createIndex filed under this class.
					return ((T) innerList.get(index));
				}
				public int size() {
					return (innerList.size());
				}
			};

		} else {
			return (null);
		}
	}

	private <T> T getIndexedValue(Class<T> clazz) {

		// The values are filed by the exact class keys set up in createIndex, so for those keys
		// clazz.cast cannot fail.
		List<Object> values = this.index.get(clazz);
		if (values != null && values.size() > 0) {
			return (clazz.cast(values.get(0)));

		} else {
			return (null);
		}
	}

	/**
	 * Files every object from hcpElements under one of nine preset lists, keeping the order of
	 * hcpElements. The first matching instanceof branch decides the list. Objects of any other
	 * type are dropped from the index silently.
	 */
	private void createIndex() {
		this.index = new HashMap<Class<?>, List<Object>>();

		this.index.put(HCPProject.class,        new ArrayList<Object>());
		this.index.put(HCPMaterial.class,       new ArrayList<Object>());
		this.index.put(HCPDocument.class,       new ArrayList<Object>());
		this.index.put(HCPAttachment.class,     new ArrayList<Object>());
		this.index.put(HCPProjectHistory.class, new ArrayList<Object>());
		this.index.put(HCPUser.class,           new ArrayList<Object>());
		this.index.put(HCPUserGroup.class,      new ArrayList<Object>());
		this.index.put(HCPProjectMember.class,  new ArrayList<Object>());
		this.index.put(HCPImage.class,          new ArrayList<Object>());

		for (Object object : this.hcpElements) {
			if (object instanceof String
			|| object instanceof Element
			) {
				/* Ignore the element */

			} else if (object instanceof HCPProject) {
				this.index.get(HCPProject.class).add(object);
			} else if (object instanceof HCPMaterial) {
				this.index.get(HCPMaterial.class).add(object);
			} else if (object instanceof HCPDocument) {
				this.index.get(HCPDocument.class).add(object);
			} else if (object instanceof HCPAttachment) {
				this.index.get(HCPAttachment.class).add(object);
			} else if (object instanceof HCPProjectHistory) {
				this.index.get(HCPProjectHistory.class).add(object);
			} else if (object instanceof HCPUser) {
				this.index.get(HCPUser.class).add(object);
			} else if (object instanceof HCPUserGroup) {
				this.index.get(HCPUserGroup.class).add(object);
			} else if (object instanceof HCPProjectMember) {
				this.index.get(HCPProjectMember.class).add(object);
			} else if (object instanceof HCPImage) {
				this.index.get(HCPImage.class).add(object);
			}
		}
	}
}
