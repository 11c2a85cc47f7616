/*
 * Gives a standalone client project-level operations over the workspace's repository space:
 * listing, lookup, creation, renaming, removal, change status and opening a project for editing.
 * Each method fetches the RepositorySpace from the workspace on every call instead of keeping its
 * own copy, so the workspace field is the only shared state. Name checks run before any database
 * access, so invalid input fails without touching SQLite. Where a method catches SQLException it
 * rethrows it as HCPClientException with DB_ERROR and the project name in the message. openProject
 * is the bridge to content editing: it pairs a ProjectSpace with the workspace's ImageSpace in a
 * ProjectEditor.
 */
package jp.ac.renvarix.hcp.client.core;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import jp.ac.renvarix.hcp.client.module.ModelUtility;
import jp.ac.renvarix.hcp.client.module.ProjectContentProcessor;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.client.workspace.ProjectSpace;
import jp.ac.renvarix.hcp.client.workspace.RepositorySpace;
import jp.ac.renvarix.hcp.client.workspace.Workspace;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

/**
 * The class for controller of workspace in standalone environment
 */
public class StandaloneWorkspaceController 
{
	protected Workspace workspace;
	
	protected StandaloneWorkspaceController(Workspace ws)
	{
		this.workspace = ws;
	}
	
	public Workspace getWorkspace()
	{
		return this.workspace;
	}
	
	/**
	  Get the list of all projects in the workspace
	  @return
	 */
	public List<HCPProject> listProjects()
	{
		RepositorySpace space = this.workspace.getRepositorySpace();
		return space.listProjects();
	}
	
	/**
	 * Get the specified project from workspace.
	 * @param name
	 * @return
	 * @throws HCPClientException
	 */
	public HCPProject getProject(String name) throws HCPClientException 
	{
		try {
			RepositorySpace space = this.workspace.getRepositorySpace();
			return space.getProject(name);			
		}
		catch (SQLException exp) {
			throw new HCPClientException(
					ClientStatus.DB_ERROR,
					String.format("SQLite access error in project '%s'.", name),
					exp
					);
		}
		
	}	
	public boolean hasProject(String name) 
	{
		RepositorySpace space = workspace.getRepositorySpace();
		return space.hasProject(name);
	}
	
	/**
	 * Create new project and initialize it in new repository space
	 * @param name name of the new project
	 * @throws HCPClientException
	 */
	public HCPProject createProject(String name) throws HCPClientException
	{
		RepositorySpace space = this.workspace.getRepositorySpace();
		// The candidate carries the requested name, 0, PRIVATE accessibility and nulls; it is
		// built first so that validate() can judge the name before the repository is touched.
		HCPProject project = new HCPProject(
				name,
				0,
				HCPProject.Accessibility.PRIVATE,null, null, null);
		if (project.validate() == false) {
			throw new HCPClientException(
					ClientStatus.PROJECT_NAME_INVALID,
					String.format("'%s' is unavailable as project name.", name),
					null);
		}
		try {
			// A null result is treated as the name being taken, so a duplicate surfaces as
			// PROJECT_ALREADY_EXISTS rather than as an SQL error.
			HCPProject created = space.createProject(project, true);
			if (created == null) {
				throw new HCPClientException(
						ClientStatus.PROJECT_ALREADY_EXISTS,
						String.format("Project '%s' exists in workspace.", project.name),
						null);		
			}
			return created;
		}
		catch (SQLException exp) {
			throw new HCPClientException(
					ClientStatus.DB_ERROR,
					String.format("SQLite access error in project '%s'.", project.name),
					exp
					);
		}
	}
	
	/**
	 * remove the specified project from workspace
	 * @param name
	 */
	public void removeProject(String name)
	{
		RepositorySpace space = this.workspace.getRepositorySpace();
		space.removeProject(name);
	}
	
