/*
 * Runs an interactive console client for a project workspace that reads one command per line from
 * standard input, or from a script file, and prints results to standard output. Two command
 * selectors are built once in the static block: project commands work through an injected
 * HCPController, and editor commands work through an injected ProjectEditor. The shared static
 * flags pick which selector handles the next line and when the loop ends. The "open project"
 * command fills the editor templates and turns editor mode on, and "close" turns it off again. The
 * static auth field carries the login result between commands.
 */
package jp.ac.renvarix.hcp.client.cli;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.ac.renvarix.hcp.client.core.FileAttachmentManager;
import jp.ac.renvarix.hcp.client.core.HCPController;
import jp.ac.renvarix.hcp.client.core.ImageContentManager;
import jp.ac.renvarix.hcp.client.core.ProjectEditor;
import jp.ac.renvarix.hcp.client.net.AuthenticationCache;
import jp.ac.renvarix.hcp.client.net.UnauthorizedException;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.shared.CommitConflictException;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.client.workspace.Workspace;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPImage;
import jp.ac.renvarix.hcp.shared.model.HCPImageList;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.HCPProjectHistory;
import jp.ac.renvarix.hcp.shared.model.HCPProjectList;
import jp.ac.renvarix.hcp.shared.model.HCPProjectMember;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

import com.sun.jersey.api.client.UniformInterfaceException;

/**
 * All state is static, so one process holds one workspace controller, one login and at most one
 * open editor at a time.
 */
public class HCPClient {

	/**
	 * Assigned once in main around System.in; the "api get" command declares its own local reader,
	 * which shadows this field.
	 */
	private static BufferedReader reader;

	/** HCP Client (File) Workspace path */
	private static final String WORKSPACE = "../work/workspace";
	
	/** HCP Client (File) Project Command Selector */
	private static CommandSelector ProjectCommands;
	
	/** HCP Client (File) Editor Command Selector */
	private static CommandSelector EditorCommands;

	/** Editor Mode */
	private static boolean editorMode = false;
	
	/** Project Editor */
	private static ProjectEditor editor = null;
	
	/** Quit HCP Client (File) */
	private static boolean quit = false;
	
	/** Authentication info */
	private static AuthenticationCache auth;
	
