/*
 * Generic JAXB root "hcp" that wraps a single model object for XML output or input, tagged with a
 * fixed version attribute.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "hcp")
public class HCPElementWrapper<T> {

	@XmlAttribute
	public final String version = "1.0";

	/**
	 * Only these six element names and types are mapped, so element must hold one of them to be
	 * marshalled; attachments, histories and members are not listed here.
	 */
	@XmlElementRefs({
		@XmlElementRef(name = "project",  type = HCPProject.class),
		@XmlElementRef(name = "material", type = HCPMaterial.class),
		@XmlElementRef(name = "document", type = HCPDocument.class),
		@XmlElementRef(name = "user",     type = HCPUser.class),
		@XmlElementRef(name = "group",    type = HCPUserGroup.class),
		@XmlElementRef(name = "image",    type = HCPImage.class)
	})
	public T element;

	public HCPElementWrapper() {
		this.element = null;
	}

	public HCPElementWrapper(T element) {
		this.element = element;
	}

}
