/*
 * Links a user group to a project, marshalled as "member", with its relation (owner or member) and
 * its permission.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "member")
public class HCPProjectMember {

	public HCPUserGroup group;

	public HCPProject.GroupRelation relation;

	public HCPProject.GroupPermission permission;

	/**
	 * Defaults to a plain member with read-only permission.
	 */
	public HCPProjectMember() {
		this.group = null;
		this.relation = HCPProject.GroupRelation.MEMBER;
		this.permission = HCPProject.GroupPermission.READ_ONLY;
	}

	public HCPProjectMember(HCPUserGroup group, HCPProject.GroupRelation relation, HCPProject.GroupPermission permission) {
		this.group = group;
		this.relation = relation;
		this.permission = permission;
	}

}