	static {
		// Each anonymous template is built from one or two command words and overrides an execute
		// method whose parameters are the command arguments. Inside these bodies, the name hcp is
		// the template's own injected field, while auth, quit and editorMode are the shared static
		// fields of HCPClient.
		ProjectCommands = new CommandSelector(
			new ProjectCommandTemplate("quit") {
				// Only raises the flag; main checks it before reading the next line. A script that
				// runs "quit" keeps reading its own remaining lines, and the loop ends after the
				// script returns.
				public void execute() {
					quit = true;
				}
			},
			new ProjectCommandTemplate("copy") {
				// The target is relative to the process working directory; a null result from
				// Workspace.copy prints a failure message and is not treated as an exception.
				public void execute(final String copyTo) throws IOException {
					File toDir = new File(copyTo);
					Workspace copied = Workspace.copy(hcp.getWorkspace(), toDir);
					if (copied != null)
						System.out.println(String.format("Copy OK to %s", toDir.getAbsolutePath()));
					else
						System.out.println(String.format("Copy Failed to %s", toDir.getAbsolutePath()));
				}
			},
			new ProjectCommandTemplate("script") {
				// A path that does not exist does nothing and prints nothing.
				public void execute(final String path) throws Throwable {
					File script = new File(path);
					if (script.exists()) {
						// try-with-resources closes the script file even when a line throws past
						// the error handling in execute.
						try (BufferedReader scriptReader = new BufferedReader(new InputStreamReader(new FileInputStream(script)))) {
							String line = null;
							while ((line = scriptReader.readLine()) != null) {
								// Each line goes back through the mode-aware execute, so an "open
								// project" or "close" inside a script changes how that script's
								// later lines are dispatched. A script can also call "script"
								// again, which nests the calls.
								HCPClient.execute(line);
							}
						}
					}
				}
			},
			new ProjectCommandTemplate("api", "get") {
				public void execute(final String path) throws IOException, UnauthorizedException {
					// A missing path argument becomes the empty string, which asks for the API
					// root; the response body is read as text and echoed line by line.
					InputStream stream = hcp.getAPI(path != null ? path : "", InputStream.class);
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
						String line = null;
						System.out.printf("GET to API : %s\n", path);
						while ((line = reader.readLine()) != null) {
							System.out.println(line);
						}
					}
				}
			},
			new ProjectCommandTemplate("auth") {
				public void execute() throws IOException {
					// Calls login with no credentials, so this can only reuse authentication the
					// controller already holds. Whatever it returns replaces the shared auth,
					// which means a failed attempt also clears an earlier successful login.
					auth = hcp.login();
					if (auth != null)
						outputAuthentication(auth);
					else {
						auth = null;
						System.out.println("No valid authentication token exist.");
					}	
				}
			},
			new ProjectCommandTemplate("login") {
				public void execute(final String email, final String password) throws IOException {
					// On success, the result is kept in the shared auth field for "groups",
					// "users" and later commands; on failure the field ends up null.
					auth = hcp.login(email, password);
					if (auth != null)
						outputAuthentication(auth);
					else {
						auth = null;
						System.out.println("Login failed.");
					}
				}
			},
			new ProjectCommandTemplate("groups") {
				public void execute() throws IOException, UnauthorizedException {
					// This check only looks at the local auth field; the call below also receives
					// auth explicitly.
					if (auth == null) {
						System.out.println("Not authorized yet.");
						return;
					}
					List<HCPUserGroup> groups = hcp.getGroups(auth);
					for (HCPUserGroup group : groups) {
						outputGroup(group);	
					}
				}
			},
			new ProjectCommandTemplate("users") {
				// Needs an earlier successful "auth" or "login", but only the group id is passed
				// on to the controller.
				public void execute(final String groupId) throws IOException, UnauthorizedException {
					if (auth == null) {
						System.out.println("Not authorized yet.");
						return;
					}
					List<HCPUser> users = hcp.getUsers(groupId);
					for (HCPUser user : users) {
						outputUser(user);	
					}
				}
			},
			new ProjectCommandTemplate("status", "project") {
				public void execute(final String name) throws HCPClientException {
					// Compares the named workspace project and prints the added, modified and
					// deleted content ids through outputDiff.
					ProjectDifference diff = hcp.status(name);
					outputDiff(diff);
				}
			},
			new ProjectCommandTemplate("list", "project") {
				public void execute() {
					// Works only on the local workspace; "search project" is the command that asks
					// the repository.
					List<HCPProject> projects = hcp.listProjects();
					System.out.printf("%d projects exists in workspace.\n", projects.size());
					for (HCPProject project : projects) {
						System.out.printf("Project : %s\n", project.name);
					}
				}
			},
			new ProjectCommandTemplate("get", "project") {
				public void execute(final String name) throws HCPClientException {
					// A null result means the project is not in the local workspace and is
					// reported rather than thrown.
					HCPProject project = hcp.getProject(name);
					if (project != null)
						outputProject(project);
					else
						System.out.printf("Project '%s' does not exist.\n", name);
				}
			},
			new ProjectCommandTemplate("remove", "project") {
				public void execute(final String name) {
					// The message is printed unconditionally, because this call returns nothing
					// the command could check.
					hcp.removeProject(name);
					System.out.printf("Project '%s' is removed from workspace.\n", name);
				}
			},
			new ProjectCommandTemplate("create", "project") {
				public void execute(final String name) throws HCPClientException {
					hcp.createProject(name);
					System.out.printf("Project '%s' is created in workspace.\n", name);
				}
			},
			new ProjectCommandTemplate("fetch", "project") {
				public void execute(final String name) throws IOException, UnauthorizedException, HCPClientException {
					// Unlike "get project", this goes to the repository; the not-found message has
					// no trailing newline.
					HCPProject project = hcp.fetchProject(name);
					if (project != null)
						outputProject(project);
					else
						System.out.printf("Project '%s' does not exist in repository.", name);
				}
			},
			new ProjectCommandTemplate("search", "project") {
				public void execute() throws IOException, UnauthorizedException, HCPClientException {
					// Prints only the names from the returned list's projects field.
					HCPProjectList projects = hcp.searchProjects();
					for (HCPProject project : projects.projects) {
						System.out.printf("Project : %s\n", project.name);
					}
				}
			},
			new ProjectCommandTemplate("checkout", "project") {
				public void execute(final String name) throws IOException, UnauthorizedException, HCPClientException {
					// The second argument is always the fixed value 0 here; the command takes no
					// revision from the user.
					hcp.checkoutProject(name, 0);
					System.out.printf("Project '%s' is checkouted in workspace.\n", name);
				}
			},
			new ProjectCommandTemplate("import", "project") {
				// Needs the second argument, a group id, in addition to the project name.
				public void execute(final String name, String groupId) throws IOException, UnauthorizedException, HCPClientException {
					hcp.importProject(name, groupId);
					System.out.printf("Project '%s' is imported to repository.\n", name);
				}
			},
			new ProjectCommandTemplate("delete", "project") {
				public void execute(final String name) throws IOException, UnauthorizedException, HCPClientException {
					hcp.deleteProject(name);
					System.out.printf("Project '%s' is deleted from both repository and workspace.\n", name);
				}
			},
			new ProjectCommandTemplate("update", "project") {
				public void execute(final String name, final boolean overwrite) throws IOException, UnauthorizedException, HCPClientException {
					// The controller fills this list with the contents it skipped, so it must be
					// empty and passed in before the call.
					List<HCPProjectContent> ignored = new ArrayList<HCPProjectContent>();
					// Passes null as the second argument; overwrite comes straight from the
					// command line.
					hcp.updateProject(name, null, overwrite, ignored);
					System.out.printf("Project '%s' is updated.\n", name);
					// An empty list means every content was updated. The header line has no
					// newline, so the first id follows it on the same line.
					if (ignored.size() > 0) {
						System.out.printf("Following contents are not updated because they have some editions.");
						for (HCPProjectContent content : ignored) {
							System.out.printf("  id : %s\n", content.id);
						}
					}
				}
			},
			new ProjectCommandTemplate("commit", "project") {
				// With force false, conflicts come back as CommitConflictException instead of a
				// normal return.
				public void execute(final String name, final String comment, final boolean force) throws IOException, UnauthorizedException, HCPClientException {
					try {
						hcp.commitProject(name, comment, force);
						System.out.printf("Project '%s' is committed to repository.\n", name);
					} catch (CommitConflictException e) {
						System.out.println("Following contents yielded conflicts.");
						ProjectDifference diff = e.getConflictContents();
						for (HCPProjectContent content : diff.added) {
							System.out.printf("  id : %s\n", content.id);
						}
						for (HCPProjectContent content : diff.modified) {
							System.out.printf("  id : %s\n", content.id);
						}
						for (HCPProjectContent content : diff.deleted) {
							System.out.printf("  id : %s\n", content.id);
						}
					}
				}
			},
			new ProjectCommandTemplate("fetch", "material") {
				// Reads from the repository through the controller, not through an open editor, so
				// it works in project mode.
				public void execute(final String name, final String id) throws IOException, UnauthorizedException, HCPClientException {
					HCPMaterial material = hcp.fetchMaterial(name, id);
					if (material != null)
						outputMaterial(material);
					else
						System.out.printf("Material '%s' does not exist in project '%s'.\n", id, name);
				}
			},
			new ProjectCommandTemplate("fetch", "document") {
				// The revision argument is parsed as an int and passed through unchanged.
				public void execute(final String name, final String id, final int revision) throws IOException, UnauthorizedException, HCPClientException {
					HCPDocument document = hcp.fetchDocument(name, id, revision);
					if (document != null)
						outputDocument(document);
					else
						System.out.printf("Document '%s' does not exist in project '%s'.\n", id, name);
				}
			},
			new ProjectCommandTemplate("fetch", "attachment") {
				public void execute(final String name, final String id) throws IOException, UnauthorizedException, HCPClientException {
					HCPAttachment attachment = hcp.fetchAttachment(name, id);
					if (attachment != null)
						outputAttachment(attachment);
					else
						System.out.printf("Attachment '%s' does not exist in project '%s'.\n", id, name);
				}
			},
			new ProjectCommandTemplate("fetch", "history") {
				// from and to are only echoed in the header and passed to the controller; each
				// returned history is printed in the order the list gives.
				public void execute(final String name, final int from, final int to) throws IOException, UnauthorizedException {
					List<HCPProjectHistory> histories = hcp.fetchHistories(name, from, to);
					System.out.printf("History of project '%s' from %d to %d.\n", name, from, to);
					for (HCPProjectHistory history : histories) {
						outputHistory(history);
					}
				}
			},
			new ProjectCommandTemplate("set", "access") {
				public void execute(final String name, final String accString) throws IOException, UnauthorizedException {
					// Every value other than a case-insensitive "public" yields PRIVATE; for
					// example "Public" gives PUBLIC, and "open" gives PRIVATE.
					HCPProject.Accessibility accessibility = HCPProject.Accessibility.PRIVATE;
					if (accString.equalsIgnoreCase("public"))
						accessibility = HCPProject.Accessibility.PUBLIC;
					hcp.setAccessibility(name, accessibility);
					System.out.printf("Accessibility of project '%s' is set to %s.\n", name, accessibility);
				}
			},
			new ProjectCommandTemplate("get", "members") {
				public void execute(final String name) throws IOException, UnauthorizedException {
					List<HCPProjectMember> members = hcp.getMembers(name);
					for (HCPProjectMember member : members) {
						// Each member needs a non-null group, because its id and name are read
						// directly.
						System.out.printf("Member :\n  Group ID    : %s\n  Group name  : %s\n  Relation    : %s\n  Permission  : %s\n", member.group.id, member.group.name, member.relation, member.permission);
					}
				}
			},
			new ProjectCommandTemplate("set", "member") {
				public void execute(final String name, final String groupId, final String permString) throws IOException, UnauthorizedException {
					// Only a case-insensitive "rw" grants WRITEABLE; any other text, such as "w",
					// gives READ_ONLY.
					HCPProject.GroupPermission permission = HCPProject.GroupPermission.READ_ONLY;
					if (permString.equalsIgnoreCase("rw"))
						permission = HCPProject.GroupPermission.WRITEABLE;
					hcp.setMember(name, groupId, permission);
					System.out.printf("Permission of group '%s' in project '%s' is set to %s\n", groupId, name, permission);
				}
			},
			new ProjectCommandTemplate("delete", "member") {
				public void execute(final String name, final String groupId) throws IOException, UnauthorizedException {
					hcp.deleteMember(name, groupId);
					System.out.printf("Group '%s' is deleted from members of project '%s'\n", groupId, name);
				}
			},
			new ProjectCommandTemplate("upload", "attachment") {
				// The local file named by entity is handed to the attachment manager, together
				// with the id and the workspace path it is stored under.
				public void execute(final String name, final String id, final String path, final String contentType, final String description, final String entity) throws IOException, UnauthorizedException, HCPClientException {
					FileAttachmentManager manager = hcp.getAttachmentManager(name);
					File entityFile = new File(entity);
					manager.addFileAttachment(id, path, contentType, description, entityFile);
					System.out.printf("Attachment file '%s' is registered in repository as '%s' and copied into workspace as '%s'\n", entity, id, path);
				}
			},
			new ProjectCommandTemplate("open", "project") {
				public void execute(final String name) throws HCPClientException {
					// The static HCPClient.editor is named explicitly here, because an unqualified
					// editor inside a template would mean the template's own field.
					HCPClient.editor = hcp.openProject(name);
					// Every editor template receives the returned editor, even a null one, while
					// editor mode is only switched on below when it is non-null. Commands issued
					// after this line are then dispatched to EditorCommands.
					EditorCommands.inject(new EditorCommandTemplate.Injector(HCPClient.editor));
					if (HCPClient.editor != null) {
						System.out.printf("Start editing project '%s'.\n", name);
						editorMode = true;
					}
				}
			},
			new ProjectCommandTemplate("image", "g-add") {
				// Builds a group object from the id alone, leaving the other fields null, and
				// gives it to the image manager as the owner.
				public void execute(final String id, final String code, final String url) throws Exception {
					ImageContentManager manager = hcp.getImageManager();
					HCPUserGroup group = new HCPUserGroup(0, id, null, null);
					manager.add(group, code, url);
				}
			},
			new ProjectCommandTemplate("image", "get") {
				// Both codes are passed as text; a null result is reported as not existing.
				public void execute(final String ownerCode, final String imageCode) throws Exception {
					ImageContentManager manager = hcp.getImageManager();
					HCPImage image = manager.fetch(ownerCode, imageCode);
					if (image != null)
						outputImage(image);
					else
						System.out.printf("Image '%s/%s' does not exist.\n", ownerCode, imageCode);
				}
			},
			new ProjectCommandTemplate("image", "list") {
				// page and limit go straight to the manager's search, and only the image codes of
				// the returned page are printed.
				public void execute(final String id, final int page, final int limit) throws Exception {
					ImageContentManager manager = hcp.getImageManager();
					HCPImageList images = manager.search(id, page, limit);
					for (HCPImage image : images.images) {
						System.out.printf("Image : image code = %s\n", image.image_code);		
					}
				}
			}
		);
		// Called after all templates are registered; what help lists is decided inside
		// CommandSelector.
		ProjectCommands.enableHelp();

