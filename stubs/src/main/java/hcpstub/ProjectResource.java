// Stand-in for the HCP repository server, which cannot be had: not the product's code.
package hcpstub;

import com.sun.jersey.multipart.FormDataBodyPart;
import com.sun.jersey.multipart.FormDataMultiPart;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.jersey.filter.OAuthRequestFilter;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPMixedWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProject.Accessibility;
import jp.ac.renvarix.hcp.shared.model.HCPProject.GroupPermission;
import jp.ac.renvarix.hcp.shared.model.HCPProject.GroupRelation;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent.ContentType;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent.Record;
import jp.ac.renvarix.hcp.shared.model.HCPProjectHistory;
import jp.ac.renvarix.hcp.shared.model.HCPProjectList;
import jp.ac.renvarix.hcp.shared.model.HCPProjectMember;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.ProjectCommitWrapper;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;
import jp.ac.renvarix.hcp.shared.module.ListAttributes;
import jp.ac.renvarix.hcp.shared.module.UserProcessor;
import jp.ac.renvarix.hcp.shared.util.PageNavigator;

/**
 * Projects, their contents, members, histories and attachment files, kept in memory. Every change
 * makes a new revision whose contents carry their creator and modifier (the user the
 * OAuthRequestFilter authorized). A group that is a member reads the project, a WRITEABLE one
 * changes it, anyone reads a PUBLIC one; others get 403, a missing project or content 404 and a
 * commit that crosses a newer revision 409 with the conflicting contents.
 */
@Path("project")
@Produces(MediaType.APPLICATION_XML)
public class ProjectResource {

	/** One project: its revisions (the last is current), members, history and attachment files. */
	private static class Entry {
		Map<Integer, HCPProject> revisions = new HashMap<Integer, HCPProject>();
		Map<String, HCPProjectMember> members = new LinkedHashMap<String, HCPProjectMember>();
		List<HCPProjectHistory> histories = new ArrayList<HCPProjectHistory>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();

		HCPProject project() {
			return revisions.get(revisions.size());
		}
	}

	private static final Map<String, Entry> projects = new TreeMap<String, Entry>();
	private static int sequence = 0;

	@Context
	private HttpServletRequest request;

	@Context
	private UriInfo uriInfo;

	@GET
	public HCPProjectList list(@QueryParam("page") Integer page, @QueryParam("limit") Integer limit) throws SQLException {
		Set<String> groups = groups();
		List<HCPProject> readable = new ArrayList<HCPProject>();
		for (Entry e : projects.values()) {
			if (allowed(e, groups, false)) {
				HCPProject p = e.project();
				readable.add(new HCPProject(p.name, p.revision, p.accessibility, p.group, p.created, p.modified));
			}
		}
		PageNavigator nav = pages(page, limit, readable.size());
		return new HCPProjectList(shown(readable, nav), readable.size(), link(uriInfo, nav, nav.top),
				link(uriInfo, nav, nav.prev), link(uriInfo, nav, nav.next), link(uriInfo, nav, nav.last));
	}

	/** The page that the page and limit parameters ask for (limit 10 when it is not given). */
	static PageNavigator pages(Integer page, Integer limit, int total) {
		ListAttributes<Void> attributes = new ListAttributes<Void>(page, null, null, limit);
		return new PageNavigator(attributes.getPage(), 1, attributes.getLimit(), total);
	}

	static <T> List<T> shown(List<T> all, PageNavigator nav) {
		return nav.current > 0 ? new ArrayList<T>(all.subList(nav.head() - 1, nav.tail())) : new ArrayList<T>();
	}

	static String link(UriInfo uriInfo, PageNavigator nav, int page) {
		return page > 0 ? uriInfo.getRequestUriBuilder().replaceQueryParam("page", page)
				.replaceQueryParam("limit", nav.num).build().toString() : null;
	}

	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public HCPMixedWrapper add(FormDataMultiPart form) throws SQLException {
		HCPMixedWrapper wrapper = form.getField("project").getValueAs(HCPMixedWrapper.class);
		HCPProject project = wrapper.getHCPElement(HCPProject.class);
		HCPUserGroup group = wrapper.getHCPElement(HCPUserGroup.class);
		if (project == null || !project.validate() || group == null) {
			throw new WebApplicationException(400);
		}
		if (!groups().contains(group.id)) {
			throw new WebApplicationException(403);
		}
		if (projects.containsKey(project.name)) {
			throw new WebApplicationException(409);
		}
		Entry e = new Entry();
		feedGroup(group);
		e.members.put(group.id, new HCPProjectMember(group, GroupRelation.OWNER, GroupPermission.WRITEABLE));
		Date now = new Date();
		project.revision = 1;
		project.group = group.id;
		project.created = now;
		project.modified = now;
		if (project.accessibility == null) {
			project.accessibility = Accessibility.PRIVATE;
		}
		for (ContentType type : ContentType.values()) {
			for (HCPProjectContent c : contents(project, type)) {
				c.sequence = ++sequence;
				c.record = new Record(1, 1, 0, now, user(), now, user());
			}
		}
		saveFiles(e, project.attachments, form);
		e.revisions.put(1, project);
		e.histories.add(new HCPProjectHistory(1, null, now, user()));
		projects.put(project.name, e);
		return new HCPMixedWrapper().add(project);
	}

