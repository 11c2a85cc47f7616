/*
 * User group model, marshalled as "group", with a numeric sequence, an id, a display name and a
 * description.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "group")
public class HCPUserGroup {

	public int sequence;

	public String id;

	public String name;

	public String description;

	/**
	 * Default constructor required by JAX-B
	 */
	public HCPUserGroup() {
		this.sequence = 0;
		this.id = null;
		this.name = null;
		this.description = null;
	}

	/*
	 * constructor with sequence, id, name, description
	 */
	public HCPUserGroup(int sequence, String id, String name, String description) {
		this.sequence = sequence;
		this.id = id;
		this.name = name;
		this.description = description;
	}

}
