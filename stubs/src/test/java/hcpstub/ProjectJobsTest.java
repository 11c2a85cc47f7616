package hcpstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import jp.ac.renvarix.hcp.client.core.HCPController;
import jp.ac.renvarix.hcp.client.core.ProjectEditor;
import jp.ac.renvarix.hcp.client.module.ProjectContentProcessor;
import jp.ac.renvarix.hcp.client.net.UnauthorizedException;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.workspace.ProjectSpace;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent.Record;
import jp.ac.renvarix.hcp.shared.model.HCPProjectList;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.module.BaseProcessor;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 5: the console's repository commands against the stand-in. */
public class ProjectJobsTest extends StandIn {

	@BeforeClass
	public static void image() throws Exception {
		Files.write(new File(images, "page1.png").toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
	}

	/**
	 * A workspace where Alice is logged in, holding the local project NAME with material m1 (its
	 * image registered on the image server), document d1, text attachment t1 and file attachment f1.
	 */
	private File local(String name) throws Exception {
		File ws = tmp.newFolder();
		HCPController hcp = HCPController.get(ws, new ClientConfiguration());
		hcp.login(ALICE, "alice-pw");
		hcp.getImageManager().add(new HCPUserGroup(0, historians, null, null), name, url("image/file/page1.png"));
		File image = new File(ws, "image/" + historians + "/" + name + ".png");
		image.getParentFile().mkdirs();
		Files.copy(new File(images, "page1.png").toPath(), image.toPath());
		hcp.createProject(name);
		ProjectEditor editor = hcp.openProject(name);
		editor.addMaterial("m1", "/" + historians + "/" + name, "first-page");
		editor.addDocument("d1", "first-source", "doc-desc");
		editor.addTextAttachment("t1", "text-source", "text-desc");
		editor.close();
		ProjectSpace space = hcp.getWorkspace().getRepositorySpace().getProjectSpace(name);
		HCPAttachment file = new HCPAttachment("f1", "text/plain", "notes.txt", "", "file-desc");
		file.record = new Record(0, 0, 0, new Date(), new HCPUser(), new Date(), new HCPUser());
		BaseProcessor.getProcessor(ProjectContentProcessor.class, space.getConnection()).registerAttachment(file);
		space.getConnection().commit();
		space.saveAttachmentFile(file, new ByteArrayInputStream("notes of page 1".getBytes("UTF-8")));
		space.dispose();
		return ws;
	}

	private File imported(String name) throws Exception {
		File ws = local(name);
		assertTrue(console(ws, "auth", "import project " + name + " " + historians).contains("is imported to repository"));
		return ws;
	}

	private File checkedOut(String name) throws Exception {
		File ws = tmp.newFolder();
		assertTrue(console(ws, login(ALICE), "checkout project " + name).contains("is checkouted in workspace."));
		return ws;
	}

	@Test
	public void importProject() throws Exception {
		File ws = local("imp");
		String out = console(ws, "auth", "import project imp " + historians, "status project imp", "fetch project imp",
				"fetch attachment imp f1");
		assertTrue(out, out.contains("Project 'imp' is imported to repository."));
		assertTrue(out, out.contains("revision      : 1\n  added         :\n  modified      :\n  deleted       :\n"));
		assertTrue(out, out.contains("accessibility : PRIVATE\n  owner group   : " + historians));
		assertTrue(out, out.contains("file path     : notes.txt"));
		assertTrue(out, console(ws, "auth", "import project imp " + historians).contains("Project 'imp' already exists in repository."));
	}

	@Test
	public void searchProject() throws Exception {
		imported("sea");
		assertTrue(console(tmp.newFolder(), login(ALICE), "search project").contains("Project : sea\n"));
		assertFalse(console(tmp.newFolder(), login(BOB), "search project").contains("Project : sea\n"));
	}

	@Test
	public void getSetAndDeleteMembers() throws Exception {
		File ws = imported("mem");
		String out = console(ws, "auth", "get members mem", "set member mem " + linguists + " rw", "get members mem",
				"set member mem " + linguists + " ro", "get members mem", "delete member mem " + linguists, "get members mem");
		String[] parts = out.split("Permission of group|is deleted from members");
		assertTrue(out, parts[0].contains("Group name  : historians\n  Relation    : OWNER\n  Permission  : WRITEABLE"));
		assertTrue(out, parts[1].contains("Group name  : linguists\n  Relation    : MEMBER\n  Permission  : WRITEABLE"));
		assertTrue(out, parts[2].contains("Group name  : linguists\n  Relation    : MEMBER\n  Permission  : READ_ONLY"));
		assertFalse(out, parts[3].contains("linguists"));
	}

	@Test
	public void setAccessPublicAndPrivate() throws Exception {
		File ws = imported("acc");
		HCPController bob = HCPController.get(tmp.newFolder(), new ClientConfiguration());
		bob.login(BOB, "bob-pw");
		assertTrue(console(ws, "auth", "set access acc public").contains("is set to PUBLIC."));
		assertEquals("acc", bob.fetchProject("acc").name);
		assertTrue(console(ws, "auth", "set access acc private").contains("is set to PRIVATE."));
		try {
			bob.fetchProject("acc");
			throw new AssertionError("a private project was read by a group that is no member");
		} catch (UnauthorizedException e) {
		}
	}

	@Test
	public void checkoutProjectInASecondWorkspace() throws Exception {
		imported("che");
		File ws = checkedOut("che");
		assertTrue(new File(ws, "image/" + historians + "/che.png").isFile());
		assertEquals("notes of page 1", new String(Files.readAllBytes(new File(ws, "repository/che/attachment/notes.txt").toPath()), "UTF-8"));
		assertTrue(console(ws, "status project che").contains("revision      : 1\n  added         :\n  modified      :\n  deleted       :\n"));
	}

	@Test
	public void checkoutGoesOnWhenTheImageServerIsUnreachable() throws Exception {
		imported("unr");
		File ws = tmp.newFolder();
		imageUrl = "http://localhost:1/image";
		try {
			String out = console(ws, login(ALICE), "checkout project unr", "list project");
			assertTrue(out, out.contains("is checkouted in workspace.\n1 projects exists in workspace."));
		} finally {
			imageUrl = null;
		}
		assertTrue(new File(ws, "repository/unr/attachment/notes.txt").isFile());
	}

	@Test
	public void commitProjectAfterAnEdit() throws Exception {
		File ws = imported("com");
		String out = console(ws, "auth", "open project com", "set document d1 second-source", "close",
				"commit project com second false", "status project com", "fetch document com d1 0");
		assertTrue(out, out.contains("Project 'com' is committed to repository."));
		assertTrue(out, out.contains("revision      : 2\n  added         :\n  modified      :\n  deleted       :\n"));
		assertTrue(out, out.contains("source        : second-source\n  description   : doc-desc\n  added         : 1\n  revision      : 2\n"));
	}

	@Test
	public void updateProjectWithAndWithoutLocalEdits() throws Exception {
		File a = imported("upd");
		File b = checkedOut("upd");
		console(b, "open project upd", "set document d1 local-source", "close");
		console(a, "auth", "open project upd", "set document d1 new-source", "set description t1 new-desc", "close",
				"commit project upd both false");
		String out = console(b, "auth", "update project upd false", "status project upd", "open project upd",
				"get attachment t1", "get document d1", "close");
		assertTrue(out, out.contains("Project 'upd' is updated.\nFollowing contents are not updated because they have some editions.  id : d1\n"));
		assertTrue(out, out.contains("revision      : 2\n  added         :\n  modified      :\n    - d1\n"));
		assertTrue(out, out.contains("description   : new-desc"));
		assertTrue(out, out.contains("source        : local-source"));
	}

	@Test
	public void conflictingCommitListsTheConflictingIds() throws Exception {
		File a = imported("con");
		File b = checkedOut("con");
		console(b, "open project con", "set document d1 b-source", "set description m1 b-desc", "close");
		console(a, "auth", "open project con", "set document d1 a-source", "close", "commit project con a false");
		String out = console(b, "auth", "commit project con b false", "fetch document con d1 0");
		assertTrue(out, out.contains("Following contents yielded conflicts.\n  id : d1\nDocument :"));
		assertTrue(out, out.contains("source        : a-source"));
	}

	@Test
	public void fetchMaterialDocumentAndAttachment() throws Exception {
		File ws = imported("fcn");
		console(ws, "auth", "open project fcn", "set document d1 changed", "close", "commit project fcn c false");
		String out = console(ws, "auth", "fetch material fcn m1", "fetch document fcn d1 1", "fetch attachment fcn t1",
				"fetch material fcn d1");
		assertTrue(out, out.contains("image path    : /" + historians + "/fcn\n  description   : first-page\n"));
		assertTrue(out, out.contains("source        : first-source\n  description   : doc-desc\n  added         : 1\n  revision      : 1\n"));
		assertTrue(out, out.contains("source        : text-source\n  file path     : null\n"));
		assertTrue(out, out.contains("creator ln    : Archer\n  creator fn    : Alice\n"));
		assertTrue(out, out.contains("Material 'd1' does not exist in project 'fcn'."));
	}

	@Test
	public void fetchContentWhoseIdHoldsASpace() throws Exception {
		File ws = local("spc");
		HCPController hcp = HCPController.get(ws, new ClientConfiguration());
		hcp.login(ALICE, "alice-pw");
		ProjectEditor editor = hcp.openProject("spc");
		editor.addDocument("d 2", "spaced-source", "x");
		editor.close();
		hcp.importProject("spc", historians);
		assertEquals("spaced-source", hcp.fetchDocument("spc", "d 2").source);
	}

	@Test
	public void fetchHistory() throws Exception {
		File ws = imported("his");
		String out = console(ws, "auth", "open project his", "remove document d1", "close", "commit project his gone false",
				"fetch history his 2 0");
		assertTrue(out, out.contains("History of project 'his' from 2 to 0.\nHistory :\n  revision       : 2\n  remarks        : gone\n"));
		assertFalse(out, out.contains("revision       : 1"));
	}

	@Test
	public void uploadAttachment() throws Exception {
		File ws = imported("upl");
		File file = tmp.newFile();
		Files.write(file.toPath(), "page 2".getBytes("UTF-8"));
		String upload = "upload attachment upl f2 docs/p2.txt text/plain second " + file;
		String out = console(ws, "auth", upload, upload, "status project upl");
		assertTrue(out, out.contains("is registered in repository as 'f2' and copied into workspace as 'docs/p2.txt'"));
		assertTrue(out, out.contains("Content ID 'f2' is already used in project 'upl'."));
		assertTrue(out, out.contains("revision      : 2\n"));
		assertTrue(new File(ws, "repository/upl/attachment/docs/p2.txt").isFile());
		assertTrue(new File(checkedOut("upl"), "repository/upl/attachment/docs/p2.txt").isFile());
	}

	@Test
	public void imageAddGetAndList() throws Exception {
		String out = console(tmp.newFolder(), "image g-add " + linguists + " i1 " + url("image/file/page1.png"),
				"image g-add " + linguists + " i2 " + url("image/file/page2.png"), "image get " + linguists + " i1",
				"image get " + linguists + " i9", "image list " + linguists + " 2 1");
		assertTrue(out, out.contains("owner type     : GROUP\n  image code     : i1\n  url            : " + url("image/file/page1.png")));
		assertTrue(out, out.contains("Image '" + linguists + "/i9' does not exist."));
		assertTrue(out, out.endsWith("Image : image code = i2\n"));
	}

	@Test
	public void imageAddOfATakenCodeLeavesTheConsoleRunning() throws Exception {
		String add = "image g-add " + historians + " i3 " + url("image/file/page1.png");
		String out = console(tmp.newFolder(), add, add, "image get " + historians + " i3");
		assertTrue(out, out.contains("409 Conflict") && out.contains("image code     : i3"));
	}

	@Test
	public void deleteProjectThenFetchTheNameItNoLongerHolds() throws Exception {
		File ws = imported("del");
		String out = console(ws, "auth", "delete project del", "list project", "fetch project del");
		assertTrue(out, out.contains("Project 'del' is deleted from both repository and workspace.\n0 projects exists in workspace."));
		assertTrue(out, out.contains("Project 'del' does not exist in repository."));
	}

	@Test
	public void projectListIsPaged() throws Exception {
		HCPController bob = HCPController.get(tmp.newFolder(), new ClientConfiguration());
		bob.login(BOB, "bob-pw");
		for (String name : new String[] { "pg1", "pg2", "pg3" }) {
			bob.createProject(name);
			bob.importProject(name, linguists);
		}
		HCPProjectList page = bob.searchProjects(2, 2);
		assertEquals(Integer.valueOf(3), page.total);
		assertEquals("pg3", page.projects.get(0).name);
		assertEquals(1, page.projects.size());
		assertTrue(page.previous, page.previous.contains("page=1"));
		assertNull(page.next);
		assertNotNull(bob.searchProjects(1, 2).next);
	}
}
