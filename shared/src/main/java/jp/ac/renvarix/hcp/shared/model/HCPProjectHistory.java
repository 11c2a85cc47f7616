/*
 * One entry in a project's revision history, marshalled as "history": the revision number,
 * remarks, and when and by whom it was created.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "history")
public class HCPProjectHistory {

	public int revision;

	public String remarks;

	public Date created;

	public HCPUser createdBy;

	public HCPProjectHistory() {
		this.revision = 0;
		this.remarks = null;
		this.created = null;
		this.createdBy = null;
	}

	public HCPProjectHistory(int revision, String remarks, Date created, HCPUser createdBy) {
		this.revision = revision;
		this.remarks = remarks;
		this.created = created;
		this.createdBy = createdBy;
	}

}
