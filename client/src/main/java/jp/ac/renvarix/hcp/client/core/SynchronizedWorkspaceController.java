/*
 * Extends the standalone workspace controller with operations that talk to a remote project
 * repository: login and logout with a token kept in the workspace's auth space, group, user and
 * member queries, and project listing and fetching. Checkout, export and import move whole
 * projects between the remote repository and the local repository space, then pull missing
 * material images and attachment files. Update merges the remote head into the local copy, while
 * commit sends the local status difference, optionally narrowed to chosen content ids, and applies
 * the server's answer to the local project space. The authentication, project and content clients
 * built here all receive the one RepositoryConnection; content clients are created per call for a
 * named project.
 */
package jp.ac.renvarix.hcp.client.core;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.ac.renvarix.hcp.client.net.AuthenticationCache;
import jp.ac.renvarix.hcp.client.net.AuthenticationClient;
import jp.ac.renvarix.hcp.client.net.ImageDownloader;
import jp.ac.renvarix.hcp.client.net.ProjectClient;
import jp.ac.renvarix.hcp.client.net.ProjectContentClient;
import jp.ac.renvarix.hcp.client.net.RepositoryConnection;
import jp.ac.renvarix.hcp.client.net.UnauthorizedException;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.client.workspace.ProjectSpace;
import jp.ac.renvarix.hcp.client.workspace.RepositorySpace;
import jp.ac.renvarix.hcp.client.workspace.Workspace;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.HCPProjectHistory;
import jp.ac.renvarix.hcp.shared.model.HCPProjectList;
import jp.ac.renvarix.hcp.shared.model.HCPProjectMember;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

public class SynchronizedWorkspaceController extends StandaloneWorkspaceController{
	/**
	 * One connection instance handed to every AuthenticationClient, ProjectClient and
	 * ProjectContentClient created by this controller, so whatever state it carries is shared
	 * across all remote calls.
	 */
	private RepositoryConnection connection = new RepositoryConnection();
	private ProjectClient projectClient;
	private ImageContentManager imageManager;
	private ClientConfiguration config;
	
	/**
	 * The config field must be assigned before the project client and image manager are built,
	 * since both receive it; workspace is available here only after super(ws) has run.
	 */
	protected SynchronizedWorkspaceController(Workspace ws, ClientConfiguration config)
	{
		super(ws);
		this.config = config;
		this.projectClient = new ProjectClient(connection, this.config);
		this.imageManager = new ImageContentManager(workspace.getImageSpace(),this.config);
	}
	
	protected RepositoryConnection getConnection()
	{
		return this.connection;
	}
	
	protected ClientConfiguration getConfiguration()
	{
		return this.config;
	}
	
	public ImageContentManager getImageManager()
	{
		return this.imageManager;
	}
	
	/**
	 * The content client is built before the local space is looked up, so an unknown project still
	 * constructs it and then fails with PROJECT_NOT_FOUND; the returned manager is bound to the
	 * project's local space.
	 */
	public FileAttachmentManager getAttachmentManager(String name) throws HCPClientException
	{
		ProjectContentClient contentClient = new ProjectContentClient(name,this.connection,this.config);
		FileAttachmentManager manager = new FileAttachmentManager(contentClient);
		ProjectSpace space = workspace.getRepositorySpace().getProjectSpace(name);
		if(space != null)
		{
			manager.setSpace(space);
			return manager;
		}
		else
		{
			throw new HCPClientException(ClientStatus.PROJECT_NOT_FOUND,
					String.format("Project \'%s\' does not exist in workspace",name),null);
		}
	}
	
