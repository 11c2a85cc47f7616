/*
 * Bundles a project difference with commit properties (comment and force flag) under an hcp root
 * element for XML binding. The no-argument constructor, which JAXB needs for unmarshalling, and
 * the revision constructor both create the two children, so neither is null on a fresh instance.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 提交project时用的包装类, 把project差分和properties圈在一起
 */
@XmlRootElement(name = "hcp")
public class ProjectCommitWrapper {
	/**
	 * Fixed at 1.0 and written as an attribute of the hcp element.
	 */
	@XmlAttribute
	public final String version = "1.0";
	
	@XmlElement(name = "project")
	public ProjectDifference difference;
	
	@XmlElement(name = "properties")
	public Properties properties;
	
	public static class Properties {
		public String comment = null;
		public boolean force = false;
		
		public Properties() { }
		public Properties(String comment, boolean force) {
			this.comment = comment;
			this.force = force;
		}
	}
	
	public ProjectCommitWrapper() {
		difference = new ProjectDifference();
		properties = new Properties();
	}
	public ProjectCommitWrapper(int revision, String comment, boolean force) {
		difference = new ProjectDifference(revision);
		properties = new Properties(comment, force);
	}
}