	@GET
	@Path("{name}")
	public HCPMixedWrapper get(@PathParam("name") String name, @QueryParam("revision") int revision) throws SQLException {
		return new HCPMixedWrapper().add(revision(entry(name, false), revision));
	}

	@DELETE
	@Path("{name}")
	public void delete(@PathParam("name") String name) throws SQLException {
		entry(name, true);
		projects.remove(name);
	}

	@PUT
	@Path("{name}")
	@Consumes(MediaType.APPLICATION_XML)
	public ProjectCommitWrapper commit(@PathParam("name") String name, ProjectCommitWrapper wrapper) throws SQLException {
		return commit(entry(name, true), wrapper.difference, wrapper.properties);
	}

	@GET
	@Path("{name}/history")
	public HCPMixedWrapper getHistories(@PathParam("name") String name, @QueryParam("from") int from,
			@QueryParam("to") int to) throws SQLException {
		HCPMixedWrapper wrapper = new HCPMixedWrapper();
		for (HCPProjectHistory history : entry(name, false).histories) {
			if (history.revision >= from && (to <= 0 || history.revision <= to)) {
				wrapper.add(history);
			}
		}
		return wrapper;
	}

	@PUT
	@Path("{name}/accessibility")
	@Consumes(MediaType.APPLICATION_XML)
	public void setAccessibility(@PathParam("name") String name, HCPMixedWrapper wrapper) throws SQLException {
		HCPProject project = wrapper.getHCPElement(HCPProject.class);
		if (project == null || project.accessibility == null) {
			throw new WebApplicationException(400);
		}
		entry(name, true).project().accessibility = project.accessibility;
	}

	@GET
	@Path("{name}/member")
	public HCPMixedWrapper getMembers(@PathParam("name") String name) throws SQLException {
		HCPMixedWrapper wrapper = new HCPMixedWrapper();
		for (HCPProjectMember member : entry(name, false).members.values()) {
			wrapper.add(member);
		}
		return wrapper;
	}

	@POST
	@Path("{name}/member/{group}")
	@Consumes(MediaType.APPLICATION_XML)
	public void setMember(@PathParam("name") String name, @PathParam("group") String groupId, HCPMixedWrapper wrapper)
			throws SQLException {
		Entry e = entry(name, true);
		HCPProjectMember member = wrapper.getHCPElement(HCPProjectMember.class);
		HCPUserGroup group = new HCPUserGroup(0, groupId, null, null);
		if (member == null || member.permission == null) {
			throw new WebApplicationException(400);
		}
		if (!feedGroup(group)) {
			throw new WebApplicationException(404);
		}
		owner(e, groupId, false);
		e.members.put(groupId, new HCPProjectMember(group, GroupRelation.MEMBER, member.permission));
	}

	@DELETE
	@Path("{name}/member/{group}")
	public void deleteMember(@PathParam("name") String name, @PathParam("group") String groupId) throws SQLException {
		Entry e = entry(name, true);
		owner(e, groupId, true);
		e.members.remove(groupId);
	}

	/** The owner group stays; a missing member is 404 when required. */
	private static void owner(Entry e, String groupId, boolean required) {
		HCPProjectMember member = e.members.get(groupId);
		if (member == null && required) {
			throw new WebApplicationException(404);
		}
		if (member != null && member.relation == GroupRelation.OWNER) {
			throw new WebApplicationException(409);
		}
	}

	@GET
	@Path("{name}/{kind: material|document|attachment}")
	public HCPMixedWrapper getContents(@PathParam("name") String name, @PathParam("kind") String kind,
			@QueryParam("revision") int revision) throws SQLException {
		HCPMixedWrapper wrapper = new HCPMixedWrapper();
		for (HCPProjectContent c : contents(revision(entry(name, false), revision), type(kind))) {
			wrapper.add(c);
		}
		return wrapper;
	}

	@GET
	@Path("{name}/{kind: material|document|attachment}/{id}")
	public HCPMixedWrapper getContent(@PathParam("name") String name, @PathParam("kind") String kind,
			@PathParam("id") String id, @QueryParam("revision") int revision) throws SQLException {
		return new HCPMixedWrapper().add(content(revision(entry(name, false), revision), kind, id));
	}