	/**
	 * Purely local: true whenever a token is stored, without asking the server whether it is still
	 * valid.
	 */
	public boolean authenticated()
	{
		OAuthToken token = workspace.getAuthSpace().getStoredToken();
		if(token != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Resumes a session from the stored token; with no stored token it makes no network call and
	 * returns null, otherwise it returns whatever checkToken reports.
	 */
	public AuthenticationCache login() throws IOException
	{
		AuthenticationCache auth = null;
		AuthenticationClient client = new AuthenticationClient(connection,this.config);
		OAuthToken token = workspace.getAuthSpace().getStoredToken();
		if(token != null)
		{
			auth = client.checkToken(token);
		}
		return auth;
	}
	
	public AuthenticationCache login(String email,String password) throws IOException
	{
		AuthenticationClient client = new AuthenticationClient(connection,this.config);
		// The token is stored only on a non-null result, so a failed login leaves any earlier
		// stored token untouched.
		AuthenticationCache auth = client.login(email, password);
		if(auth != null)
		{
			workspace.getAuthSpace().storeToken(auth.token);
		}
		return auth;
	}
	
	public void logout() throws IOException, UnauthorizedException
	{
		AuthenticationClient client = new AuthenticationClient(connection,this.config);
		// Server logout runs first; if it throws, deleteToken is never reached and the local token
		// survives.
		client.logout();
		workspace.getAuthSpace().deleteToken();
	}
	
	public List<HCPUserGroup> getGroups(AuthenticationCache auth)
			throws IOException, UnauthorizedException
	{
		AuthenticationClient client = new AuthenticationClient(connection,this.config);
		return client.getGroups(auth);
	}
	
	public List<HCPUser> getUsers(String groupId)
			throws IOException, UnauthorizedException
	{
		AuthenticationClient client = new AuthenticationClient(connection,this.config);
		return client.getUsers(groupId);
	}
	
	public void setAccessibility(String name,HCPProject.Accessibility accessibility)
			throws IOException, UnauthorizedException
	{
		projectClient.setAccessibility(name,accessibility);
	}
	
	public List<HCPProjectMember> getMembers(String name)
			throws IOException, UnauthorizedException
	{
		return projectClient.getMembers(name);
	}
	
	public boolean setMember(String name, String groupId, HCPProject.GroupPermission permission)
			throws IOException, UnauthorizedException
	{
		return projectClient.setMember(name, groupId, permission);
	}
	
	public void deleteMember(String name, String groupId)
			throws IOException, UnauthorizedException
	{
		projectClient.deleteMember(name, groupId);
	}
	
	public HCPProjectList searchProjects()
			throws IOException, UnauthorizedException
	{
		return projectClient.list(null, null);
	}
	
	public HCPProjectList searchProjects(int page)
			throws IOException, UnauthorizedException
	{
		// Non-positive pages become null so the client omits the page; searchProjects(0) therefore
		// behaves like searchProjects().
		Integer p = (page > 0) ? Integer.valueOf(page) : null;
		return projectClient.list(p, null);
	}
	
	public HCPProjectList searchProjects(int page,int limit)
			throws IOException, UnauthorizedException
	{
		Integer p = (page > 0) ? Integer.valueOf(page) : null;
		// Limit gets the same treatment: searchProjects(2, 0) calls list(2, null).
		Integer l = (limit > 0) ? Integer.valueOf(limit) : null;
		return projectClient.list(p,l);
	}
	
	/**
	 * Existence is decided by fetching the whole project at revision 0; a null result means the
	 * repository does not have it.
	 */
	public boolean exists(String name) throws IOException, UnauthorizedException
	{
		if(fetchProject(name) != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Forwards revision 0, the same default the other single-revision overloads use.
	 */
	public HCPProject fetchProject(String name) throws IOException, UnauthorizedException
	{
		return fetchProject(name, 0);
	}
	
	public HCPProject fetchProject(String name,int revision)
			throws IOException, UnauthorizedException
	{
		return projectClient.get(name,revision);
	}
	
	public HCPMaterial fetchMaterial(String name, String id)
			throws IOException, UnauthorizedException, HCPClientException
	{
		ProjectContentClient contentClient = new ProjectContentClient(name,this.connection,this.config);
		return contentClient.fetchMaterial(id);
	}
	
	public HCPDocument fetchDocument(String name, String id)
			throws IOException, UnauthorizedException, HCPClientException
	{
		return fetchDocument(name, id, 0);
	}
	
	public HCPDocument fetchDocument(String name, String id, int revision)
			throws IOException, UnauthorizedException, HCPClientException
	{
		ProjectContentClient contentClient = new ProjectContentClient(name,this.connection,this.config);
		return contentClient.fetchDocument(id, revision);
	}
	
	public HCPAttachment fetchAttachment(String name, String id)
			throws IOException, UnauthorizedException, HCPClientException
	{
		ProjectContentClient contentClient = new ProjectContentClient(name,this.connection,this.config);
		return contentClient.fetchAttachment(id);
	}
	
	/**
	 * Uploads a project held only in the local workspace to the repository for the given group,
	 * sending along the attachment files found on disk, then records the server's copy locally.
	 */
	public HCPProject importProject(String name, String groupId)
			throws IOException, UnauthorizedException, HCPClientException
	{
		RepositorySpace space = workspace.getRepositorySpace();
		if(space.hasProject(name))
		{
			try{
				HCPProject project = space.getProject(name);
				ProjectSpace projectSpace = space.getProjectSpace(name);
				List<File> attachmentFiles = new ArrayList<File>();
				for(HCPAttachment attachment : project.attachments)
				{
					// Attachments with no file or a file missing from disk are skipped silently
					// rather than failing the import.
					File attachmentFile = projectSpace.getAttachmentFile(attachment);
					if(attachmentFile != null && attachmentFile.exists())
					{
						attachmentFiles.add(attachmentFile);
					}
				}
				HCPProject imported = this.projectClient.add(project, groupId, attachmentFiles);
				// Applies the server's returned project, not the local one, so the local space
				// picks up whatever the server assigned during the add.
				projectSpace.applyImport(imported);
				return imported;
			}
			catch(SQLException e)
			{
				throw new HCPClientException(ClientStatus.DB_ERROR,
						String.format("SQLite access error in project \'%s\'",name),e);
			}
		}
		else
		{
			throw new HCPClientException(ClientStatus.PROJECT_NOT_FOUND,
					String.format("Project \'%s\' does not exist in workspace",name),null);
		}
	}
	
	public void deleteProject(String name)
			throws IOException, UnauthorizedException
	{
		projectClient.delete(name);
		RepositorySpace space = workspace.getRepositorySpace();
		space.removeProject(name);
	}
	
	public HCPProject exportProject(String name,String newName)
			throws IOException, UnauthorizedException, HCPClientException
	{
		return exportProject(name, 0, newName);
	}
	
	public HCPProject exportProject(String name,int revision,String newName) 
			throws IOException, UnauthorizedException, HCPClientException
	{
		return exportProject(name, revision, newName, null);
	}
	
	/**
	 * Copies a remote project at the given revision into a new local project named newName. Name
	 * validity and local uniqueness are checked before any network fetch, so a bad or taken name
	 * costs no download.
	 */
	public HCPProject exportProject(String name, int revision, String newName, ImageDownloader downloader)
			throws IOException, UnauthorizedException, HCPClientException
	{
		if(!HCPProject.validateName(newName))
		{
			throw new HCPClientException(ClientStatus.PROJECT_NAME_INVALID,
					String.format("\'%s\' is unavailable as project name.",newName),null);
		}
		RepositorySpace repositorySpace = workspace.getRepositorySpace();
		if(!repositorySpace.hasProject(newName))
		{
			HCPProject project = fetchProject(name,revision);
			if(project != null)
			{
				// The fetched object is renamed before it is stored, so the local project and its
				// space exist under newName.
				project.name = newName;
				try
				{
					HCPProject exported = repositorySpace.createProject(project,true);
					// The boolean from downloadImages is ignored, so images that fail to download
					// do not abort the export.
					downloadImages(project.materials,downloader);
					// Attachments are fetched through a content client for the original remote
					// name but written into the new name's local space.
					downloadAttachments(name,repositorySpace.getProjectSpace(newName),project.attachments);
					return exported;
				}
				catch(SQLException e)
				{
					throw new HCPClientException(ClientStatus.DB_ERROR,
							String.format("SQLite access error in project \'%s\'",newName),e);
				}
			}
			else
			{
				throw new HCPClientException(ClientStatus.PROJECT_NOT_FOUND,
						String.format("Project \'%s\' does not exist in repository.",name),null);
			}
		}
		else
		{
			throw new HCPClientException(ClientStatus.PROJECT_ALREADY_EXISTS,
					String.format("Project \'%s\' already exists in workspace.",newName),null);
		}
	}
	
	public HCPProject checkoutProject(String name)
			throws IOException, UnauthorizedException, HCPClientException
	{
		return checkoutProject(name, 0, null);
	}
	
	public HCPProject checkoutProject(String name, int revision)
			throws IOException, UnauthorizedException, HCPClientException
	{
		return checkoutProject(name, revision, null);
	}
	
	/**
	 * Creates a local copy of a remote project at the given revision; the fetch sits outside the
	 * try, so its IOException propagates unchanged, and the PROJECT_NOT_FOUND thrown inside is not
	 * caught because only SQLException is handled.
	 */
	public HCPProject checkoutProject(String name, int revision, ImageDownloader downloader)
			throws IOException, UnauthorizedException, HCPClientException
	{
		RepositorySpace repositorySpace = workspace.getRepositorySpace();
		if(!repositorySpace.hasProject(name))
		{
			HCPProject project = fetchProject(name,revision);
			try{
				if( project != null)
				{
					// Passes false where export passes true, the only difference between the two
					// local creation paths.
					HCPProject checkouted = repositorySpace.createProject(project,false);
					downloadImages(project.materials,downloader);
					downloadAttachments(name,repositorySpace.getProjectSpace(name),project.attachments);
					return checkouted;
				}
				else
				{
					throw new HCPClientException(ClientStatus.PROJECT_NOT_FOUND,
							String.format("Project \'%s\' does not exist in repository.",name),null);
				}
			}
			catch(SQLException e)
			{
				throw new HCPClientException(ClientStatus.DB_ERROR,
						String.format("SQLite access error in project \'%s\'",name),e);
			}
		}
		else
		{
			throw new HCPClientException(ClientStatus.PROJECT_ALREADY_EXISTS,
					String.format("Project \'%s\' already exists in workspace.",name),null);
		}
	}
	
	public HCPProject updateProject(String name, boolean overwrite, Collection<HCPProjectContent> edited)
			throws IOException, UnauthorizedException, HCPClientException
	{
		return updateProject(name, null, overwrite, edited, null);
	}
	
	public HCPProject updateProject(String name, Set<String> ids, boolean overwrite, Collection<HCPProjectContent> edited)
			throws IOException, UnauthorizedException, HCPClientException
	{
		return updateProject(name, ids, overwrite, edited, null);
	}
	
	/**
	 * Merges the latest remote state into an existing local project. ids may be null, as the
	 * shorter overloads pass. A null fetch here means the project vanished remotely, reported as
	 * PROJECT_ALREADY_DELETED rather than not found.
	 */
	public HCPProject updateProject(String name, Set<String> ids, boolean overwrite, Collection<HCPProjectContent> edited, ImageDownloader downloader)
			throws IOException, UnauthorizedException, HCPClientException
	{
		RepositorySpace repositorySpace = workspace.getRepositorySpace();
		if(repositorySpace.hasProject(name))
		{
			ProjectSpace projectSpace = repositorySpace.getProjectSpace(name);
			try{
				HCPProject project = fetchProject(name);
				if( project != null)
				{
					// The returned collection holds contents the local update could not apply;
					// they are appended to the caller's edited collection so it can see them, and
					// dropped when edited is null.
					Collection<HCPProjectContent> failed = repositorySpace.updateProject(name,project,ids,overwrite);
					if(edited != null)
					{
						edited.addAll(failed);
					}
					downloadImages(project.materials,downloader);
					downloadAttachments(name,projectSpace,project.attachments);
					return project;
				}
				else
				{
					throw new HCPClientException(ClientStatus.PROJECT_ALREADY_DELETED,
							String.format("Project \'%s\' is already deleted in repository.",name),null);
				}
			}
			catch(SQLException e)
			{
				throw new HCPClientException(ClientStatus.DB_ERROR,
						String.format("SQLite access error in project \'%s\'",name),e);
			}
		}
		else
		{
			throw new HCPClientException(ClientStatus.PROJECT_NOT_FOUND,
					String.format("Project \'%s\' does not exist in workspace.",name),null);
		}
	}
	
	/**
	 * The server is contacted only when the local status shows changes. The method returns the
	 * local difference, not the committed one the server sent back, which is used only to update
	 * the local space.
	 */
	public ProjectDifference commitProject(String name, String comment, boolean force)
			throws IOException, UnauthorizedException, HCPClientException
	{
		ProjectDifference diff = status(name);
		if(diff.contains())
		{
			ProjectDifference committed = projectClient.commit(name, diff, comment, force);
			ProjectSpace space = workspace.getRepositorySpace().getProjectSpace(name);
			try
			{
				// If this fails, the server has already accepted the commit but the local space
				// was not updated, and a DB_ERROR is raised.
				space.applyCommit(committed);
			}
			catch(SQLException e)
			{
				throw new HCPClientException(ClientStatus.DB_ERROR,"SQLite access error.",e);
			}
		}
		return diff;
	}
	
	public ProjectDifference commitProject(String name, Iterable<String> ids, String comment,
			boolean force) throws IOException, UnauthorizedException, HCPClientException
	{
		ProjectDifference diff = status(name);
		// Ids are copied into a set so each membership test in selectContents is a hash lookup and
		// duplicates collapse.
		Set<String> idSet = new HashSet<String>();
		for(String id : ids)
		{
			idSet.add(id);
		}
		// The three change lists are narrowed in place before the contains() check, so if no
		// selected id matches, nothing is sent to the server.
		selectContents(idSet, diff.added);
		selectContents(idSet, diff.modified);
		selectContents(idSet, diff.deleted);
		if(diff.contains())
		{
			ProjectDifference committed = projectClient.commit(name, diff, comment, force);
			ProjectSpace space = workspace.getRepositorySpace().getProjectSpace(name);
			try
			{
				space.applyCommit(committed);
			}
			catch(SQLException e)
			{
				throw new HCPClientException(ClientStatus.DB_ERROR,"SQLite access error.",e);
			}
		}
		return diff;
	}
	
	public List<HCPProjectHistory> fetchHistories(String name, int from, int to)
			throws IOException, UnauthorizedException
	{
		return projectClient.getHistories(name, from, to);
	}
	
	/**
	 * Downloads each material image not already present in the image space. Each IOException is
	 * swallowed and only clears the status flag, so one bad image never stops the rest; true means
	 * no attempted download failed, including when none were needed.
	 */
	private boolean downloadImages(Collection<HCPMaterial> materials, ImageDownloader downloader)
	{
		boolean status = true;
		for(HCPMaterial material : materials)
		{
			if(!imageManager.exists(material.imagePath))
			{
				try {
					imageManager.download(material.imagePath,downloader);
				} catch (IOException e) {
					status = false;
				}
			}
		}
		return status;
	}
	
	/**
	 * Same setup as getAttachmentManager but with a space supplied by the caller, so it also works
	 * for a space just created; any failure from the download propagates.
	 */
	private void downloadAttachments(String name, ProjectSpace space, Collection<HCPAttachment> attachments)
			throws IOException, UnauthorizedException, HCPClientException
	{
		ProjectContentClient contentClient = new ProjectContentClient(name,this.connection,this.config);
		FileAttachmentManager manager = new FileAttachmentManager(contentClient);
		manager.setSpace(space);
		manager.download(attachments);
	}
	
	/**
	 * Removes, in place, every entry whose id is not in idSet.
	 */
	private void selectContents(Set<String> idSet, List<HCPProjectContent> contents)
	{
		int size = contents.size();
		for(int i=0;i<size;i++)
		{
			if(!idSet.contains(contents.get(i).id))
			{
				// After a removal the next element shifts into slot i, so i and size are
				// decremented to re-examine it. With idSet {b} and [a,b,c]: a is removed giving
				// [b,c], i returns to 0 and b is kept, then c at i=1 is removed, leaving [b].
				contents.remove(i);
				i--;
				size--;
			}
		}
	}
}
