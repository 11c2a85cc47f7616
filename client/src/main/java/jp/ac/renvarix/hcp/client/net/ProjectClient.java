package jp.ac.renvarix.hcp.client.net;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.multipart.FormDataMultiPart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;

import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.CommitConflictException;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.shared.model.HCPMixedWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectHistory;
import jp.ac.renvarix.hcp.shared.model.HCPProjectList;
import jp.ac.renvarix.hcp.shared.model.HCPProjectMember;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.ProjectCommitWrapper;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

/**
 * Client class for project operation. 
 */
public class ProjectClient {

	private RepositoryConnection connection;
	private ClientConfiguration config;

	public ProjectClient(RepositoryConnection connection, ClientConfiguration config) {
		this.connection = connection;
		this.config = config;
	}

	/**
	 * Get project list which the current user can access.
	 * 
	 * @param page
	 * @param limit
	 * @return
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public HCPProjectList list(Integer page, Integer limit)
			throws IOException, UnauthorizedException {
		String url = config.repositoryAPIURL().append("project").toUrl();
		WebResource resource = connection.resource(url);
		if (page != null) 
			resource = resource.queryParam("page", page.toString());
		if (limit != null) 
			resource = resource.queryParam("limit", limit.toString());
		// No HTTP status is handled here, so errors from the request reach the caller.
		return connection.request(resource, "GET",
				MediaType.APPLICATION_XML_TYPE, MediaType.TEXT_HTML_TYPE, HCPProjectList.class);
	}

	/**
	 * Get project definition of the given name from repository server. To use this
	 * API correctly, user has to be accompanied to OAuth and be belonged to user
	 * group which has permission to project.
	 * 
	 * A revision of 0 or less is not sent to the server.
	 * 
	 * @param name Name of target project.
	 * @param revision Requested revision of the project.
	 * @throws IOException
	 * @return The project, or null if it is not found in repository.
	 */
	public HCPProject get(String name, int revision)
			throws IOException, UnauthorizedException {
		// A from of 0 sends no from parameter, so the plain project is requested rather than a
		// difference from a revision.
		return get(name, revision, 0);
	}

	/**
	 * Get project definition of the given name from repository server. To use this
	 * API correctly, user has to be accompanied to OAuth and be belonged to user
	 * group which has permission to project.
	 * 
	 * Values of revision and from which are 0 or less are not sent to the server.
	 * 
	 * @param name Name of target project.
	 * @param revision Requested revision of the project.
	 * @param from Start revision of the requested difference.
	 * @throws IOException
	 * @return The project, or null if it is not found in repository.
	 */
	public HCPProject get(String name, int revision, int from)
			throws IOException, UnauthorizedException {
		String url = config.repositoryAPIURL()
				.append("project").append(name, true).toUrl();
		WebResource resource = connection.resource(url);
		if (revision > 0) {
			resource = resource.queryParam("revision", String.valueOf(revision));
		}
		if (from > 0) {
			resource = resource.queryParam("from", String.valueOf(from));
		}
		try {
			return connection.request(resource, "GET",
					MediaType.APPLICATION_XML_TYPE, null, HCPMixedWrapper.class)
					.getHCPElement(HCPProject.class);
		} catch (UniformInterfaceException exception) {
			// Instead of exception class, 404 response is used for notifying the
			// requested project is not found in repository.
			int status = exception.getResponse().getStatus();
			// Only 404 is turned into null; every other status is rethrown.
			if (status == 404) {
				return null;
			} else {
				throw exception;
			}
		}
	}

