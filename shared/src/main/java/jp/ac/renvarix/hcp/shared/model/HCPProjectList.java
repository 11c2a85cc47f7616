/*
 * Paged list of projects, marshalled as an "hcp" root with a version attribute and the projects
 * inside a "projects" wrapper. It also carries the total count and the links for the first,
 * previous, next and last pages.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "hcp")
public class HCPProjectList {

	@XmlAttribute
	public final String version = "1.0";

	@XmlElementWrapper(name = "projects")
	@XmlElement(name = "project")
	public List<HCPProject> projects;

	/**
	 * An Integer, so the default constructor can leave it null, and JAXB then leaves the element
	 * out.
	 */
	public Integer total;

	public String first;

	public String previous;

	public String next;

	public String last;

	public HCPProjectList() {
		this.projects = new ArrayList<HCPProject>();
		this.total = null;
		this.first = null;
		this.previous = null;
		this.next = null;
		this.last = null;
	}

	/**
	 * Stores the given list itself, not a copy; the int total is boxed.
	 */
	public HCPProjectList(List<HCPProject> projects, int total, String first, String previous, String next, String last) {
		this.projects = projects;
		this.total = total;
		this.first = first;
		this.previous = previous;
		this.next = next;
		this.last = last;
	}

}
