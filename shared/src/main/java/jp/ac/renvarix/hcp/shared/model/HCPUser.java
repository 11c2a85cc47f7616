/*
 * User account model, marshalled as "user", holding a numeric sequence, login id, email, name
 * parts, organization, post and a disabled flag.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "user")
public class HCPUser implements Cloneable {

	public int sequence;

	public String id;

	public String email;

	public String lastName;

	public String firstName;

	public String organization;

	public String post;

	/**
	 * Neither constructor sets it, so it starts false.
	 */
	public boolean disabled;

	// default constructor required by JAX-B
	public HCPUser() {
		this.sequence = 0;
		this.id = null;
		this.email = null;
		this.lastName = null;
		this.firstName = null;
		this.organization = null;
		this.post = null;
	}

	public HCPUser(int sequence, String id, String email, String lastName, String firstName, String organization, String post) {
		this.sequence = sequence;
		this.id = id;
		this.email = email;
		this.lastName = lastName;
		this.firstName = firstName;
		this.organization = organization;
		this.post = post;
	}

	/**
	 * disabled is not passed to the constructor, so the copy always has disabled false, whatever
	 * the original holds.
	 */
	public HCPUser clone() {
		return (new HCPUser(this.sequence, this.id, this.email,
				this.lastName, this.firstName, this.organization, this.post));
	}

}