		// These templates are only reached while editorMode is true. Their editor field stays null
		// until "open project" injects a value, so no editor command should run before that.
		EditorCommands = new CommandSelector(
			new EditorCommandTemplate("close") {
				public void execute() {
					System.out.printf("Finish editing mode.\n");
					editorMode = false;
					// Closes the project's database. This clears only this template's injected
					// field; the other editor templates keep theirs until the next "open project".
					editor.close();
					editor = null;
				}
			},
			new EditorCommandTemplate("get", "material") {
				// editor here is the template's injected field, which was set by the most recent
				// "open project".
				public void execute(final String id) throws HCPClientException {
					HCPMaterial model = editor.getMaterial(id);
					if (model != null)
						outputMaterial(model);
					else
						System.out.printf("Material '%s' does not exist.\n", id);
				}
			},
			new EditorCommandTemplate("get", "document") {
				public void execute(final String id) throws HCPClientException {
					HCPDocument model = editor.getDocument(id);
					if (model != null)
						outputDocument(model);
					else
						System.out.printf("Document '%s' does not exist.\n", id);
				}
			},
			new EditorCommandTemplate("get", "attachment") {
				public void execute(final String id) throws HCPClientException {
					HCPAttachment model = editor.getAttachment(id);
					if (model != null)
						outputAttachment(model);
					else
						System.out.printf("Attachment '%s' does not exist.\n", id);
				}
			},
			new EditorCommandTemplate("get", "materials") {
				public void execute() throws HCPClientException {
					// Prints the count first and then one id per material, in the order the editor
					// returns them.
					List<HCPMaterial> models = editor.getMaterials();
					System.out.printf("%d materials exist in this project.\n", models.size());
					for (HCPMaterial model : models) {
						System.out.printf("Material : %s\n", model.id);
					}
				}
			},
			new EditorCommandTemplate("get", "documents") {
				public void execute() throws HCPClientException {
					List<HCPDocument> models = editor.getDocuments();
					System.out.printf("%d documents exist in this project.\n", models.size());
					for (HCPDocument model : models) {
						System.out.printf("Document : %s\n", model.id);
					}
				}
			},
			new EditorCommandTemplate("get", "attachments") {
				public void execute() throws HCPClientException {
					List<HCPAttachment> models = editor.getAttachments();
					System.out.printf("%d attachments exist in this project.\n", models.size());
					for (HCPAttachment model : models) {
						System.out.printf("Attachment : %s\n", model.id);
					}
				}
			},
			new EditorCommandTemplate("add", "material") {
				// Changes go through the open editor; the add, set and remove commands print
				// nothing on success, and any HCPClientException is reported by execute.
				public void execute(final String id, final String imagePath, final String description) throws HCPClientException {
					editor.addMaterial(id, imagePath, description);
				}
			},
			new EditorCommandTemplate("add", "document") {
				public void execute(final String id, final String source, final String description) throws HCPClientException {
					editor.addDocument(id, source, description);
				}
			},
			new EditorCommandTemplate("add", "attachment") {
				public void execute(final String id, final String source, final String description) throws HCPClientException {
					editor.addTextAttachment(id, source, description);
				}
			},
			new EditorCommandTemplate("set", "document") {
				public void execute(final String id, final String source) throws HCPClientException {
					editor.setDocument(id, source);
				}
			},
			new EditorCommandTemplate("set", "attachment") {
				public void execute(final String id, final String source) throws HCPClientException {
					editor.setTextAttachment(id, source);
				}
			},
			new EditorCommandTemplate("remove", "material") {
				public void execute(final String id) throws HCPClientException {
					editor.removeMaterial(id);
				}
			},
			new EditorCommandTemplate("remove", "document") {
				public void execute(final String id) throws HCPClientException {
					editor.removeDocument(id);
				}
			},
			new EditorCommandTemplate("remove", "attachment") {
				public void execute(final String id) throws HCPClientException {
					editor.removeAttachment(id);
				}
			},
			new EditorCommandTemplate("set", "description") {
				public void execute(final String id, final String description) throws HCPClientException {
					// Takes only a content id, not a type, so the editor decides which kind of
					// content the id refers to.
					editor.setDescription(id, description);
				}
			}
		);	
		EditorCommands.enableHelp();
	}
	
	/**
	 * Project command base: it keeps the controller each template uses, and that controller is set
	 * only through inject.
	 */
	private static class ProjectCommandTemplate extends CommandTemplate {
		/**
		 * Carries the controller from main into every project template through
		 * CommandSelector.inject.
		 */
		public static class Injector implements CommandSelector.Injector {
			private HCPController hcp;
			public Injector(HCPController hcp) {
				this.hcp = hcp;
			}
		}
		
		protected HCPController hcp;
		
		public ProjectCommandTemplate(String... commands) {
			super(commands);
		}
		
		/**
		 * Any injector of another type is ignored and leaves hcp unchanged, so the editor injector
		 * cannot overwrite the controller.
		 */
		public void inject(CommandSelector.Injector injector) {
			if (injector instanceof Injector)
				this.hcp = ((Injector)injector).hcp;
		}
	}
	
	/**
	 * Editor command base, built the same way as the project one but carrying the ProjectEditor
	 * opened by "open project".
	 */
	private static class EditorCommandTemplate extends CommandTemplate {
		public static class Injector implements CommandSelector.Injector {
			private ProjectEditor editor;
			public Injector(ProjectEditor editor) {
				this.editor = editor;
			}
		}
		
		protected ProjectEditor editor;
		
		public EditorCommandTemplate(String... commands) {
			super(commands);
		}
		
		/**
		 * Each template keeps its own copy of the editor, so reassigning it inside one template
		 * does not reach the others.
		 */
		public void inject(CommandSelector.Injector injector) {
			if (injector instanceof Injector)
				this.editor = ((Injector)injector).editor;
		}
	}
	
	public static void main(String[] args) throws Throwable {
		// Loads the SQLite JDBC driver class so that later JDBC connections can find it; if the
		// class is missing, main fails here.
		Class.forName("org.sqlite.JDBC");

		// Parse Args : workspace directory
		String wsDir = WORKSPACE;
		// An optional first argument replaces the default workspace path; any extra arguments are
		// ignored.
		if (args.length > 0)
			wsDir = args[0];
		
		// HCPController
		HCPController hcp = HCPController.get(wsDir, new ClientConfiguration());
		// A null controller means the directory cannot be used, and the program exits before
		// reading any input.
		if (hcp == null) {
			System.err.printf("%s is unavailable as workspace directory.", wsDir);
			return;
		}
		
		ProjectCommandTemplate.Injector projectInjector = new ProjectCommandTemplate.Injector(hcp);
		// Project commands use the injected `hcp` field, so this injection must happen before the
		// first line is executed.
		ProjectCommands.inject(projectInjector);

		// Reads standard input in the platform default charset.
		reader = new BufferedReader(new InputStreamReader(System.in));
		String line = null;
		// Ends either on end of input or once "quit" has set the flag; each line is checked after
		// the previous one has finished.
		while (!quit && (line = reader.readLine()) != null) {
			execute(line);
		}
	}

	private static void outputAuthentication(AuthenticationCache auth) {
		// A missing group prints as null, while auth.user must not be null.
		System.out.println(String.format("Authenticated :\n  user  : %s\n  group : %s", auth.user.id, auth.group != null ? auth.group.id : null));
	}

	private static void outputProject(HCPProject project) {
		// Dates and the group are printed through their toString; revision must be numeric to
		// match %d.
		System.out.println(String.format("Project :\n  name          : %s\n  revision      : %d\n  accessibility : %s\n  owner group   : %s\n  created       : %s\n  modified      : %s\n", project.name, project.revision, project.accessibility, project.group, project.created, project.modified));
	}
	
	private static void outputMaterial(HCPMaterial material) {
		// The material, document and attachment printers all read the creator and the modifier
		// from the record, so a record without either cannot be printed.
		HCPProjectContent.Record record = material.record;
		System.out.printf("Material :\n  sequence      : %d\n  id            : %s\n  image path    : %s\n  description   : %s\n  added         : %d\n  revision      : %d\n  created       : %s\n  created by    : %s\n  creator ln    : %s\n  creator fn    : %s\n  modified      : %s\n  modified by   : %s\n  modifier ln   : %s\n  modifier fn   : %s\n", material.sequence, material.id, material.imagePath, material.description, record.added, record.revision, record.created, record.createdBy.id, record.createdBy.lastName, record.createdBy.firstName, record.modified, record.modifiedBy.id, record.modifiedBy.lastName, record.modifiedBy.firstName);
	}

	private static void outputDocument(HCPDocument document) {
		HCPProjectContent.Record record = document.record;
		System.out.printf("Document :\n  sequence      : %d\n  id            : %s\n  source        : %s\n  description   : %s\n  added         : %d\n  revision      : %d\n  created       : %s\n  created by    : %s\n  creator ln    : %s\n  creator fn    : %s\n  modified      : %s\n  modified by   : %s\n  modifier ln   : %s\n  modifier fn   : %s\n", document.sequence, document.id, document.source, document.description, record.added, record.revision, record.created, record.createdBy.id, record.createdBy.lastName, record.createdBy.firstName, record.modified, record.modifiedBy.id, record.modifiedBy.lastName, record.modifiedBy.firstName);
	}

	private static void outputAttachment(HCPAttachment attachment) {
		HCPProjectContent.Record record = attachment.record;
		System.out.printf("Attachment :\n  sequence      : %d\n  id            : %s\n  content type  : %s\n  source        : %s\n  file path     : %s\n  description   : %s\n  added         : %d\n  revision      : %d\n  created       : %s\n  created by    : %s\n  creator ln    : %s\n  creator fn    : %s\n  modified      : %s\n  modified by   : %s\n  modifier ln   : %s\n  modifier fn   : %s\n", attachment.sequence, attachment.id, attachment.contentType, attachment.source, attachment.filePath, attachment.description, record.added, record.revision, record.created, record.createdBy.id, record.createdBy.lastName, record.createdBy.firstName, record.modified, record.modifiedBy.id, record.modifiedBy.lastName, record.modifiedBy.firstName);
	}
	
	private static void outputUser(HCPUser user) {
		System.out.printf("User :\n  id            : %s\n  email         : %s\n  last name     : %s\n  first name    : %s\n  organization  : %s\n  post          : %s\n", user.id, user.email, user.lastName, user.firstName, user.organization, user.post);
	}
	
	private static void outputGroup(HCPUserGroup group) {
		System.out.printf("Group :\n  id            : %s\n  name          : %s\n  description   : %s\n", group.id, group.name, group.description);
	}

	/**
	 * Always prints the three headings, even when a list is empty, so an unchanged project shows
	 * only the revision and empty sections.
	 */
	private static void outputDiff(ProjectDifference diff) {
		System.out.printf("Difference :\n  revision      : %d\n  added         :\n", diff.revision);
		for (HCPProjectContent content : diff.added) {
			System.out.printf("    - %s\n", content.id);
		}
		System.out.printf("  modified      :\n");
		for (HCPProjectContent content : diff.modified) {
			System.out.printf("    - %s\n", content.id);
		}
		System.out.printf("  deleted       :\n");
		for (HCPProjectContent content : diff.deleted) {
			System.out.printf("    - %s\n", content.id);
		}
	}

	private static void outputImage(HCPImage image) {
		System.out.printf("Image :\n  owner code     : %s\n  owner type     : %s\n  image code     : %s\n  url            : %s\n  created        : %s\n", image.owner_code, image.owner_type, image.image_code, image.url, image.created);
	}

	private static void outputHistory(HCPProjectHistory history) {
		// createdBy must not be null, because only its id is printed.
		System.out.printf("History :\n  revision       : %d\n  remarks        : %s\n  created        : %s\n  created_by     : %s\n", history.revision, history.remarks, history.created, history.createdBy.id);
	}
	
	/**
	 * Dispatches on the current mode. Only undefined commands, authorization failures, client
	 * exceptions and HTTP error answers are reported here, and they return null. Any other
	 * Throwable propagates and ends the main loop.
	 */
	private static Object execute(String line) throws Throwable {
		try {
			// editorMode is read again for every line, so a mode change made by one line takes
			// effect from the next line.
			return editorMode ? executeEditorCommand(line) : executeCommand(line);
		} catch (UndefinedCommandException e) {
			e.printStackTrace();
		} catch (UnauthorizedException e) {
			System.out.println("Not authorized yet.");
		} catch (HCPClientException | UniformInterfaceException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The whole raw line is handed to the selector, which parses it and calls the matching
	 * template.
	 */
	private static Object executeCommand(String line) throws Throwable {
		return ProjectCommands.invoke(line);
	}

	/**
	 * Same as executeCommand but for the editor selector, which is used only while editor mode is
	 * on.
	 */
	private static Object executeEditorCommand(String line) throws Throwable {
		return EditorCommands.invoke(line);
	}
	
}