	@POST
	@Path("{name}/{kind: material|document|attachment}")
	@Consumes(MediaType.APPLICATION_XML)
	public ProjectCommitWrapper addContent(@PathParam("name") String name, ProjectCommitWrapper wrapper)
			throws SQLException {
		return commit(entry(name, true), wrapper.difference, wrapper.properties);
	}

	@POST
	@Path("{name}/{kind: material|document|attachment}")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public ProjectCommitWrapper addContent(@PathParam("name") String name, FormDataMultiPart form) throws SQLException {
		Entry e = entry(name, true);
		ProjectCommitWrapper wrapper = form.getField("content").getValueAs(ProjectCommitWrapper.class);
		ProjectCommitWrapper committed = commit(e, wrapper.difference, wrapper.properties);
		saveFiles(e, committed.difference.added, form);
		return committed;
	}

	@PUT
	@Path("{name}/{kind: material|document|attachment}/{id}")
	@Consumes(MediaType.APPLICATION_XML)
	public ProjectCommitWrapper commitContent(@PathParam("name") String name, @PathParam("id") String id,
			ProjectCommitWrapper wrapper) throws SQLException {
		Entry e = entry(name, true);
		if (find(e.project(), id) == null) {
			throw new WebApplicationException(404);
		}
		return commit(e, wrapper.difference, wrapper.properties);
	}

	@DELETE
	@Path("{name}/{kind: material|document|attachment}/{id}")
	public ProjectCommitWrapper deleteContent(@PathParam("name") String name, @PathParam("kind") String kind,
			@PathParam("id") String id) throws SQLException {
		Entry e = entry(name, true);
		HCPProjectContent c = content(e.project(), kind, id);
		ProjectDifference diff = new ProjectDifference(e.project().revision);
		diff.deleted.add(c);
		return commit(e, diff, new ProjectCommitWrapper.Properties());
	}

	@GET
	@Path("{name}/attachment/{id}/entity")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public byte[] getEntity(@PathParam("name") String name, @PathParam("id") String id) throws SQLException {
		byte[] data = entry(name, false).files.get(id);
		if (data == null) {
			throw new WebApplicationException(404);
		}
		return data;
	}

	@PUT
	@Path("{name}/attachment/{id}/entity")
	@Consumes(MediaType.APPLICATION_OCTET_STREAM)
	public void setEntity(@PathParam("name") String name, @PathParam("id") String id, byte[] data) throws SQLException {
		Entry e = entry(name, true);
		content(e.project(), "attachment", id);
		e.files.put(id, data);
	}

	/**
	 * Applies a difference as the next revision. Without force, an added id that the repository
	 * holds, or a modified or deleted content that the repository changed after the sender's
	 * revision of it (or deleted), is a conflict: 409 with those contents as the repository holds
	 * them. The answer is the difference as committed, with sequences and records.
	 */
	private ProjectCommitWrapper commit(Entry e, ProjectDifference diff, ProjectCommitWrapper.Properties properties) {
		HCPProject current = e.project();
		ProjectDifference conflicts = new ProjectDifference(current.revision);
		for (HCPProjectContent c : diff.added) {
			if (find(current, c.id) != null) {
				conflicts.added.add(find(current, c.id));
			}
		}
		conflicts(current, diff.modified, conflicts.modified);
		conflicts(current, diff.deleted, conflicts.deleted);
		if (conflicts.contains() && !properties.force) {
			ProjectCommitWrapper body = new ProjectCommitWrapper();
			body.difference = conflicts;
			throw new WebApplicationException(Response.status(409).entity(body).type(MediaType.APPLICATION_XML).build());
		}
		HCPProject next = copy(current);
		int rev = current.revision + 1;
		Date now = new Date();
		HCPUser user = user();
		next.revision = rev;
		next.modified = now;
		ProjectCommitWrapper committed = new ProjectCommitWrapper(rev, properties.comment, properties.force);
		committed.difference.updated = now;
		for (HCPProjectContent c : diff.added) {
			remove(next, c.id);
			c.sequence = ++sequence;
			c.record = new Record(rev, rev, 0, now, user, now, user);
			contents(next, c.type).add(c);
			committed.difference.added.add(c);
		}
		for (HCPProjectContent c : diff.modified) {
			HCPProjectContent old = remove(next, c.id);
			c.sequence = old != null ? old.sequence : ++sequence;
			c.record = old != null ? new Record(rev, old.record.added, 0, old.record.created, old.record.createdBy, now, user)
					: new Record(rev, rev, 0, now, user, now, user);
			contents(next, c.type).add(c);
			committed.difference.modified.add(c);
		}
		for (HCPProjectContent c : diff.deleted) {
			HCPProjectContent old = remove(next, c.id);
			if (old != null) {
				old.record.deleted = rev;
				old.record.modified = now;
				old.record.modifiedBy = user;
				e.files.remove(c.id);
			}
			committed.difference.deleted.add(old != null ? old : c);
		}
		e.revisions.put(rev, next);
		e.histories.add(new HCPProjectHistory(rev, properties.comment, now, user));
		return committed;
	}