	/**
	 * Rename the project in the workspace
	 * @param name
	 * @param newName
	 * @throws IOException
	 * @throws HCPClientException
	 */
	public void renameProject(String name, String newName) throws IOException, HCPClientException 
	{
		
		// The checks run in a fixed order and the first failure picks the status. For example,
		// renaming a missing project to a name already in use reports PROJECT_ALREADY_EXISTS, not
		// PROJECT_NOT_FOUND.
		if (HCPProject.validateName(newName) == false) {
			throw new HCPClientException(
					ClientStatus.PROJECT_NAME_INVALID,
					String.format("'%s' is unavailable as project name.", newName),
					null);	
		}
		if (hasProject(newName)) {
			throw new HCPClientException(
					ClientStatus.PROJECT_ALREADY_EXISTS,
					String.format("Project '%s' exists in workspace.", newName),
					null);	
		}
		// getProject may itself throw DB_ERROR here, before the later checks run.
		HCPProject project = getProject(name);
		if (project == null) {
			throw new HCPClientException(
					ClientStatus.PROJECT_NOT_FOUND,
					String.format("Project '%s' does not exist in workspace.", name),
					null);	
		}	
		// Only projects that ModelUtility.isOriginal accepts may be renamed. Any other project is
		// rejected with PROJECT_NOT_ORIGINAL and the repository is left unchanged.
		if (ModelUtility.isOriginal(project) == false) {
			throw new HCPClientException(
					ClientStatus.PROJECT_NOT_ORIGINAL,
					String.format("Project '%s' is already imported into repository.", name),
					null);	
		}   
		RepositorySpace space = this.workspace.getRepositorySpace(); 

		try {
			space.renameProject(name, newName);
		}
		catch (SQLException exp) {
			throw new HCPClientException(
					ClientStatus.DB_ERROR,
					String.format("SQLite access error in project '%s'.", newName),
					exp
					);
		}
	}
	
	/**
	 * Get difference of the project in repository space
	 * @param name
	 * @return
	 * @throws HCPClientException
	 */
	public ProjectDifference status(String name) throws HCPClientException 
	{
		RepositorySpace repositorySpace = this.workspace.getRepositorySpace(); 
		// The existence check comes first, so an absent project falls through to PROJECT_NOT_FOUND
		// below. A DB_ERROR from this method therefore always concerns a project that hasProject
		// reported as present.
		if (repositorySpace.hasProject(name)) {
			ProjectSpace space = repositorySpace.getProjectSpace(name);
 			try {
				return space.getDifference();
			} catch (SQLException exp) {
				throw new HCPClientException(
						ClientStatus.DB_ERROR,
						String.format("SQLite access error in project '%s'.", name),
						exp
						);
			}
		}
		throw new HCPClientException(
				ClientStatus.PROJECT_NOT_FOUND,
				String.format("Project '%s' does not exist in workspace.", name),
				null);		
	}
	
	/**
	 * Get difference of the specified contents the project in repository space
	 * @param name
	 * @param contentsId
	 * @return
	 * @throws HCPClientException
	 */
	public ProjectContentProcessor.Status status(String name, String contentsId) throws HCPClientException 
	{
		RepositorySpace repositorySpace = this.workspace.getRepositorySpace(); 
		// Same guard as the project-wide status, but the result covers one content ID within the
		// project.
		if (repositorySpace.hasProject(name)) {
			ProjectSpace space = repositorySpace.getProjectSpace(name);
 			try {
				return space.getStatus(contentsId);
			} catch (SQLException exp) {
				throw new HCPClientException(
						ClientStatus.DB_ERROR,
						String.format("SQLite access error in project '%s'.", name),
						exp
						);
			}
		}
		throw new HCPClientException(
				ClientStatus.PROJECT_NOT_FOUND,
				String.format("Project '%s' does not exist in workspace.", name),
				null);		
	}
	
	/**
	 * Open specified project space to edit contents
	 * @param name
	 * @return
	 * @throws HCPClientException
	 */
	public ProjectEditor openProject(String name) throws HCPClientException
	{
		// A null project space makes this method return null instead of throwing, so callers must
		// check the result.
		ProjectSpace space = this.workspace.getRepositorySpace().getProjectSpace(name);
		if (space != null) {
			ProjectEditor editor = new ProjectEditor(space, this.workspace.getImageSpace());
			// open() obtains the SQLite connection that every editor query and commit uses. If it
			// fails, the HCPClientException propagates and no editor is returned.
			editor.open();
			return editor;
		}
		return null;
	}
}