	/**
	 * Post project definition and its attach data to repository server. To use this
	 * API correctly, user has to be accompanied to OAuth.
	 * 
	 * @param project
	 * @param files Attach data which have to be registered with the given project
	 *        simultaneously.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public HCPProject add(HCPProject project, String groupId, List<File> files)
			throws IOException, UnauthorizedException, HCPClientException {
		HCPMixedWrapper wrapper = new HCPMixedWrapper();
		wrapper.add(project);
		// Only the group id string is set. The numeric field is 0 and the rest are null.
		HCPUserGroup group = new HCPUserGroup(0, groupId, null, null);
		wrapper.add(group);
		// The wrapper goes as part "project", and the files follow as entity1, entity2, ... in
		// list order.
		FormDataMultiPart mp = new FormDataMultiPart();
		mp.field("project", wrapper, MediaType.APPLICATION_XML_TYPE);
		int i = 1;
		List<FileInputStream> streams = new ArrayList<FileInputStream>();
		for (File file : files) {
			FileInputStream entity = new FileInputStream(file);
			mp.field(new StringBuilder("entity").append(i++).toString(),
					entity, MediaType.APPLICATION_OCTET_STREAM_TYPE);
			streams.add(entity);
		}
		String url = config.repositoryAPIURL().append("project").toUrl();
		try {
			// If the request fails the assignment never happens, so the messages below still use
			// the name passed in.
			project = connection.request(url, "POST",
					MediaType.APPLICATION_XML_TYPE, MediaType.MULTIPART_FORM_DATA_TYPE,
					HCPMixedWrapper.class, mp).getHCPElement(HCPProject.class);
		} catch (UniformInterfaceException exception) {
			int status = exception.getResponse().getStatus();
			if (status == 409) {
				// 409 means a project with this name already exists. Any other status is reported
				// as HTTP_ERROR.
				throw new HCPClientException(ClientStatus.PROJECT_ALREADY_EXISTS,
						String.format("Project '%s' already exists in repository.",
								project.name), exception);
			} else {
				throw new HCPClientException(ClientStatus.HTTP_ERROR,
						String.format("Project '%s' is not imported in repository because of HTTP error.",
								project.name), exception);
			}
		} finally {
			// The file streams are closed once the request ends, whether it succeeded or failed.
			for (FileInputStream entity: streams) entity.close();
		}
		return project;
	}

	/**
	 * Erase project definition and its attach data from repository server. To use this
	 * API correctly, user has to be accompanied to OAuth and be belonged to user
	 * group which has permission to project.
	 * 
	 * In order to prevent from occurrence of unrecoverable data, do not implement
	 * client tool which erases data by specifying unchecked project name.
	 * 
	 * @param name Name of project which you want to destroy.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public void delete(String name)
			throws IOException, UnauthorizedException {
		String url = config.repositoryAPIURL()
				.append("project").append(name, true).toUrl();
		// No response body is read, and HTTP errors reach the caller.
		connection.request(url, "DELETE", null, null, null);
	}

	/**
	 * Get revision histories of the given project from repository. To use this
	 * API correctly, user has to be accompanied to OAuth and be belonged to user
	 * group which has permission to project.
	 * 
	 * @param name Name of target project.
	 * @throws IOException
	 * @return
	 */
	public List<HCPProjectHistory> getHistories(String name, int from, int to)
			throws IOException, UnauthorizedException {
		String url = config.repositoryAPIURL()
				.append("project").append(name, true).append("history").toUrl();
		WebResource resource = connection.resource(url);
		// A from or to of 0 or less leaves that bound out.
		if (from > 0) {
			resource = resource.queryParam("from", String.valueOf(from));
		}
		if (to > 0) {
			resource = resource.queryParam("to", String.valueOf(to));
		}
		HCPMixedWrapper wrapper = connection.request(resource, "GET",
				MediaType.APPLICATION_XML_TYPE, null, HCPMixedWrapper.class);
		return wrapper.getHCPElements(HCPProjectHistory.class);
	}

	/**
	 * Update accessibility of the given project in repository. To use this
	 * API correctly, user has to be accompanied to OAuth and be belonged to user
	 * group which has permission to project.
	 * 
	 * @param name Name of target project.
	 * @param accessibility Accessibility widened to.
	 * @throws IOException
	 */
	public void setAccessibility(String name, HCPProject.Accessibility accessibility) 
			throws IOException, UnauthorizedException{
		String url = config.repositoryAPIURL()
				.append("project").append(name, true).append("accessibility").toUrl();
		// A fresh project carrying only the accessibility is sent as the request body.
		HCPProject project = new HCPProject();
		project.accessibility = accessibility;
		HCPMixedWrapper wrapper = new HCPMixedWrapper().add(project);
		// With a null response type, nothing is read back.
		connection.request(url, "PUT", null,
				MediaType.APPLICATION_XML_TYPE, null, wrapper);
	}