	private static void conflicts(HCPProject current, List<HCPProjectContent> changed, List<HCPProjectContent> conflicts) {
		for (HCPProjectContent c : changed) {
			HCPProjectContent old = find(current, c.id);
			if (old == null) {
				conflicts.add(c);
			} else if (old.record.revision > (c.record != null ? c.record.revision : 0)) {
				conflicts.add(old);
			}
		}
	}

	/** Stores the multipart parts entity1, entity2, ... as the files of the file attachments, in order. */
	private static void saveFiles(Entry e, List<? extends HCPProjectContent> contents, FormDataMultiPart form) {
		int i = 1;
		for (HCPProjectContent c : contents) {
			if (c instanceof HCPAttachment && ((HCPAttachment) c).isFile()) {
				FormDataBodyPart part = form.getField("entity" + i++);
				if (part != null) {
					e.files.put(c.id, part.getValueAs(byte[].class));
				}
			}
		}
	}

	/** The project, 404 if it is missing, 403 if the user's groups may not read (or write) it. */
	private Entry entry(String name, boolean write) throws SQLException {
		Entry e = projects.get(name);
		if (e == null) {
			throw new WebApplicationException(404);
		}
		if (!allowed(e, groups(), write)) {
			throw new WebApplicationException(403);
		}
		return e;
	}

	private static boolean allowed(Entry e, Set<String> groups, boolean write) {
		for (HCPProjectMember member : e.members.values()) {
			if (groups.contains(member.group.id) && (!write || member.permission == GroupPermission.WRITEABLE)) {
				return true;
			}
		}
		return !write && e.project().accessibility == Accessibility.PUBLIC;
	}

	private static HCPProject revision(Entry e, int revision) {
		HCPProject project = revision > 0 ? e.revisions.get(revision) : e.project();
		if (project == null) {
			throw new WebApplicationException(404);
		}
		return project;
	}

	private HCPUser user() {
		return (HCPUser) request.getAttribute(OAuthRequestFilter.AUTHORIZED_USER);
	}

	/** Ids of the groups the authorized user belongs to. */
	private Set<String> groups() throws SQLException {
		Set<String> ids = new HashSet<String>();
		try (Connection db = ConnectionFactory.getConnection()) {
			for (HCPUserGroup group : new UserProcessor(db).getGroups(user().sequence)) {
				ids.add(group.id);
			}
		}
		return ids;
	}

	private static boolean feedGroup(HCPUserGroup group) throws SQLException {
		try (Connection db = ConnectionFactory.getConnection()) {
			return new UserProcessor(db).feedUserGroup(group);
		}
	}

	private static ContentType type(String kind) {
		return ContentType.valueOf(kind.toUpperCase());
	}

	@SuppressWarnings("unchecked")
	private static List<HCPProjectContent> contents(HCPProject p, ContentType type) {
		return (List<HCPProjectContent>) (List<?>) (type == ContentType.MATERIAL ? p.materials
				: type == ContentType.DOCUMENT ? p.documents : p.attachments);
	}

	private static HCPProjectContent find(HCPProject p, String id) {
		for (ContentType type : ContentType.values()) {
			for (HCPProjectContent c : contents(p, type)) {
				if (c.id.equals(id)) {
					return c;
				}
			}
		}
		return null;
	}

	/** The content of that kind and id, 404 if there is none. */
	private static HCPProjectContent content(HCPProject p, String kind, String id) {
		HCPProjectContent c = find(p, id);
		if (c == null || c.type != type(kind)) {
			throw new WebApplicationException(404);
		}
		return c;
	}

	private static HCPProjectContent remove(HCPProject p, String id) {
		HCPProjectContent c = find(p, id);
		if (c != null) {
			contents(p, c.type).remove(c);
		}
		return c;
	}

	/** A deep copy that keeps the contents' sequences (their clone does not). */
	private static HCPProject copy(HCPProject p) {
		HCPProject copy = p.clone();
		for (ContentType type : ContentType.values()) {
			List<HCPProjectContent> from = contents(p, type);
			for (int i = 0; i < from.size(); i++) {
				contents(copy, type).get(i).sequence = from.get(i).sequence;
			}
		}
		return copy;
	}
}
