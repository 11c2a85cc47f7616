/*
 * Tests HCPController and ProjectEditor directly, without the console. Each test starts from a
 * fresh workspace in a temporary folder, where project p is created and opened. A refused call is
 * checked by the ClientStatus its HCPClientException carries. The last test follows contents
 * through the states added, committed by an import at revision 1, then modified and deleted.
 */
package jp.ac.renvarix.hcp.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ac.renvarix.hcp.client.module.ProjectContentProcessor.Status;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.client.workspace.ImageSpace;
import jp.ac.renvarix.hcp.client.workspace.ProjectSpace;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent.Record;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

/**
 * The rules the console's jobs rest on: project name and content id checks, and the
 * added / modified / deleted status of contents.
 */
public class WorkspaceRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HCPController hcp;
	private ProjectEditor editor;

	@Before
	public void setUp() throws Exception {
		hcp = HCPController.get(new File(tmp.getRoot(), "ws"), new ClientConfiguration());
		hcp.createProject("p");
		editor = hcp.openProject("p");
	}

	/**
	 * Lets the lambdas passed to expect throw the checked HCPClientException, which Runnable
	 * cannot.
	 */
	private interface Call {
		void run() throws HCPClientException;
	}

	/**
	 * expect passes only when the call throws HCPClientException with exactly this status. A
	 * normal return reaches fail, a different status fails the assertEquals, and any other
	 * exception escapes and errors the test.
	 */
	private static void expect(ClientStatus status, Call call) {
		try {
			call.run();
			fail("expected " + status);
		} catch (HCPClientException e) {
			assertEquals(status, e.getStatus());
		}
	}

	@Test
	public void projectNameChecks() {
		expect(ClientStatus.PROJECT_ALREADY_EXISTS, () -> hcp.createProject("p"));
		// An empty name is invalid, and a status request for an unknown project is reported as not
		// found.
		expect(ClientStatus.PROJECT_NAME_INVALID, () -> hcp.createProject(""));
		expect(ClientStatus.PROJECT_NOT_FOUND, () -> hcp.status("none"));
	}

	@Test
	public void contentIdChecks() throws Exception {
		editor.addDocument("d1", "s", "x");
		// 256 characters are rejected here while 255 are accepted at the end of the test, so an id
		// may have at most 255 characters.
		char[] longId = new char[256];
		Arrays.fill(longId, 'a');
		expect(ClientStatus.CONTENT_ID_INVALID, () -> editor.addDocument(new String(longId), "s", "x"));
		expect(ClientStatus.CONTENT_ID_INVALID, () -> editor.addTextAttachment(null, "s", "x"));
		// Ids are unique across kinds: an attachment may not take the id of document d1.
		expect(ClientStatus.ID_ALREADY_EXISTS, () -> editor.addTextAttachment("d1", "s", "x"));
		expect(ClientStatus.IMAGE_NOT_FOUND, () -> editor.addMaterial("m1", "/none.png", "x"));
		// setTextAttachment looks the id up among attachments only, so the document d1 is not
		// found.
		expect(ClientStatus.CONTENT_NOT_FOUND, () -> editor.setTextAttachment("d1", "s"));
		expect(ClientStatus.CONTENT_NOT_FOUND, () -> editor.setDescription("none", "x"));
		// This add must succeed; any exception would fail the test.
		editor.addDocument(new String(longId, 0, 255), "s", "x");
	}

	@Test
	public void contentOfAnUnknownIdIsNull() throws Exception {
		// An unknown id gives null rather than an exception.
		assertNull(hcp.getWorkspace().getRepositorySpace().getProjectSpace("p").getContent("none"));
	}

	@Test
	public void projectThatFailsToImportIsNotCreated() throws Exception {
		// Project q holds one material built with a null second argument. The test only checks
		// that createProject throws SQLException for it.
		HCPProject project = new HCPProject("q", 1, HCPProject.Accessibility.PRIVATE, null, new Date(), new Date());
		HCPMaterial material = new HCPMaterial("m1", null, "no image path");
		material.record = new Record(1, 1, 0, new Date(), new HCPUser(), new Date(), new HCPUser());
		project.materials.add(material);
		try {
			hcp.getWorkspace().getRepositorySpace().createProject(project, false);
			fail("a project whose import failed was created");
		} catch (SQLException e) {
		}
	}

	@Test
	public void downloadedImageIsFoundWithoutItsExtension() throws Exception {
		ImageSpace images = hcp.getWorkspace().getImageSpace();
		// The image is saved under owner/, which saveImage creates. exists finds it with or
		// without ".jpg" because loadImage also matches a sibling named "code" plus one extension.
		// "cod" fails because "code.jpg" does not start with "cod.".
		images.saveImage("/owner/code.jpg", new ByteArrayInputStream(new byte[] { 1 }));
		assertTrue(images.exists("/owner/code") && images.exists("/owner/code.jpg"));
		assertTrue(!images.exists("/owner/cod") && !images.exists("/owner/other"));
		// addMaterial accepts the path without its extension.
		editor.addMaterial("m1", "/owner/code", "x");
	}

	@Test
	public void addedModifiedDeletedStatus() throws Exception {
		editor.addDocument("d1", "s", "x");
		editor.addDocument("d2", "s", "x");
		editor.addTextAttachment("a1", "s", "x");
		assertEquals(Status.ADDED, hcp.status("p", "d1"));
		assertEquals(3, hcp.status("p").added.size());

		// an import commits the working contents, and survives closing the database
		ProjectSpace space = hcp.getWorkspace().getRepositorySpace().getProjectSpace("p");
		// Setting revision 1 and applying the project as an import makes the current contents the
		// committed state. status after dispose still reports revision 1 and no changes, so this
		// state is kept while the database is closed.
		HCPProject imported = hcp.getProject("p");
		imported.revision = 1;
		space.applyImport(imported);
		space.dispose();
		ProjectDifference diff = hcp.status("p");
		assertEquals(1, diff.revision);
		assertTrue(diff.added.isEmpty() && diff.modified.isEmpty() && diff.deleted.isEmpty());
		assertEquals(Status.UNTOUCHED, hcp.status("p", "d1"));

		// A new editor is opened because the earlier one was opened before dispose.
		editor = hcp.openProject("p");
		editor.setDocument("d1", "changed");
		// Changing only a description counts as a modification, the same as changing a document's
		// source.
		editor.setDescription("a1", "changed");
		editor.removeDocument("d2");
		assertEquals(Status.MODIFIED, hcp.status("p", "d1"));
		assertEquals(Status.MODIFIED, hcp.status("p", "a1"));
		assertEquals(Status.DELETED, hcp.status("p", "d2"));
		diff = hcp.status("p");
		assertEquals(2, diff.modified.size());
		// Removing a committed document makes it appear in the deleted list with its id.
		assertEquals("d2", diff.deleted.get(0).id);
	}
}