	/**
	 * Get user group list which have permission to access the given project in
	 * repository. To use this API correctly, user has to be accompanied to OAuth
	 * and be belonged to user group which has permission to project.
	 *
	 * @param name Name of target project.
	 * @throws IOException
	 */
	public List<HCPProjectMember> getMembers(String name) 
			throws IOException, UnauthorizedException{
		String url = config.repositoryAPIURL()
				.append("project").append(name, true).append("member").toUrl();
		// No status is handled here, so errors reach the caller.
		HCPMixedWrapper wrapper = connection.request(url, "GET",
				MediaType.APPLICATION_XML_TYPE, null, HCPMixedWrapper.class);
		return wrapper.getHCPElements(HCPProjectMember.class);
	}

	/**
	 * Widen permission to the given project to user group in repository. To use this
	 * API correctly, user has to be accompanied to OAuth and be belonged to user
	 * group which has permission to project.
	 * 
	 * @param name Name of target project.
	 * @return True on success, false if the request failed with an HTTP error.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public boolean setMember(String name, String groupId,
			HCPProject.GroupPermission permission)
					throws IOException, UnauthorizedException{
		String url = config.repositoryAPIURL()
				.append("project").append(name, true).append("member")
				.append(groupId, true).toUrl();
		// The member names the group by its id string only; the second field is left null.
		HCPProjectMember member = new HCPProjectMember(
				new HCPUserGroup(0, groupId, null, null), null, permission);
		HCPMixedWrapper wrapper = new HCPMixedWrapper().add(member);
		try {
			// Any HTTP error turns into false, while IOException and UnauthorizedException still
			// propagate.
			connection.request(url, "POST", null,
					MediaType.APPLICATION_XML_TYPE, null, wrapper);
			return true;
		} catch (UniformInterfaceException exception) {
			return false;
		}
	}

	/**
	 * Deny permission to the given project which was granted to user group in
	 * repository. To use this API correctly, user has to be accompanied to OAuth
	 * and be belonged to user group which has permission to project.
	 * 
	 * @param name Name of target project.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public void deleteMember(String name, String groupId)
					throws IOException, UnauthorizedException{
		String url = config.repositoryAPIURL()
				.append("project").append(name, true).append("member")
				.append(groupId, true).toUrl();
		connection.request(url, "DELETE", null, null, null);
	}
	
	/**
	 * Commit the given difference data to repository. To use this
	 * API correctly, user has to be accompanied to OAuth and be belonged to user
	 * group which has permission to project.
	 * 
	 * @param name Name of target project.
	 * @param diff Difference data which will be committed to repository.
	 * @param comment
	 * @param force Whether the commit is forced.
	 * @return Difference returned by repository, if commit succeeds.
	 *         On conflict, throws CommitConflictException containing the
	 *         difference returned by repository.
	 * @throws IOException
	 * @throws UnauthorizedException
	 * @throws HCPClientException
	 */
	public ProjectDifference commit(
			String name, ProjectDifference diff, String comment, boolean force)
			throws IOException, UnauthorizedException, HCPClientException {
		String url = config.repositoryAPIURL().append("project").append(name, true).toUrl();
		// The commit carries the revision stored in the difference itself.
		ProjectCommitWrapper wrapper = new ProjectCommitWrapper(
				diff.revision, comment, force);
		wrapper.difference = diff;
		try {
			ProjectCommitWrapper committed = connection.request(url, "PUT",
					MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_XML_TYPE,
					ProjectCommitWrapper.class, wrapper);
			return committed.difference;
		} catch (UniformInterfaceException exception) {
			// Instead of exception class, 404 response is used for notifying the
			// requested project is not found in repository.
			int status = exception.getResponse().getStatus();
			// 404 means the project is missing. 409 is a conflict whose body holds the server's
			// difference. Anything else becomes HTTP_ERROR.
			switch (status) {
			case 404:
				throw new HCPClientException(ClientStatus.PROJECT_NOT_REGISTERED,
						String.format("Project '%s' does not exist in repository.",
								name), exception);
			case 409:
				// Project difference is returned from server for presentation of
				// what must be done to match between current repository and my editing.
				ProjectCommitWrapper conflicted =
						exception.getResponse().getEntity(ProjectCommitWrapper.class);
				// The conflict body is read from the error response. A body that cannot be read as
				// ProjectCommitWrapper fails here instead of producing CommitConflictException.
				throw new CommitConflictException(String.format(
						"Committing project '%s' failed because of conflict.", name),
						conflicted.difference, exception);
			default:
				throw new HCPClientException(ClientStatus.HTTP_ERROR,
						String.format("Committing project '%s' failed because of HTTP error.",
								name), exception);
			}
		}
	}

}
