/*
 * Holds a ProjectSpace for each project folder under the repository root, mapped by directory
 * name, filled once by get and kept in step as projects are created, removed or renamed. Lookups
 * go by that directory name rather than by any name stored in a project database. Each
 * ProjectSpace opens its database only on first use.
 */
package jp.ac.renvarix.hcp.client.workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;

public class RepositorySpace extends AbstractWorkspace {
	/**
	 * Filled by initialize, which only get calls.
	 */
	private Map<String,ProjectSpace> spaces;
	
	/**
	 * Returns null when validate fails, so callers receive only spaces that have been scanned.
	 */
	public static RepositorySpace get(File root) {
		RepositorySpace space = new RepositorySpace(root);
		if (space.validate()) {
			space.initialize();
			return space;
		} else {
			return null;
		}		
	}

	public RepositorySpace(File root) {
		super(root);
	}
	
	private void initialize() {
		File[] files = root.listFiles();
		spaces = new HashMap<String, ProjectSpace>();
		// Plain files are skipped; each subdirectory becomes a space whether or not it holds a
		// database yet.
		for (File dir : files) {
			if (dir.isDirectory()) {
				spaces.put(dir.getName(), new ProjectSpace(dir));
			}
		}
	}

	public boolean hasProject(String name) {
		return spaces.containsKey(name);
	}

	public ProjectSpace getProjectSpace(String name) {
		return spaces.get(name);
	}
	
	public HCPProject getProject(String name) throws SQLException {
		if (spaces.containsKey(name)) {
			return spaces.get(name).getProject();
		} else {
			return null;
		}
	}

	/**
	 * Projects whose read throws SQLException or which have no project record are left out instead
	 * of failing the whole list.
	 */
	public List<HCPProject> listProjects() {
		List<HCPProject> projects = new ArrayList<HCPProject>();
		for (ProjectSpace space : spaces.values()) {
			try {
				HCPProject project = space.getProject();
				if (project != null) {
					projects.add(project);
				}
			} catch (SQLException e) {
			}
		}
		return projects;
	}

	/**
	 * Returns null when the name is taken; otherwise makes the folder, imports the project into a
	 * new database and returns it as read back, contents included.
	 */
	public HCPProject createProject(HCPProject project, boolean original) throws SQLException {
		if (!spaces.containsKey(project.name)) {
			File projectDir = new File(root, project.name);
			projectDir.mkdir();
			ProjectSpace projectSpace = ProjectSpace.create(projectDir, project, original);
			spaces.put(project.name, projectSpace);
			return projectSpace.getProject();
		} else {
			return null;
		}
	}

	/**
	 * Returns the contents that could not be merged, or null when no space is registered under the
	 * project's name.
	 */
	public Collection<HCPProjectContent> updateProject(String name, HCPProject project, Set<String> ids, boolean overwrite) throws SQLException {
		if (spaces.containsKey(project.name)) {
			ProjectSpace projectSpace = spaces.get(project.name);
			return projectSpace.updateProject(project, ids, overwrite);
		} else {
			return null;
		}
	}

	public void removeProject(String name) {
		if (spaces.containsKey(name)) {
			// The connection is closed before the folder is cleared so the database file can be
			// removed.
			spaces.get(name).dispose();
			File projectDir = new File(root, name);
			clearDirectory(projectDir);
			projectDir.delete();
			spaces.remove(name);
		}
	}

	/**
	 * Renames by rebuilding: a new space is created from the old project's data (imported as not
	 * original), attachment files are copied over, the stored name is set, and only then is the
	 * old folder removed and its map entry dropped.
	 */
	public void renameProject(String name, String newName) throws IOException, SQLException {
		File oldDir = new File(root, name);
		File newDir = new File(root, newName);
		ProjectSpace oldSpace = spaces.get(name);
		HCPProject project = oldSpace.getProject();

		newDir.mkdir();
		ProjectSpace newSpace = ProjectSpace.create(newDir, project, false);
		for (HCPAttachment attachment : project.attachments) {
			File af = oldSpace.getAttachmentFile(attachment);
			// Attachments that are not files, or whose file is absent, are skipped.
			if (af != null && af.exists()) {
				InputStream entity = new FileInputStream(af);
				try {
					newSpace.saveAttachmentFile(attachment, entity);
				} finally {
					entity.close();
				}
			}
		}
		newSpace.setName(newName);
		spaces.put(newName, newSpace);
		oldSpace.dispose();
		clearDirectory(oldDir);
		oldDir.delete();
		spaces.remove(name);
	}

}
